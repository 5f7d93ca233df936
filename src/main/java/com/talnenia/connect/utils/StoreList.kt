/*
 * Serialises the map to JSON with Gson and stores it under one key in a private preferences file,
 * written asynchronously by apply.
 */
package com.talnenia.connect.utils

import android.content.Context
import com.google.gson.Gson

/**
 * Keeps the organisation id to amount map of the last login.
 */
object StoreList {

    fun saveMap(map: HashMap<String, Int>, context: Context) {
        context.getSharedPreferences("StoreList", Context.MODE_PRIVATE).edit()
            .putString("map", Gson().toJson(map)).apply()
    }
}
