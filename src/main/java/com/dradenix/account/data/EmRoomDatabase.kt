/*
 * Defines the Room database holding EmUserInfo and HxUserInfo, opened once per process as a lazy
 * singleton on the application context. Schema version 3 is reached through two explicit
 * migrations that add columns. Any other upgrade path is handled by dropping and recreating the
 * tables.
 */
package com.dradenix.account.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.base.account.data.EmUserDao
import app.base.account.data.HxUserDao
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.tool.AppDelegate

@Database(entities = [EmUserInfo::class, HxUserInfo::class], version = 3)
abstract class EmRoomDatabase : RoomDatabase() {

    abstract fun getEmUserDao(): EmUserDao

    abstract fun getHxUserDao(): HxUserDao

    companion object {
        /**
         * Renames the private getter so it does not clash with the getInstance function on the
         * JVM.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy {
            Room.databaseBuilder(
                AppDelegate.getAppContext(), EmRoomDatabase::class.java,
                "em_db"
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3).fallbackToDestructiveMigration().build()
        }

        fun getInstance(): EmRoomDatabase {
            return instance
        }

        /**
         * Added columns start as NULL in existing rows. A schema change needs a version bump and
         * its migration listed in the builder.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN face TEXT")
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN sign TEXT")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN sourceId TEXT")
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN sourceName TEXT")
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN albumId TEXT")
            }
        }
    }
}
