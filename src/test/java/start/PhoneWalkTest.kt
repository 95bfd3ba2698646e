package start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start on a phone of 360 by 740 dp, walked by touch from the first screen through the tabs and the discover
 * pages, the Mine screens and a dialog, the sign-in and its dialogs to a device's page and its tabs: each tap is a finger's touch that must reach its view, and no
 * control on the way is 0 px or off the screen (each step's screen: target/walk).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp::class, qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    @Test
    fun eachControlOnTheWayIsOnTheScreenAndTakesItsTouch() {
        val faults = mutableListOf<String>()
        val stop = runCatching { StartScreen().apply { this.faults = faults }.walk(WALK) }.exceptionOrNull()
        assertEquals("", (faults + listOfNotNull(stop?.let { "the walk stopped: $it" })).joinToString("\n"))
    }

    private companion object {
        val WALK = listOf("Account protocol agree", "Main tab devices", "Main tab messages", "Main tab discover",
            "detailFooterText", "back", "Video", "videoDurationText", "back", "Information", "search_src_text", "back",
            "Main tab mine", "mine_menu_favorite_layout", "back", "mine_menu_album_layout", "back", "mine_menu_about_layout",
            "back", "mine_menu_feedback_layout", "back", "mine_menu_tool_layout", "tool_clear_cache_layout", "Common confirm",
            "back", "mine_menu_device_manager", "alert_line5", "back", "back", "mine_menu_login_tv", "settings_list_container",
            "account_auto_complete_tv=user@example.com", "common_edit_text_commonedit=Secret#1", "account_login_login_tv",
            "Cancel", "account_login_login_tv", "Front door camera", "Playback", "Messages")
    }
}
