package com.talnenia.connect.utils.featuremodule

/** The second install attempt reports success as the first does. */
internal typealias SecondInstallSuccessListener = FirstInstallSuccessListener
