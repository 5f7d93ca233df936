package com.talnenia.connect.utils

import java.util.regex.Pattern

object Validator {

    /** The same pattern as the store's sign-up form (MarketplaceRegisterActivity.checkEmailType). */
    fun checkEmailType(email: String): Boolean =
        Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$").matcher(email).matches()
}
