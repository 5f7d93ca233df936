/*
 * Activity that, once created, only inflates the public store login layout; its Koin-backed
 * members are lazy delegates resolved on first access, while the user service is fetched from
 * ApiUtils when the object is built.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.R
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class PublicStoreLoginActivity : AppCompatActivity(){

    private val utils: Utils by inject()
    private val logoUtils: LogoUtils by inject()
    private val loginViewModel: LoginViewModel by viewModel()
    private val toolbarHelper: ToolbarHelper by inject()
    /**
     * Assigned eagerly when the activity object is constructed, before onCreate runs, unlike the
     * delegated members above.
     */
    val userService: UserService = ApiUtils.getUserService()
    var paymentLink: String = "https://www.google.com/"
    var orgId: String = ""
    var map = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_store_login)
    }

}
