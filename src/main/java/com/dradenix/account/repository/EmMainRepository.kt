/*
 * Reads and saves HxUserInfo through Room on the IO dispatcher, so callers on the main thread can
 * suspend without blocking it.
 */
package com.dradenix.account.repository

import com.dradenix.account.data.EmRoomDatabase
import com.dradenix.http.usercenter.resp.HxUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmMainRepository {
    /**
     * Fetched from the database singleton on each use.
     */
    private val hxUserDao get() = EmRoomDatabase.getInstance().getHxUserDao()

    suspend fun getHxUserInfo(name: String): HxUserInfo? = withContext(Dispatchers.IO) {
        hxUserDao.getHxUserInfo(name)
    }

    suspend fun saveHxUserInfo(info: HxUserInfo) = withContext(Dispatchers.IO) {
        hxUserDao.insert(info)
    }
}
