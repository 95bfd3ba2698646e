/*
 * Checks that the React Native plugin module answers a JS lookup with the stored record only for a
 * plugin that the plugin environment reports as installed. The test initialises the environment on
 * the Robolectric application and writes two records through the DAO. It confirms the
 * environment's installed check, then calls getPluginInfoById once for each id and collects what
 * each promise resolves or rejects with.
 */
package com.jaltatia.rnsdk.nativemodules

import app.config.PluginEnvironment
import app.plugin.storage.PluginInfoDao
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TRNPluginManagerModuleTest {

    /**
     * Every record gets the same fixed version, so only the id and the status differ between the
     * two plugins; the JSON check below expects versionName 1.0.62 from here.
     */
    private fun record(dao: PluginInfoDao, id: String, status: Int) = dao.insertPluginInfo(TPPluginInfo().apply {
        this.id = id
        versionCode = 10062
        versionName = "1.0.62"
        this.status = status
    })

    @Test
    fun jsGetsTheRecordOfAnInstalledPluginAndNullForOneOnlyDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        val env = PluginEnvironment.getInstance()
        env.init(app, false)
        // The base path ends in a slash and is a directory right after init, so the environment
        // must be initialised before the DAO records are read through it.
        assertEquals(app.filesDir.absolutePath + "/plugin/", env.basePath)
        assertTrue(File(env.basePath).isDirectory)

        val dao = PluginInfoDao(app)
        record(dao, "AB739671AE5E56A529", TPPluginInfo.Status.NEW_INSTALLED)
        record(dao, "AB600EFD61A5F4B9C3", TPPluginInfo.Status.UNINSTALLED)
        assertTrue(env.isPluginInstalled("AB739671AE5E56A529"))
        assertFalse(env.isPluginInstalled("AB600EFD61A5F4B9C3"))

        val answers = mutableListOf<Any?>()
        val module = TRNPluginManagerModule(ReactApplicationContext(app))
        for (id in listOf("AB739671AE5E56A529", "AB600EFD61A5F4B9C3")) {
            // Each promise adds exactly one entry, either the first resolved argument or the
            // marker "rejected", so the list keeps call order and the size check shows both calls
            // had settled by then.
            module.getPluginInfoById(id, PromiseImpl({ answers += it.firstOrNull() }, { answers += "rejected" }))
        }

        assertEquals(2, answers.size)
        val json = JSONObject(answers[0] as String)
        assertEquals("AB739671AE5E56A529", json.getString("id"))
        assertEquals("1.0.62", json.getString("versionName"))
        // The uninstalled plugin resolves with null rather than rejecting; a rejection would have
        // left the "rejected" marker here.
        assertNull(answers[1])
    }
}
