/*
 * Room entity for one row of the address table, Serializable so instances can be passed whole.
 */
package com.talnenia.connect.persistance

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "address")
data class Address(@ColumnInfo(name = "name") val name: String, @ColumnInfo(name = "line_1") val line_1: String, @ColumnInfo(name = "line_2") val line_2: String,
                   @ColumnInfo(name = "city") val city: String, @ColumnInfo(name = "state") val state: String, @ColumnInfo(name = "pin_code") val pin_code: String) : Serializable {
    /**
     * Outside the constructor, so equals and copy ignore it; left at 0, Room assigns a key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
