/*
 * Initialises the offline package manager against the app's files folder and checks what init
 * leaves behind. The store folder is created, listed assets are copied into the temp folder unless
 * a file is already there, and the terminal id is kept. The provider reports no default package
 * for any plugin, so a page request gets no local resource.
 */
package com.jaltatia.offlinepackagekit.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PackageManagerTest {
    @Test
    fun initMakesTheFoldersAndCopiesMissingAssetsOnce() {
        val app = RuntimeEnvironment.getApplication()
        val root = File(app.filesDir, "offline")
        val temp = File(root, "temp")
        // a file already in the temp folder is kept; a missing asset is skipped
        File(temp, "fonts").mkdirs()
        // This text must survive init, showing that an existing temp file is not overwritten by
        // its asset.
        File(temp, "weather_city").writeText("kept")
        val provider = object : PackageProviderInterface {
            override fun hasDefaultPackageForPlugin(pluginID: String) = false
            override fun defaultPackageVersionCodeForPlugin(pluginID: String) = 0
            override fun defaultPackagePathForPlugin(pluginID: String) = ""
        }
        PackageManager.init(app, OfflinePackageConfigs("com.jaltatia.ipc", "uuid-1", File(root, "store").path, temp.path,
            arrayOf("plugin"), arrayOf("weather_city", "fonts/osdsong.ttf", "missing.js"), provider))

        assertTrue(File(root, "store").isDirectory)
        assertEquals("kept", File(temp, "weather_city").readText())
        // Equal sizes show that the whole asset was copied into the nested fonts folder.
        assertEquals(app.assets.open("fonts/osdsong.ttf").use { it.readBytes().size }, File(temp, "fonts/osdsong.ttf").length().toInt())
        assertTrue(!File(temp, "missing.js").exists())
        assertEquals("uuid-1", PackageManager.terminalUUID)
        // no offline package is installed here: the page loads from the network
        assertNull(PackageManager.getResource("plugin", "https://plugin.local/index.html"))
    }
}
