/*
 * Wraps a nullable list of Fee entries in which every field, amount and status included, is
 * nullable. Readers must therefore handle missing values, and the dates stay unparsed strings.
 */
package com.talnenia.connect.data.model.fee

/**
 * The signed-in student's installments at the institute. startDate is the collection date and
 * endDate the reminder date; status is true once paid.
 */
data class FeeModel(val fees: List<Fee>? = null) {
    data class Fee(
        val _id: String? = null,
        val description: String? = null,
        val amount: Double? = null,
        val startDate: String? = null,
        val endDate: String? = null,
        val imposeCharge: Boolean? = null,
        val status: Boolean? = null
    )
}
