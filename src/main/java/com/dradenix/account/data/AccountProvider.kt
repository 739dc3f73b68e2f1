/*
 * Reads and clears the logged-in user's session, which is kept as keys in ProcessPrefer, and
 * reaches the stored user-info table and the login screen. Each getter builds a new ProcessPrefer
 * and returns its stored value. Logout ends the messaging account, removes the session keys,
 * deletes the user-info rows and only then reports success.
 */
package com.dradenix.account.data

import android.content.Context
import app.base.account.data.AccountProviderHolder
import com.dradenix.account.repository.EmMainRepository
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.preferences.ProcessPrefer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lib.core.router.AppRouter
import lib.core.util.log.AppLog

/**
 * 用户账号系统
 *
 */
class AccountProvider {

    private val repository = EmMainRepository()

    companion object {
        val INSTANCE: AccountProvider = AccountProviderHolder.holder
    }

    /**
     * Blanks only the ID, token and name keys and drops the in-memory user info. Unlike
     * clearSessionData, it leaves nickname, sex, user type, room and the database rows in place.
     */
    fun resetSession() {
        val preference = ProcessPrefer()
        preference.setString(ProcessPrefer.KeyConstant.SESSION_ID, "")
        preference.setString(ProcessPrefer.KeyConstant.SNS_ID, "")
        preference.setString(ProcessPrefer.KeyConstant.ACCESS_TOKEN, "")
        preference.setString(ProcessPrefer.KeyConstant.NAME, "")
        TentInfoManager.instance.userInfo = null
    }

    fun getAccessToken(): String {
        return ProcessPrefer().accessToken
    }

    fun getName(): String {
        return ProcessPrefer().getString(ProcessPrefer.KeyConstant.NAME, "")
    }

    fun getNickName(): String {
        return ProcessPrefer().getString(ProcessPrefer.KeyConstant.NICK_NAME, "")
    }

    fun getSex(): Int {
        // Returns 1 when no sex has been stored.
        return ProcessPrefer().getInt(ProcessPrefer.KeyConstant.SEX, 1)
    }

    fun getSnsId(): String {
        return ProcessPrefer().snsId
    }

    /**
     * Looks up by the stored name, which is empty after resetSession.
     */
    suspend fun getHxUserInfo() = repository.getHxUserInfo(getName())

    fun isLoggedIn(): Boolean {
        return ProcessPrefer().isLogin()
    }

    fun logoutAccount(callback: LogoutCallback) {
        TentInfoManager.instance.logoutEmAccount()
        // Waits for clearSessionData, so the callback sees the session gone.
        runBlocking(Dispatchers.IO) {
            clearSessionData()
        }
        callback.onSuccess()
    }

    /**
     * Removes the keys rather than writing empty values, then deletes user-info rows through the
     * DAO.
     */
    suspend fun clearSessionData() {
        ProcessPrefer().run {
            remove(ProcessPrefer.KeyConstant.SNS_ID)
            remove(ProcessPrefer.KeyConstant.SESSION_ID)
            remove(ProcessPrefer.KeyConstant.ACCESS_TOKEN)
            remove(ProcessPrefer.KeyConstant.NAME)
            remove(ProcessPrefer.KeyConstant.CUR_USER_TYPE)
            remove(ProcessPrefer.KeyConstant.ROOM_ID)
            remove(ProcessPrefer.KeyConstant.NICK_NAME)
            remove(ProcessPrefer.KeyConstant.SEX)
            AppLog.e("ProcessPrefer", "clear session and snsid success in Process Prefer")
        }
        val hxUserInfoDao = EmRoomDatabase.getInstance().getHxUserDao()
        hxUserInfoDao.deleteAll("1")
    }

     interface LogoutCallback {
        fun onSuccess()
    }


    fun openLoginPage(context: Context) {
        AppRouter.instance.build("login/em").navigate(context)
    }
}
