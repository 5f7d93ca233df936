/*
 * Carries a list of CommitData entries and a message; neither field is nullable.
 */
package com.talnenia.connect.model.marketplace

data class RespCommitCart(
    val `data`: List<CommitData>,
    val message: String
)
