/*
 * Room database over the QuizUserResponse and Address tables; Room generates the two DAO getters.
 */
package com.talnenia.connect.persistance.local

import androidx.room.RoomDatabase
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.connect.persistance.dao.ApplicationDao

/**
 * Changing any entity needs a higher version plus a migration, or Room rejects the existing
 * database on open.
 */
@androidx.room.Database(entities = [QuizUserResponse::class, Address::class], version = 2, exportSchema = false)
abstract class Database: RoomDatabase() {

    abstract fun getApplicationDao(): ApplicationDao
    abstract fun getAddressDao(): AddressDao
}
