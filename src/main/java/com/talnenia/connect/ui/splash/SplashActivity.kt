/*
 * Routes at launch without a layout of its own: asks the injected LoginViewModel whether a user is
 * logged in and starts either the institute chooser or the OTP login.
 */
package com.talnenia.connect.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.ui.organisation.SelectOrganisation
import org.koin.android.ext.android.inject

/**
 * The launcher: a logged-in user goes on to choose the institute, anyone else to the login.
 */
class SplashActivity : AppCompatActivity() {

    private val loginViewModel: LoginViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (loginViewModel.isLoggedIn) SelectOrganisation::class.java else OtpLoginActivity::class.java
        startActivity(Intent(this, next))
        // Finishing keeps the splash out of the back stack.
        finish()
    }
}
