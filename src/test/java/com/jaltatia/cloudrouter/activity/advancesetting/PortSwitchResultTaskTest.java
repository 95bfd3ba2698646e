/*
 * Checks that PortSwitchResultTask closes the switching dialog for a failed result code, and that
 * code -1 also shows the error dialog. The dialogs are created on a plain Activity taken through
 * setup. RouterNetSettingsActivity is only built, never created, and serves as the task's screen.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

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

/** The WAN port switch's answer: a failed switch closes the switching dialog (the retry dialog shows for an unreachable router). */
@RunWith(RobolectricTestRunner.class)
public class PortSwitchResultTaskTest {

    @Test
    public void aFailedSwitchClosesTheSwitchingDialog() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // get() without setup() means this screen's onCreate never runs.
        RouterNetSettingsActivity screen = Robolectric.buildActivity(RouterNetSettingsActivity.class).get();
        // Both dialogs belong to the set-up host activity.
        LoadingDialog switching = DialogUtil.createLoadingDialog(host, "switching");
        LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(host);
        PortSwitchTask task = new PortSwitchTask(screen, switching, "wan2", 0, errorDialog);

        switching.show();
        // run() is called directly, so the dialog state can be checked on the next line without
        // idling a looper.
        new PortSwitchResultTask(task, -40210).run();
        assertFalse(switching.isShowing());

        switching.show();
        // The switching dialog is shown again first, so this second code's effect is checked on
        // its own.
        new PortSwitchResultTask(task, -1).run();
        assertFalse(switching.isShowing());
        assertTrue(errorDialog.isShowing());
    }
}
