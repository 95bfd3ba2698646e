package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import startup.ContextInstaller;

/** The reboot dialog: shown again under its tag while it is still up, it is the same dialog. */
@RunWith(RobolectricTestRunner.class)
public class RouterRebootDialogFragmentTest {

    @Test
    public void showingItAgainWhileAddedGivesTheSameDialog() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        RouterRebootDialogFragment first = RouterRebootDialogFragment.showRebootDialog(activity, RouterRebootDialogFragment.TAG, false, false);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(first.isAdded());
        // the activity has saved its state (it went to the background) when the second show comes
        controller.saveInstanceState(new Bundle());

        RouterRebootDialogFragment second = RouterRebootDialogFragment.showRebootDialog(activity, RouterRebootDialogFragment.TAG, true, false);
        assertSame(first, second);
    }
}
