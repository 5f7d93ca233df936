/*
 * Logs in in two steps. The button, once both fields are non-empty, first asks fetchOrgFromPkg for
 * the institute of this packageName. It then hands the phone, password, that orgId, the device
 * name and ANDROID_ID to LoginViewModel.makeLoginOnServer. The outcome arrives through the
 * userResult and userError LiveData; success saves the session and opens SelectOrganisation, and
 * every failure path calls showProgress(false) to bring the button back.
 */
package com.talnenia.connect.ui.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Logs in with phone and password, for the institute of the app's package.
 */
class LoginActivity : AppCompatActivity() {

    private val loginViewModel: LoginViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val phone = findViewById<EditText>(R.id.etLoginPhone)
        val password = findViewById<EditText>(R.id.etLoginPassword)
        findViewById<Button>(R.id.btLogin).setOnClickListener {
            // Only emptiness is checked, so input made of spaces passes on to the server.
            if (phone.text.isEmpty() || password.text.isEmpty()) {
                utils.showError("Please enter phone number and password")
                return@setOnClickListener
            }
            showProgress(true)
            ApiUtils.getUserService().fetchOrgFromPkg(packageName, ReqOrgId("")).enqueue(object : Callback<RespOrgId> {
                override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                    // A non-2xx reply has a null body, so it ends here too, with
                    // response.message() giving the HTTP status text.
                    val orgId = response.body()?._id
                    if (orgId == null) {
                        showProgress(false)
                        utils.showError(response.message())
                        return
                    }
                    // The progress stays shown after this call; the userError observer clears it,
                    // or success finishes the activity.
                    loginViewModel.makeLoginOnServer(phone.text.toString(), password.text.toString(), orgId,
                        utils.getDeviceName()!!,
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "")
                }

                override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                    showProgress(false)
                    utils.showError("Error")
                }
            })
        }
        // The observer is bound to this activity, so results that arrive after it is destroyed are
        // dropped. The token and ids are written before startActivity, and the typed phone travels
        // as extra "Mno".
        loginViewModel.userResult().observe(this, {
            Hawk.put("organisation", it.user.organisations)
            Hawk.put("roleslist", it.user.roles)
            Prefs.putString("token", it.token)
            Prefs.putBoolean("loggedIn", true)
            Prefs.putString("user_id", it.user.userId)
            Prefs.putString("userName", it.user.name)
            startActivity(Intent(this, SelectOrganisation::class.java).putExtra("Mno", phone.text.toString()))
            finish()
        })
        // A server or view-model error brings back the button so that the user can retry.
        loginViewModel.userError().observe(this, {
            showProgress(false)
            utils.showError(it)
        })
    }

    private fun showProgress(show: Boolean) {
        findViewById<View>(R.id.btLogin).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<View>(R.id.pbLogin).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * This also runs after finish() on success, so the view model is always disposed with the
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginViewModel.disposeElements()
    }
}
