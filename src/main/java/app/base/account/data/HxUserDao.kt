/*
 * Reads and writes HxUserInfo rows of hx_user_table, where name is the primary key, so insert
 * replaces any row that already has the same name.
 */
package app.base.account.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dradenix.http.usercenter.resp.HxUserInfo

@Dao
interface HxUserDao {
    /**
     * Returns null when no row has this name; LIMIT 1 returns at most one row.
     */
    @Query("SELECT * FROM hx_user_table WHERE name = :name LIMIT 1")
    fun getHxUserInfo(name: String): HxUserInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: HxUserInfo)

    /**
     * Deletes every row when confirm is "1", and none otherwise.
     */
    @Query("DELETE FROM hx_user_table WHERE :confirm = '1'")
    fun deleteAll(confirm: String)
}
