/*
 * Holds a list, empty by default, of nullable points pairing string x with Double y.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchFeeTransChart(
    var rangedData: List<RangedData?>? = listOf()
) {
    data class RangedData(
        var x: String? = "",
        var y: Double? = 0.0
    )
}
