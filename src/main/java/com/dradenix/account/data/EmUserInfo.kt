/*
 * Room entity for em_user_table, with one row per distinct name.
 */
package com.dradenix.account.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "em_user_table")
data class EmUserInfo(@PrimaryKey val name: String)
