/*
 * Checks that on the LAN settings screen, once the mode item has been filled from the
 * StandInRouter's answer, tapping the item shows a SingleChoiceDialog. The router is stopped as
 * soon as the item is filled, and the checks after that concern only the dialog.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.SingleChoiceDialog;
import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The LAN settings screen: tapping its mode item offers the choice of automatic and manual address. */
@RunWith(RobolectricTestRunner.class)
public class RouterLanSettingsActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingTheModeItemShowsTheModeChoice() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);

        RouterLanSettingsActivity activity = Robolectric.buildActivity(RouterLanSettingsActivity.class).setup().get();
        // This id comes from the com.jaltatia.ipc R class, not from IdRes as in the other screens'
        // tests.
        DoubleTextImageViewItem modeItem = activity.findViewById(R.id.dtiv_cloud_lan_setting_param);
        // An empty right text means the item has not been filled yet. The wait ends on the first
        // non-empty text or after 10 seconds.
        await(() -> !modeItem.getRightText().isEmpty());
        router.stop();

        modeItem.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null if no dialog was shown, and instanceof is false for null, so
        // this also catches a tap that showed nothing.
        assertTrue(shown instanceof SingleChoiceDialog);
        assertTrue(shown.isShowing());
    }
}
