// Stand-in for the native library libaccountInfo (with c++_shared) behind CloudLoginContext, whose
// `external fun`s now call this object: no build of it can be had. The saved accounts are real:
// Android's SQLite, the file accounts.db in the folder that init gets, one row an account (its
// credentials, tokens, contact data and last login time). The account in use is the one saved last.
package com.jaltatia.tpaccountimplmodule

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object AccountInfoNative {
    private const val SCHEMA = """CREATE TABLE IF NOT EXISTS account (
        account TEXT PRIMARY KEY, password TEXT NOT NULL DEFAULT '', token TEXT NOT NULL DEFAULT '',
        last_login_time INTEGER NOT NULL DEFAULT -1, mobile TEXT NOT NULL DEFAULT '',
        email TEXT NOT NULL DEFAULT '', verify_mobile TEXT, biz_token TEXT NOT NULL DEFAULT '',
        biometrics_on INTEGER NOT NULL DEFAULT 0, refresh_token TEXT NOT NULL DEFAULT '',
        refresh_token_expire_time TEXT, saved_at INTEGER NOT NULL DEFAULT 0)"""

    private val handles = ConcurrentHashMap<Long, SQLiteDatabase>()
    private val nextHandle = AtomicLong(1)
    private val saveOrder = AtomicLong(System.currentTimeMillis())

    fun loadLibrary(name: String) = Unit

    fun init(rootPath: String): Long {
        val db = SQLiteDatabase.openOrCreateDatabase(File(rootPath, "accounts.db").apply { parentFile?.mkdirs() }, null)
        db.execSQL(SCHEMA)
        return nextHandle.getAndIncrement().also { handles[it] = db }
    }

    fun deInit(handle: Long) {
        handles.remove(handle)?.close()
    }

    /** Saves the account (a new row or over its old one) and makes it the one in use. */
    fun updateAccount(data: AccountInfoBean, handle: Long): Boolean {
        val db = handles[handle] ?: return false
        if (data.account.isEmpty()) return false
        val values = ContentValues().apply {
            put("account", data.account)
            put("password", data.password)
            put("token", data.token)
            put("last_login_time", data.lastLoginTime)
            put("mobile", data.mobile)
            put("email", data.email)
            put("verify_mobile", data.verifyMobile)
            put("biz_token", data.bizToken)
            put("biometrics_on", if (data.isBiometricsOn) 1 else 0)
            put("refresh_token", data.refreshToken)
            put("refresh_token_expire_time", data.refreshTokenExpireTime)
            put("saved_at", saveOrder.incrementAndGet())
        }
        return db.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    fun delAccount(account: String, handle: Long) {
        handles[handle]?.delete("account", "account = ?", arrayOf(account))
    }

    /** The saved accounts, the one saved last first; at most [count] of them, all when it is negative. */
    fun getAccountList(handle: Long, count: Int): ArrayList<AccountInfoBean> {
        val db = handles[handle] ?: return arrayListOf()
        val limit = if (count < 0) null else count.toString()
        return db.query("account", null, null, null, null, null, "saved_at DESC", limit).use { cursor ->
            ArrayList<AccountInfoBean>().apply { while (cursor.moveToNext()) add(read(cursor)) }
        }
    }

    fun getAccount(handle: Long): AccountInfoBean? = getAccountList(handle, 1).firstOrNull()

    /** The account databases of app version 3 are not here to read: nothing is carried over. */
    fun startMigrationFromVersion3(devdb: String, appdb: String, rootDir: String) = Unit

    /** No default device password is set for an account here. */
    fun getDeviceDefaultPwd(handle: Long): String = ""

    private fun read(c: Cursor) = AccountInfoBean(
        account = c.getString(c.getColumnIndexOrThrow("account")),
        password = c.getString(c.getColumnIndexOrThrow("password")),
        token = c.getString(c.getColumnIndexOrThrow("token")),
        lastLoginTime = c.getLong(c.getColumnIndexOrThrow("last_login_time")),
        mobile = c.getString(c.getColumnIndexOrThrow("mobile")),
        email = c.getString(c.getColumnIndexOrThrow("email")),
        verifyMobile = c.getString(c.getColumnIndexOrThrow("verify_mobile")),
        bizToken = c.getString(c.getColumnIndexOrThrow("biz_token")),
        isBiometricsOn = c.getInt(c.getColumnIndexOrThrow("biometrics_on")) != 0,
        refreshToken = c.getString(c.getColumnIndexOrThrow("refresh_token")),
        refreshTokenExpireTime = c.getString(c.getColumnIndexOrThrow("refresh_token_expire_time")),
    )
}
