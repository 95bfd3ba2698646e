/*
 * Wraps Android SharedPreferences with static helpers for the app's default preferences file and
 * for named private files. Every public method first resolves a SharedPreferences through one of
 * the two private lookups. A null context, or for the named variants a null name, makes reads
 * return the caller's default and makes writes and removals silently do nothing. Writes go through
 * `apply`, which updates memory at once and writes to disk in the background, so callers get no
 * success signal. Values written through the named overloads live in a separate file from those
 * written through the default ones, so a key must be read back through the same kind of overload.
 */
package com.jaltatia.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

/**
 * SharedPreferences 工具类
 */
object SPUtils {
    private val TAG = SPUtils::class.java.simpleName

    /**
     * Returns null only for a null context, which every caller treats as the fall-back case
     * instead of throwing.
     */
    private fun getDefaultPreferences(context: Context?): SharedPreferences? {
        MethodTrace.enter(855)
        if (context == null) {
            TPLog.w(TAG, "getDefaultSharedPreferences: context is null")
            MethodTrace.exit(855)
            return null
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        MethodTrace.exit(855)
        return preferences
    }

    /**
     * Either argument being null yields null. The file is opened in MODE_PRIVATE, so other apps
     * cannot read it.
     */
    private fun getNamedPreferences(context: Context?, name: String?): SharedPreferences? {
        MethodTrace.enter(861)
        if (context == null || name == null) {
            TPLog.w(TAG, "getNamedSharedPreferences: context=$context, name=$name")
            MethodTrace.exit(861)
            return null
        }
        val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        MethodTrace.exit(861)
        return preferences
    }

    @JvmStatic
    fun clearAll(context: Context?) {
        MethodTrace.enter(850)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(850)
            return
        }
        val editor = sp.edit()
        editor.clear()
        editor.apply()
        MethodTrace.exit(850)
    }

    @JvmStatic
    fun getBoolean(context: Context?, key: String?, defValue: Boolean): Boolean {
        MethodTrace.enter(787)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(787)
            return defValue
        }
        // A null key is passed straight to SharedPreferences, which then returns defValue when
        // nothing is stored under it.
        val value = sp.getBoolean(key, defValue)
        MethodTrace.exit(787)
        return value
    }

    @JvmStatic
    fun getInt(context: Context?, key: String?, defValue: Int): Int {
        MethodTrace.enter(800)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(800)
            return defValue
        }
        val value = sp.getInt(key, defValue)
        MethodTrace.exit(800)
        return value
    }

    @JvmStatic
    fun getLong(context: Context?, key: String?, defValue: Long): Long {
        MethodTrace.enter(836)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(836)
            return defValue
        }
        val value = sp.getLong(key, defValue)
        MethodTrace.exit(836)
        return value
    }

    @JvmStatic
    fun getString(context: Context?, key: String?, defValue: String?): String {
        MethodTrace.enter(811)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            val value = defValue ?: ""
            MethodTrace.exit(811)
            return value
        }
        val value = sp.getString(key, defValue) ?: defValue ?: ""
        MethodTrace.exit(811)
        return value
    }

    /**
     * `apply` does not report disk write failures, so a value can be visible in memory and still
     * be lost if the process dies before the write finishes.
     */
    @JvmStatic
    fun putBoolean(context: Context?, key: String?, value: Boolean) {
        MethodTrace.enter(782)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(782)
            return
        }
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
        MethodTrace.exit(782)
    }

    @JvmStatic
    fun putInt(context: Context?, key: String?, value: Int) {
        MethodTrace.enter(794)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(794)
            return
        }
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
        MethodTrace.exit(794)
    }

    @JvmStatic
    fun putLong(context: Context?, key: String?, value: Long) {
        MethodTrace.enter(831)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(831)
            return
        }
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.apply()
        MethodTrace.exit(831)
    }

    @JvmStatic
    fun putString(context: Context?, key: String?, value: String?) {
        MethodTrace.enter(806)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(806)
            return
        }
        val editor = sp.edit()
        // On Android, storing a null string removes the key, so a null value behaves like remove.
        editor.putString(key, value)
        editor.apply()
        MethodTrace.exit(806)
    }

    @JvmStatic
    fun remove(context: Context?, key: String?) {
        MethodTrace.enter(840)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(840)
            return
        }
        val editor = sp.edit()
        editor.remove(key)
        editor.apply()
        MethodTrace.exit(840)
    }

    /**
     * This overload takes an Int default, so a literal such as 0 selects it. The default is
     * widened to Long, and the stored value is still read with getLong, so it must have been saved
     * as a long, for example through putLong.
     */
    @JvmStatic
    fun getLong(context: Context?, key: String?, defValue: Int): Long {
        MethodTrace.enter(837)
        val sp = getDefaultPreferences(context)
        if (null == sp) {
            MethodTrace.exit(837)
            return defValue.toLong()
        }
        val value = sp.getLong(key, defValue.toLong())
        MethodTrace.exit(837)
        return value
    }

    /**
     * 从指定名称的 SharedPreferences 中读取字符串
     */
    @JvmStatic
    fun getString(context: Context?, key: String?, defValue: String?, name: String?): String {
        MethodTrace.enter(828)
        val sp = getNamedPreferences(context, name)
        if (null == sp) {
            val value = defValue ?: ""
            MethodTrace.exit(828)
            return value
        }
        val value = sp.getString(key, defValue) ?: defValue ?: ""
        MethodTrace.exit(828)
        return value
    }

    @JvmStatic
    fun putString(context: Context?, key: String?, value: String?, name: String?) {
        MethodTrace.enter(819)
        val sp = getNamedPreferences(context, name)
        if (null == sp) {
            MethodTrace.exit(819)
            return
        }
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
        MethodTrace.exit(819)
    }

    @JvmStatic
    fun remove(context: Context?, key: String?, name: String?) {
        MethodTrace.enter(846)
        val sp = getNamedPreferences(context, name)
        if (null == sp) {
            MethodTrace.exit(846)
            return
        }
        val editor = sp.edit()
        editor.remove(key)
        editor.apply()
        MethodTrace.exit(846)
    }

}
