/*
 * Drives the alias screen through Robolectric against a StandInRouter built with a StandInCloud,
 * both loaded from JSON files. setUp starts the router and saves its address as the discovered
 * router; tearDown stops it. open builds the activity with a device id, the current alias and a
 * length extra. save types an alias, taps the title bar's right button and pumps the main looper
 * until the activity finishes or a toast appears. The tests then check the finish and result code,
 * the cloud's stored state, or the toast text.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.cloud.StandInCloud;
import stubs.router.StandInRouter;

/** The rename screen of a router of the account, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceAliasActivityTest {
    private StandInRouter router;
    private StandInCloud cloud;

    @Before
    public void setUp() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        // Relative paths resolve against the process's working directory, so it must contain
        // stubs/cloud and stubs/router.
        cloud = new StandInCloud(new String(Files.readAllBytes(Paths.get("stubs/cloud/cloud.json")), "UTF-8"));
        router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"), cloud);
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        // start returns the address the router listens on. Saving it as a discovery result makes
        // it the router the app's requests go to.
        found.ip = router.start();
        AppPrefs.saveRouter(found);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the router here lets each setUp start a fresh one from the unchanged JSON file.
        router.stop();
    }

    private ModifyDeviceAliasActivity open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceAliasActivity.class)
                .putExtra("router_device_id", deviceId).putExtra("router_alias", "Home router").putExtra("router_length", 31);
        // setup() runs create, start and resume, so the views exist before the helper returns
        // them.
        return Robolectric.buildActivity(ModifyDeviceAliasActivity.class, intent).setup().get();
    }

    private void save(ModifyDeviceAliasActivity activity, String alias, boolean untilFinished) throws Exception {
        TPCommonEditTextCombine edit = activity.findViewById(IdRes.device_alias_et);
        edit.setText(alias);
        activity.findViewById(IdRes.btn_base_title_bar_right).performClick();
        // The wait lasts at most 10 seconds. With untilFinished true it loops until the activity
        // is finishing; otherwise it loops until any toast has been shown. On timeout it simply
        // returns, and the caller's asserts fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && (untilFinished ? !activity.isFinishing() : ShadowToast.getLatestToast() == null)) {
            // Idling the main looper runs callbacks posted to it, such as a reply handed back to
            // the UI. The sleep gives the request time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void savedAliasRenamesTheRouterInTheCloudAndCloses() throws Exception {
        // The alias assert below reads the fifth entry of the cloud's devices array, which the
        // test takes to be this id's device.
        ModifyDeviceAliasActivity activity = open("8011223344556677");
        save(activity, "Study", true);
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("Study", cloud.getState().getAsJsonArray("devices").get(4).getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void cloudRefusalKeepsTheScreenAndShowsTheErrorCode() throws Exception {
        ModifyDeviceAliasActivity activity = open("no-such-router");
        // Passing false stops the wait at the first toast, because a refusal leaves the screen
        // open and it never finishes.
        save(activity, "Study", false);
        assertFalse(activity.isFinishing());
        // The toast is expected to carry only the numeric code: StandInCloud.NOT_FOUND written as
        // a decimal string.
        assertEquals(String.valueOf(StandInCloud.NOT_FOUND), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliasWithIllegalCharactersOrTooLongCannotBeSaved() {
        ModifyDeviceAliasActivity activity = open("8011223344556677");
        TPCommonEditTextCombine edit = activity.findViewById(IdRes.device_alias_et);
        TextView save = activity.findViewById(IdRes.btn_base_title_bar_right);
        // The save button's state follows each setText with no tap. "!" disables it, and so does
        // this 33-character name, while a space and a digit are accepted.
        edit.setText("Study!");
        assertFalse(save.isEnabled());
        edit.setText("a-very-long-router-name-of-32-byt");
        assertFalse(save.isEnabled());
        edit.setText("Study 2");
        assertTrue(save.isEnabled());
    }
}
