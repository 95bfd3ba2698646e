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

/** The reconnect dialog: shown again under its tag while it is still up, it is the same dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectDialogFragmentTest {

    @Test
    public void showingItAgainWhileAddedGivesTheSameDialog() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        Bundle args = new Bundle();
        args.putInt(ReconnectDialogFragment.EXTRA_RECONNECT_TYPE, ReconnectDialogFragment.TYPE_REBOOT);
        args.putString(ReconnectDialogFragment.EXTRA_SSID, "router");
        ReconnectDialogFragment first = ReconnectDialogFragment.showReconnectDialog(activity, ReconnectDialogFragment.TAG, args);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(first.isAdded());
        // the activity has saved its state (it went to the background) when the second show comes
        controller.saveInstanceState(new Bundle());

        ReconnectDialogFragment second = ReconnectDialogFragment.showReconnectDialog(activity, ReconnectDialogFragment.TAG, new Bundle(args));
        assertSame(first, second);
        // its view destroyed, the dialog stops its reconnect thread, which would report to the next test's looper
        controller.destroy();
    }
}
