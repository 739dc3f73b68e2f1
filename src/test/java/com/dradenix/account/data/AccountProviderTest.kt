/*
 * Tests the account singleton against the process preferences and the Room user table.
 * `storeSession` writes a signed-in user. One test then checks the getters, what `resetSession`
 * clears and keeps, and that `logoutAccount` clears the nickname and the stored user before
 * calling back. Other tests cover the login route and Room migrations from a hand-built version 1
 * database.
 */
package com.dradenix.account.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountProviderTest {
    /**
     * The singleton is shared by every test, so state written here persists until it is reset.
     */
    private val account = AccountProvider.INSTANCE

    private fun storeSession() = ProcessPrefer().apply {
        setString(KeyConstant.SESSION_ID, "s1")
        setString(KeyConstant.SNS_ID, "42")
        setString(KeyConstant.ACCESS_TOKEN, "tok")
        setString(KeyConstant.NAME, "ann")
        setString(KeyConstant.NICK_NAME, "Ann")
    }

    @Test
    fun sessionResetAndLogout() = runBlocking(Dispatchers.IO) {
        storeSession()
        EmRoomDatabase.getInstance().getHxUserDao().insert(HxUserInfo().apply { name = "ann"; hx = "hx42" })
        assertTrue(account.isLoggedIn())
        assertEquals("tok", account.getAccessToken())
        assertEquals("42", account.getSnsId())
        assertEquals("Ann", account.getNickName())
        // Sex was never stored, so this is the getter's default.
        assertEquals(1, account.getSex())
        assertEquals("hx42", account.getHxUserInfo()!!.hx)

        // Sets a user so the test can check that `resetSession` clears it.
        TentInfoManager.instance.userInfo = HxUserInfo()
        account.resetSession()
        assertFalse(account.isLoggedIn())
        // The reset clears the login name but keeps the nickname.
        assertEquals("", account.getName())
        assertEquals("Ann", account.getNickName())
        assertNull(TentInfoManager.instance.userInfo)

        storeSession()
        var loggedInAtCallback: Boolean? = null
        account.logoutAccount(object : AccountProvider.LogoutCallback {
            override fun onSuccess() {
                loggedInAtCallback = account.isLoggedIn()
            }
        })
        // The callback has run by the time `logoutAccount` returns, and it already sees the user
        // logged out.
        assertEquals(false, loggedInAtCallback)
        assertEquals("", account.getNickName())
        // Logout also removes the user's row from the database.
        assertNull(EmRoomDatabase.getInstance().getHxUserDao().getHxUserInfo("ann"))
    }

    @Test
    fun loginPageIsTheLoginRoute() {
        account.openLoginPage(RuntimeEnvironment.getApplication())
        // The route is read from the data of the next activity the application started.
        assertEquals("mjsleep://login/em", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun versionOneDatabaseKeepsItsRows() {
        val context = RuntimeEnvironment.getApplication()
        // Room looks databases up under this path, so the directory must exist first.
        val file = context.getDatabasePath("em_db_v1").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE em_user_table (name TEXT NOT NULL, PRIMARY KEY(name))")
            // This table has no `sourceId` column, unlike the current entity.
            execSQL("CREATE TABLE hx_user_table (name TEXT NOT NULL, hx TEXT, nick TEXT, snsId TEXT, sex INTEGER NOT NULL, status INTEGER NOT NULL, seatNum INTEGER NOT NULL, PRIMARY KEY(name))")
            execSQL("INSERT INTO hx_user_table VALUES ('ann', 'hx42', 'Ann', '42', 2, 1, 4)")
            // Marks the file as version 1, so Room runs both migrations in order on open.
            version = 1
            close()
        }
        val db = Room.databaseBuilder(context, EmRoomDatabase::class.java, "em_db_v1")
            .addMigrations(EmRoomDatabase.MIGRATION_1_2, EmRoomDatabase.MIGRATION_2_3).allowMainThreadQueries().build()
        val info = db.getHxUserDao().getHxUserInfo("ann")!!
        // The row's data survives the migrations.
        assertEquals(4, info.seatNum)
        // The column that was added is null for old rows.
        assertNull(info.sourceId)
        db.close()
    }
}
