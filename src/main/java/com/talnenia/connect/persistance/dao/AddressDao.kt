/*
 * Room data access interface for the address table; Room generates the implementation.
 */
package com.talnenia.connect.persistance.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.talnenia.connect.persistance.Address

@Dao
interface AddressDao {


    @Query("select * from address")
    fun getAllAddress(): List<Address>


    @Insert
    fun insertAddress(address: Address)

    /**
     * Matches the row by primary key id, so pass an Address read from getAllAddress; a new one
     * still has id 0.
     */
    @Update
    fun editAddress(address: Address)


    @Delete
    fun removeAddress(address: Address)
}
