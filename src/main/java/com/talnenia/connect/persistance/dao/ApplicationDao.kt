/*
 * A Room DAO that clears the quiz_user_response and address tables. deleteAllData is open so that
 * Room can wrap both deletes in one transaction, and if either fails, both roll back.
 */
package com.talnenia.connect.persistance.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class ApplicationDao {

    @Query("delete from quiz_user_response")
    abstract fun deleteQuizResponses()

    @Query("delete from address")
    abstract fun deleteAddresses()

    @Transaction
    open fun deleteAllData() {
        deleteQuizResponses()
        deleteAddresses()
    }
}
