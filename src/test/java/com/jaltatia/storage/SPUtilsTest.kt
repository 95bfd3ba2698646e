/*
 * Checks the shared-preference helpers: values written with a file name go to a file separate from
 * the default one, clearAll wipes only the default file, and a null context or null file name
 * gives back the default.
 */
package com.jaltatia.storage

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SPUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun namedFilesAreSeparateAndClearAllLeavesThem() {
        SPUtils.putString(context, "k", "default")
        SPUtils.putString(context, "k", "named", "other")
        assertEquals("default", SPUtils.getString(context, "k", null))
        assertEquals("named", SPUtils.getString(context, "k", null, "other"))
        SPUtils.clearAll(context)
        // After clearing, a missing key with a null default reads back as an empty string, not
        // null.
        assertEquals("", SPUtils.getString(context, "k", null))
        assertEquals("named", SPUtils.getString(context, "k", null, "other"))
    }

    @Test
    fun missingContextOrNameGivesTheDefault() {
        assertEquals(true, SPUtils.getBoolean(null, "b", true))
        assertEquals("", SPUtils.getString(context, "k", null, null))
        assertEquals(7L, SPUtils.getLong(null, "l", 7))
    }
}
