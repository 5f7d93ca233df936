/*
 * Collects a user's registration details on a form and posts them to the self-registration
 * endpoint. onCreate copies orgId, phone and batchId from the launch intent into fields.
 * setupViews fills the phone box and wires the button to verifyAndTryRegister, which stops at the
 * first bad field and otherwise calls callSelfRegisterApi. That call runs asynchronously with a
 * bearer token from stored preferences, and its status code decides whether the OTP login screen
 * opens or a toast is shown.
 */
package com.talnenia.connect.model.selfonboarding

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.OtpLoginActivity
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketplaceRegisterActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()

    private var orgId: String = ""
    private var phone: String = ""
    private var batchId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketplace_register)

        if (intent != null) {
            // getStringExtra returns null for a missing key, and the !! then throws, so all three
            // extras must be present at launch.
            orgId = intent.getStringExtra("orgId")!!
            phone = intent.getStringExtra("phone")!!
            batchId = intent.getStringExtra("batchId")!!
        }

        setupViews()
    }

    private fun setupViews() {
        // The phone is only a starting value; the request sends whatever the box holds when the
        // button is pressed.
        findViewById<TextInputEditText>(R.id.etMno).setText(phone)
        findViewById<Button>(R.id.btRequestOtp).setOnClickListener {
            verifyAndTryRegister()
        }
    }

    private fun verifyAndTryRegister() {
        // Checks run in the order phone, email, name, city, and only the first failing box gets an
        // error.
        if (findViewById<TextInputEditText>(R.id.etMno).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.etMno).error = "Invalid phone number"
            return
        }
        // Email is optional, but a filled-in one must be well formed
        if (findViewById<TextInputEditText>(R.id.etEmail).text.toString().isNotEmpty()){
            if (!checkEmailType(findViewById<TextInputEditText>(R.id.etEmail).text.toString())){
                findViewById<TextInputEditText>(R.id.etEmail).error = "Invalid email"
                return
            }
        }
        if (findViewById<TextInputEditText>(R.id.etName).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.etName).error = "Enter your name"
            return
        }
        if (findViewById<TextInputEditText>(R.id.etCity).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.etCity).error = "Enter your city"
            return
        }

        callSelfRegisterApi()
    }

    fun checkEmailType(email: String): Boolean {
        val regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$"
        val pattern = Pattern.compile(regex)
        val mathcer = pattern.matcher(email)
        return mathcer.matches()
    }

    fun callSelfRegisterApi() {
        // With no stored token the default single space is used, giving a header of Bearer
        // followed by two spaces.
        val auth = "Bearer " + Prefs.getString("token", " ")
        val reqSelfRegister = ReqSelfRegister()
        reqSelfRegister.batchId=batchId
        reqSelfRegister.orgId = orgId
        reqSelfRegister.name = findViewById<TextInputEditText>(R.id.etName).text.toString()
        // Every request is sent with the same fixed params value.
        reqSelfRegister.params = "Student"
        reqSelfRegister.phone = findViewById<TextInputEditText>(R.id.etMno).text.toString()
        reqSelfRegister.email = findViewById<TextInputEditText>(R.id.etEmail).text.toString()
        reqSelfRegister.city = findViewById<TextInputEditText>(R.id.etCity).text.toString()

        // Retrofit delivers these callbacks on the Android main thread, so the toasts and
        // startActivity run on the UI thread.
        userService.registerNewUser(auth, reqSelfRegister).enqueue(object : Callback<RespSelfRegister> {
            override fun onFailure(call: Call<RespSelfRegister>, t: Throwable) {
                // Transport failures are only logged, and no message reaches the screen.
                Log.i("failed", "failed")
            }

            override fun onResponse(call: Call<RespSelfRegister>, response: Response<RespSelfRegister>) {
                // Only an exact 200 counts as success. For example, a 201 falls through to the
                // generic failure toast.
                if (response.code() == 200) {
                    var respUser=response.body()
                    val intent = Intent(this@MarketplaceRegisterActivity, OtpLoginActivity::class.java)
                    // This activity is not finished here, so it stays beneath the OTP screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)

                } else if (response.code() == 422) {
                    Toast.makeText(this@MarketplaceRegisterActivity, "User Already exist", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MarketplaceRegisterActivity, "Failed to add user!!", Toast.LENGTH_SHORT).show()

                }
            }

        })
    }
}
