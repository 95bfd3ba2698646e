/*
 * Builds FeedbackContactActivity after installing the context and types into its number field. The
 * warning changes with no looper idling, so it is updated synchronously by setText. Saving is the
 * title bar's right button. It leaves the screen open and stores nothing for text that is not a
 * number, and it stores a spaced international number exactly as typed and finishes.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deviceadd.IdRes;
import startup.ContextInstaller;

/** The feedback contact screen: the number is checked as it is typed, and only a phone number is saved. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackContactActivityTest {

    @Test
    public void warnsOnANonNumberAndSavesOnlyAPhoneNumber() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        FeedbackContactActivity activity = Robolectric.buildActivity(FeedbackContactActivity.class).setup().get();
        EditText number = activity.findViewById(IdRes.et_feedback_phone_number);
        View warning = activity.findViewById(IdRes.phone_warning_tv);
        View save = activity.findViewById(IdRes.btn_base_title_bar_right);

        number.setText("call me");
        assertEquals(View.VISIBLE, warning.getVisibility());
        save.performClick();
        assertFalse(activity.isFinishing());
        // Nothing has been saved at this point, so the stored contact reads back as an empty
        // string.
        assertEquals("", AppPrefs.getContact());

        // Spaces and a leading plus sign are accepted.
        number.setText("+44 20 7946 0958");
        assertEquals(View.GONE, warning.getVisibility());
        save.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("+44 20 7946 0958", AppPrefs.getContact());
    }
}
