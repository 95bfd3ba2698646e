/*
 * Checks the LAN mode picker with no router involved. Started with mode extra 1, it must check the
 * automatic button. Checking the manual button must then set result code 1 with mode 0 in the
 * result intent, both read through the activity's shadow.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.R;
import startup.ContextInstaller;

/** The LAN mode picker: it opens on the mode it is given and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class RouterLanSettingsModeActivityTest {

    @Test
    public void opensOnTheGivenModeAndReturnsThePickedOne() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterLanSettingsModeActivity.class).putExtra("mode", 1);
        RouterLanSettingsModeActivity activity = Robolectric.buildActivity(RouterLanSettingsModeActivity.class, intent).setup().get();
        RadioGroup group = activity.findViewById(R.id.rg_cloud_lan_settings_mode);
        assertEquals(R.id.btn_cloud_lan_settings_mode_auto, group.getCheckedRadioButtonId());

        // check() fires the group's change listener, which must set the result before this
        // returns, since nothing is idled in between.
        group.check(R.id.btn_cloud_lan_settings_mode_manual);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("mode", -1));
    }
}
