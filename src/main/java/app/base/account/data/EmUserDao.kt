/*
 * Room data access interface for em users; it declares no queries.
 */
package app.base.account.data

import androidx.room.Dao

@Dao
interface EmUserDao
