/*
 * Builds a PortSwitchTask around a loading dialog and a retry dialog, runs PortSwitchResult with
 * two result codes, and checks the dialogs after each run. The SelectWanModeActivity is built
 * without setup, so it has not been created. The dialogs are made on a separate host activity that
 * is set up, so they can be shown.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ContextInstaller;

/** The set-up guide's WAN port switch answer: a failed switch closes the loading dialog (the retry dialog shows for an unreachable router). */
@RunWith(RobolectricTestRunner.class)
public class PortSwitchResultTest {

    @Test
    public void aFailedSwitchClosesTheLoadingDialog() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingWanModeActivity screen = Robolectric.buildActivity(SettingWanModeActivity.class).get();
        LoadingDialog loading = DialogUtil.createLoadingDialog(host, "switching");
        LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(host);
        PortSwitchTask task = new PortSwitchTask(screen, loading, "wan2", retryDialog);

        // The loading dialog is shown again before each result, so each run's close is checked on
        // its own.
        loading.show();
        new PortSwitchResult(task, -40210).run();
        assertFalse(loading.isShowing());

        loading.show();
        new PortSwitchResult(task, -1).run();
        assertFalse(loading.isShowing());
        // Only the second result code is checked to bring up the retry dialog.
        assertTrue(retryDialog.isShowing());
    }
}
