/*
 * Shows an action sheet from the React module over a resumed Robolectric activity and finds its
 * list by walking the dialog's view tree. Each test passes options with a cancel index and a
 * callback that records its first argument. It then idles the main looper and taps list position
 * 1. The list leaves out the cancel entry, and the reported index is the tapped option's place in
 * the array passed in, counting cancel.
 */
package com.jaltatia.reactnative.rctmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The router's React screens ask the native side for an action sheet and get the tapped index. */
@RunWith(RobolectricTestRunner.class)
public class TPRctActionSheetAndroidModuleTest {

    @Test
    public void actionSheetListsTheOptionsWithoutCancelAndReportsTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // onHostResume makes the activity the context's current one, which the module needs to
        // show a dialog on.
        context.onHostResume(activity);
        final List<Object> picked = new ArrayList<>();

        // Cancel at index 2 is dropped, so the list holds Reboot and Reset.
        new TPRctActionSheetAndroidModule(context).showActionSheetWithOptions(
                JavaOnlyMap.of("title", "Router", "options", JavaOnlyArray.of("Reboot", "Reset", "Cancel"), "cancelButtonIndex", 2),
                args -> picked.add(args[0]));
        // Runs pending main-looper tasks so that a dialog shown from one of them is up before it
        // is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = find(sheet.getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Reset", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Position 1 reports 1 here because the removed Cancel came after Reset and shifts
        // nothing.
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked.get(0));
        // A tap also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aTapAfterALeadingCancelReportsTheOptionsOwnIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        final List<Object> picked = new ArrayList<>();

        // With Cancel first at index 0, list position 0 is Reboot and position 1 is Reset.
        new TPRctActionSheetAndroidModule(context).showActionSheetWithOptions(
                JavaOnlyMap.of("options", JavaOnlyArray.of("Cancel", "Reboot", "Reset"), "cancelButtonIndex", 0),
                args -> picked.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("Reset", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        list.performItemClick(null, 1, 1);
        // Reset's index in the passed options is 2, one past its list position, because the
        // leading Cancel is counted.
        assertEquals(2, picked.get(0));
    }

    /**
     * Searches depth-first from view, visiting children in index order, and returns the first
     * instance of type, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
