/*
 * Builds the selectable display modes for two sets, top and wall, as arrays of DisplayMode
 * objects, and maps mode numbers to names, icons and subtype codes. A caller builds an array with
 * createTopDisplayModes or createWallDisplayModes. It then passes that array, with the device's
 * fish-eye values, to the matching apply function, which flags the supported entries in place. The
 * lookup functions take a mode number alone, and in both the name and icon lookups 0, 7 and 8
 * resolve to the default entry.
 */
package app.devicehelper

import android.content.Context
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds2
import com.jaltatia.tplibcomm.bean.DisplayMode

object DisplayModes {

    @JvmStatic
    fun createTopDisplayModes(isRounded: Boolean = false): Array<DisplayMode> {
        return arrayOf(
            DisplayMode(7, isRounded),
            DisplayMode(6, isRounded),
            DisplayMode(2, isRounded),
            DisplayMode(3, isRounded)
        )
    }

    @JvmStatic
    fun createWallDisplayModes(isRounded: Boolean = false): Array<DisplayMode> {
        return arrayOf(
            DisplayMode(8, isRounded),
            DisplayMode(4, isRounded),
            DisplayMode(9, isRounded)
        )
    }

    @JvmStatic
    fun applyTopFishEyeModes(fishEyes: List<Int?>, modes: Array<DisplayMode>) {
        // Maps each fish-eye value to a mode number, with null and any value outside 1 to 4
        // falling to 7. For example, [1, null] gives [3, 7], so in the top array modes 7 and 3
        // become supported while 6 and 2 keep whatever flag they had.
        val viewModes = ArrayList<Int>()
        for (fishEye in fishEyes) {
            val mode = when (fishEye) {
                2 -> 2
                1, 3 -> 3
                4 -> 6
                else -> 7
            }
            viewModes.add(mode)
        }

        // isSupport is only ever set to true here and never cleared, so reusing an array across
        // calls keeps earlier flags.
        for (mode in modes) {
            for (viewMode in viewModes) {
                if (viewMode == mode.displayMode) {
                    mode.isSupport = true
                    break
                }
            }
        }
    }

    @JvmStatic
    fun applyWallFishEyeModes(fishEyes: List<Int?>, modes: Array<DisplayMode>) {
        val viewModes = ArrayList<Int>()
        for (fishEye in fishEyes) {
            // Wall mapping: 1 goes to 4, 2 to 5, 3 to 9, and null or anything else to 8. For
            // example, [3] marks mode 9. The marking loop below works as in applyTopFishEyeModes.
            val mode = when (fishEye) {
                1 -> 4
                2 -> 5
                3 -> 9
                else -> 8
            }
            viewModes.add(mode)
        }

        for (mode in modes) {
            for (viewMode in viewModes) {
                if (viewMode == mode.displayMode) {
                    mode.isSupport = true
                    break
                }
            }
        }
    }

    @JvmStatic
    fun getModeName(context: Context, displayMode: Int): String {
        val name = when (displayMode) {
            // Modes 0, 7 and 8 share the default name. Any unlisted value, including 5, yields an
            // empty string.
            0, 7, 8 -> context.getString(ResourceIds2.nameDefault)
            1 -> context.getString(ResourceIds2.nameMode1)
            2 -> context.getString(ResourceIds2.nameMode2)
            3 -> context.getString(ResourceIds2.nameMode3)
            4 -> context.getString(ResourceIds2.nameMode4)
            6 -> context.getString(ResourceIds2.nameMode6)
            9 -> context.getString(ResourceIds2.nameMode9)
            else -> ""
        }
        return name
    }

    @JvmStatic
    fun getModeIconRes(displayMode: Int, isFullscreen: Boolean): Int {
        val res: Int
        if (isFullscreen) {
            // An unlisted mode leaves the function through the return 0 inside the when, so
            // callers get 0 instead of a resource id. Modes 0, 7 and 8 share the default icon in
            // both tables.
            res = when (displayMode) {
                0, 7, 8 -> ResourceIdTable.fullscreenIconDefault
                1 -> ResourceIdTable.fullscreenIconMode1
                2 -> ResourceIdTable.fullscreenIconMode2
                3 -> ResourceIdTable.fullscreenIconMode3
                4 -> ResourceIdTable.fullscreenIconMode4
                6 -> ResourceIdTable.fullscreenIconMode6
                9 -> ResourceIdTable.fullscreenIconMode9
                else -> return 0
            }
        } else {
            res = when (displayMode) {
                0, 7, 8 -> ResourceIdTable.iconDefault
                1 -> ResourceIdTable.iconMode1
                2 -> ResourceIdTable.iconMode2
                3 -> ResourceIdTable.iconMode3
                4 -> ResourceIdTable.iconMode4
                6 -> ResourceIdTable.iconMode6
                9 -> ResourceIdTable.iconMode9
                else -> return 0
            }
        }
        return res
    }

    @JvmStatic
    fun getModeSubtype(displayMode: Int): Int {
        // Modes 1 and 3 share subtype 17. Modes 0, 5, 7, 8 and any unlisted value fall to 6.
        return when (displayMode) {
            1, 3 -> 17
            2 -> 8
            4 -> 10
            6 -> 7
            9 -> 11
            else -> 6
        }
    }
}
