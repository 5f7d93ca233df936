/*
 * Runs a phone-number OTP sign-in screen. On creation it looks up the organisation for the app's
 * package name. Each "get OTP" tap repeats that lookup and, once an id is known, asks the view
 * model to send a code while a 45-second resend countdown runs. When the OTP view reports a
 * complete code, the activity checks whether the user exists in that organisation, then either
 * logs in or routes to a registration screen; replies arrive through the LiveData observers set up
 * in onCreate, which persist the session in Hawk and Prefs. A code can also come from an SMS: the
 * consent request started in onCreate leads to an EventBus event whose intent is launched for a
 * result, and the returned text is parsed for a four-digit code.
 */
package com.talnenia.connect.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.connect.talnenia.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.model.selfonboarding.MarketplaceRegisterActivity
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.StoreList
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.selfonboarding.OrgBatchesActivity
import com.mukesh.OnOtpCompletionListener

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_otp_login.*
import org.koin.android.ext.android.inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpLoginActivity : AppCompatActivity(),OnOtpCompletionListener{

    private val loginViewModel:LoginViewModel by inject()
    private  val utils:Utils by inject()
    val userService: UserService = ApiUtils.getUserService()
    private var tcMno:String=""
    private val TAG :String="OtpLoginActivityTAG"
    /**
     * Empty until fetchOrgFromPkg gets a 200 reply with an _id; verification and login send
     * whatever value it holds at that moment.
     */
    var orgId:String=""
    var productid:String=""
    private lateinit var smsRetrieverClient: SmsRetrieverClient
    /**
     * Request code that ties the consent dialog launched from onEvent to the check in
     * onActivityResult.
     */
    private val SMS_CONSENT_REQUEST = 2
    /**
     * Last complete code from the OTP view; processUserLogin sends it with the login request.
     */
    private var userOtp:String = ""
    /**
     * Kept so that a new countdown, and onDestroy, can cancel the one already running.
     */
    private var timer: CountDownTimer? = null
    /**
     * Organisation id to amount, filled by setupUser and saved through StoreList; a repeated id
     * overwrites its earlier amount.
     */
    var map: HashMap<String, Int> = HashMap()

    /**
     * Called when the OTP view is full. Verification uses the phone text and orgId as they are
     * now, and the code is stored for the login call that processUserLogin makes once
     * verifyUserLiveData reports back. A null code does nothing.
     */
    override fun onOtpCompleted(otp: String?) {
        if (otp != null) {
            loginViewModel.verifyUserExistence(phone_number_otp.text.toString(),orgId)
            Toast.makeText(this,"Verifying Otp", Toast.LENGTH_SHORT).show()
            userOtp = otp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_login)
        // Passing true loads the organisation id, logo and theme colour without sending an OTP;
        // the code is only requested from the button path.
        fetchOrgFromPkg(true)
        otp_view.setOtpCompletionListener (this)
        // productid is taken from the launching intent only when that extra is present, otherwise
        // it stays empty.
        if (intent.getStringExtra("productid")!=null){
            productid=intent.getStringExtra("productid")!!
        }
        getOtp.setOnClickListener {
            // An empty phone field only shows a toast. Otherwise the button gives way to the
            // progress bar and is relabelled for resending. The lookup is repeated with false so
            // that its reply calls getOtpFromServer, and the timer starts right away, not after
            // the send succeeds.
            if(phone_number_otp.text!!.isNotEmpty()){
                getOtp.visibility = View.GONE
                progress.visibility = View.VISIBLE
                fetchOrgFromPkg(false)
                getOtp.text = getString(R.string.resend_otp)
                startTimer()
            }
            else{
                Toast.makeText(this,"Please enter phone number!", Toast.LENGTH_SHORT).show()
            }
        }
        // The client must exist before startSmsListener, which uses it to begin listening for one
        // incoming SMS with the user's consent.
        smsRetrieverClient = SmsRetriever.getClient(this)
        startSmsListener()
        // In direct-checkout mode the password login, store login and their divider are hidden,
        // leaving only OTP sign-in.
        if(Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT,false)){
            tvTroubleText.visibility = View.INVISIBLE
            btLoginusingPassword.visibility = View.INVISIBLE
            openStoreOtpLogin.visibility = View.INVISIBLE
            llOr.visibility = View.INVISIBLE
        }
        btLoginusingPassword.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        openStoreOtpLogin.setOnClickListener {
            // Hands the module name and the full activity class name to ModuleNavigationHelper to
            // install and open the store screen.
            ModuleNavigationHelper.installAndLaunchModule(
                this,
                "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity"
            )
        }



        // A non-null verification result decides between logging in and registering; null values
        // are ignored.
        loginViewModel.verifyUserLiveData.observe(this, Observer {
            it?.let {
            processUserLogin(it)
            }
        })
        loginViewModel.verifyUserErrorLiveData.observe(this, Observer {
            Toast.makeText(this, "Unable to verify user!", Toast.LENGTH_SHORT).show()
        })


        // A non-null login result is persisted: organisations and roles go to Hawk, and the token,
        // user id, name, profile extras and flags go to Prefs.
        loginViewModel.userResult().observe(this, Observer {

                if (it != null) {

                    utils.showMessage("Welcome ")
                    Hawk.put("organisation", it.user.organisations)
                    Hawk.put("roleslist", it.user.roles)
                    Prefs.putString("token", it.token)
                    Prefs.putBoolean("loggedIn", true)
                    Prefs.putString("user_id", it.user.userId)
                    Prefs.putString("userName",it.user.name)
                    // Records whether the first organisation has exactly one batch. For example,
                    // batches ["b1"] stores true and "b1" as single_batch_id, while two batches
                    // store false and leave any earlier single_batch_id as it was.
                    if (it.user.organisations[0].batches.size == 1) {
                        Prefs.putBoolean("only_one_batch", true)
                        Prefs.putString("single_batch_id",it.user.organisations[0].batches[0])
                    }
                    else{
                        Prefs.putBoolean("only_one_batch", false)
                    }
                    Hawk.put("organisation", it.user.organisations)
                    Hawk.put("roleslist", it.user.roles)
                    Log.i("org_id",it.user.organisations.toString())
                    Prefs.putString("userName",it.user.name)
                    Prefs.putString("usercity",it.user.extras.city)
                    Prefs.putString("userstate",it.user.extras.state)
                    Prefs.putString("userImage",it.user.extras.avatar)
                    Prefs.putString("token", it.token)
                    Prefs.putString("user_id", it.user.userId)
                    Prefs.putBoolean("NotShownWelcomeActivity", true)
                    Prefs.putString("address",it.user.extras.address)
                    Prefs.putString("fathresname",it.user.extras.fathersName)
                    Prefs.putString("email",it.user.extras.email)
                    Prefs.putBoolean("NotShownWelcomeActivity", true)
                    // The phone number goes along as the Mno extra, and finish removes this screen
                    // from the back stack.
                    val i = Intent(this, SelectOrganisation::class.java)
                    i.putExtra("Mno",phone_number_otp.text.toString())
                    startActivity(i)
                    finish()
                }
                else{
                    utils.showError("Unable to get user")
                }

        })
        // Errors are matched on the exact server text. "Not Registered" opens batch selection and
        // closes this screen, and the device-limit text is shown as it is. Every other text,
        // including "Otp not verified", is shown as an incorrect OTP.
        loginViewModel.userError().observe(this, Observer {
            if (it != null) {
                when (it) {

                    "Not Registered"->{
                        var intent = Intent(
                            this,
                            OrgBatchesActivity::class.java
                        )
                        startActivity(intent)
                        finish()
                    }
                    "Otp not verified" -> utils.showError("Incorrect OTP")
                    "Maximum device limit reached" -> utils.showError(it)
                    else -> {
                        utils.showError("Incorrect OTP")
                    }
                }

            }
        })
        // A sent code reveals the OTP view and clears any leftover digits. Focus moves from the
        // phone field to the OTP view unless the OTP view already has it.
        loginViewModel.otpSendSuccess().observe(this, Observer {
            Toast.makeText(this, "OTP sent successfully", Toast.LENGTH_SHORT).show()
            clearOtp()
            otp_view.visibility = View.VISIBLE
            progress.visibility = View.GONE
            if(!otp_view.isFocused){
                phone_number_otp.clearFocus()
                otp_view.requestFocus()
            }
        })
        // A failed send brings back the button so the user can retry; the countdown started by the
        // tap keeps running.
        loginViewModel.loginOtpError().observe(this, Observer {
            Toast.makeText(this, "Error sending OTP", Toast.LENGTH_SHORT).show()
            getOtp.visibility = View.VISIBLE
            progress.visibility = View.GONE
            clearOtp()
        })
        loginViewModel.loginOtpSuccess().observe(this, Observer {
            // Only the exact message otp_verified shows the success message and clears the field.
            if(it.message!!.contentEquals("otp_verified")){
                utils.showMessage("Otp Verification Successful")
                // Clear the OTP field after verification
                clearOtp()
            }
        })
    }

    // Function to clear the OTP field
    private fun clearOtp() {
        otp_view.setText("")
    }

    /**
     * Existing users (shouldRegister false) are logged in with the stored code, the current orgId,
     * the device name and getUUID's id. In direct-checkout mode, new users go to marketplace
     * registration with the phone, organisation and the batch id from the verification reply;
     * otherwise they go to batch selection. Both registration paths close this screen.
     */
    private fun processUserLogin(loginInfo: RespVerifyUser) {
        if(!loginInfo.shouldRegister) {
            loginViewModel.makeLoginOnServer(
                phone_number_otp.text.toString(),
                userOtp,
                orgId,
                utils.getDeviceName()!!,
                getUUID(this@OtpLoginActivity)!!
            )
        }
        else{
            if(Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT,false)) {
                var i=Intent(this,MarketplaceRegisterActivity::class.java)
                i.putExtra("phone",phone_number_otp.text.toString())
                i.putExtra("orgId",orgId)
                i.putExtra("batchId",loginInfo.batchId)
                startActivity(i)
                finish()
            }
            else {
                startActivity(Intent(this, OrgBatchesActivity::class.java))
                finish()
            }

        }
    }
    /**
     * On API 26 and above this returns Settings.Secure.ANDROID_ID. If reading that throws, and
     * always below API 26, it returns the sum of the last digits of the lengths of seven Build
     * strings as text, so between "0" and "63". For example, lengths 7, 6, 5, 10, 12, 6 and 8 give
     * 7+6+5+0+2+6+8 = 34, returned as "34".
     */
    fun getUUID(context: Context): String? {
        var uuid: String?
        val tManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        uuid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                (Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10
                        + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.MANUFACTURER.length % 10
                        + Build.ID.length % 10).toString()
            }
        } else {
            (Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10
                    + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.MANUFACTURER.length % 10
                    + Build.ID.length % 10).toString()
        }
        return uuid
    }

    /**
     * Only the consent request is handled here. An accepted dialog carries the SMS text, and the
     * code parsed from it is written into the OTP view; a declined or empty result just prompts
     * the user to type the code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message =
                    data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                val otp = parseOneTimeCode(message)
                otp_view.setText(otp)
            } else {
                utils.showMessage("Enter OTP")
            }
        }
    }

    /**
     * The regex must match the whole text, with at least one character before and after four
     * digits in group 2. Because the first group is greedy, the last four digits that still have a
     * character after them win: "Code 4821 for login" gives "4821", and "Code 123456 ok" gives
     * "3456". Text that ends in its digits, or spans several lines (the dot skips line breaks),
     * gives an empty string.
     */
    private fun parseOneTimeCode(message: String?): String {
        val regex = "(.+)(\\d{4})(.+)".toRegex()
        if (regex.matches(message!!)) {
            var res = regex.find(message)
            if (res!!.groupValues.size > 0) {
                return res.groupValues[2]
            }
        }
        return ""
    }


    /**
     * Records each organisation's amount by id and saves the map with StoreList, then stores the
     * same profile data as the login observer. It sends the saved firebase_token, or an empty
     * string when none is saved, to the server, then opens organisation selection and closes this
     * screen.
     */
    private fun setupUser(userResp: UserResponse ) {
        utils.showMessage("Welcome ")
        for(i in userResp.user.organisations.indices){
            map.put(userResp.user.organisations[i].id,userResp.user.organisations[i].amount)
        }
        StoreList.saveMap(map,this)
        Hawk.put("organisation", userResp.user.organisations)
        Hawk.put("roleslist", userResp.user.roles)
        Log.i("org_id",userResp.user.organisations.toString())
        Prefs.putString("userName",userResp.user.name)
        Prefs.putString("usercity",userResp.user.extras.city)
        Prefs.putString("userstate",userResp.user.extras.state)
        Prefs.putString("userImage",userResp.user.extras.avatar)
        Prefs.putString("token", userResp.token)
        Prefs.putString("user_id", userResp.user.userId)
        Prefs.putBoolean("NotShownWelcomeActivity", true)
        Prefs.putString("address",userResp.user.extras.address)
        Prefs.putString("fathresname",userResp.user.extras.fathersName)
        Prefs.putString("email",userResp.user.extras.email)
        val token=Prefs.getString("firebase_token","")
        loginViewModel.sendTokenOnServer(token)
        startActivity(Intent(this, SelectOrganisation::class.java))
        finish()
    }

    /**
     * Looks up the organisation by this app's package name, sending a body whose size is an empty
     * string. Retrofit delivers the reply later on the main thread, so orgId changes only then. In
     * a 200 reply, a non-null _id updates orgId and, unless isFromOncreate is set, requests an OTP
     * for the phone text read at that moment; without an _id no code is requested. A non-blank
     * logo URL is shown in the header and saved as applogo.
     */
    fun fetchOrgFromPkg(isFromOncreate:Boolean = false){

        val body = ReqOrgId()
        body.size = ""
        val call = userService.fetchOrgFromPkg(this.applicationContext.packageName, body)
        call.enqueue(object: Callback<RespOrgId> {
            override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                Toast.makeText(this@OtpLoginActivity, "Error", Toast.LENGTH_SHORT).show()
            }
            override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                if (response.code() == 200) {
                    response.body()?.let {
                        if (it._id != null) {
                            orgId = it._id!!
                            if (!isFromOncreate) {
                                val phoneNumber = phone_number_otp.text.toString()
                                loginViewModel.getOtpFromServer(phoneNumber)
                            }

                        }

                        if (it.appLogo != null && !it.appLogo.isNullOrBlank()) {
                            Picasso.get().load(it.appLogo).into(app_logo_image_otp_login)
                            Prefs.putString("applogo", it.appLogo)
                        }
                        // A missing store theme falls back to the default colour
                        if (it.store?.theme.isNullOrBlank()) {
                            Prefs.putString(
                                "publicstorethemecolor",
                                "#0088FF"
                            )
                        } else {
                            it.store?.theme?.let { theme ->
                                Prefs.putString(
                                    "publicstorethemecolor",
                                    theme
                                )
                            }


                        }
                    }
                }
                else{
                    // A reply other than 200 shows its HTTP status message, while a network
                    // failure shows the generic "Error" toast instead.
                    Toast.makeText(this@OtpLoginActivity,response.message(),Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun startTimer() {
        tvTimer.visibility = View.VISIBLE
        // This gives a 45-second resend window with one-second ticks. Integer division floors the
        // seconds, so 44,999 ms left shows "44 sec". On finish, the OTP input is hidden and
        // cleared, and a new code must be requested. A countdown still running from an earlier tap stops.
        timer?.cancel()
        timer = object : CountDownTimer(45000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTimer.text = "Resend in ${millisUntilFinished / 1000} sec"
            }

            override fun onFinish() {
                tvTimer.visibility = View.GONE
                getOtp.visibility = View.VISIBLE
                otp_view.visibility = View.GONE
                progress.visibility = View.GONE
                clearOtp()
            }
        }
        timer?.start()
    }

    override fun onStart() {
        super.onStart()
        // Subscribing only between onStart and onStop means a consent intent is launched only
        // while this screen is visible; events posted while it is stopped do not reach this
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that its callbacks no longer change this screen's views after it
        // is destroyed.
        timer?.cancel()
    }
    /**
     * Launches the intent carried by the event under SMS_CONSENT_REQUEST, so the user's choice
     * comes back through onActivityResult.
     */
    @Subscribe
    fun onEvent(event: SmsRetrievedEvent) {
        startActivityForResult(event.intent, SMS_CONSENT_REQUEST)
    }

    private fun startSmsListener() {
        // A null sender lets an SMS from any number be offered for consent. Success needs no
        // action, while a failure is printed and shown as a toast.
        smsRetrieverClient.startSmsUserConsent(null)
            .addOnSuccessListener { aVoid ->
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }
    }
}
