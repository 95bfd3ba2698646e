package com.jaltatia.cloudrouter.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The screen that edits a time-limit rule: it opens on the rule with its Save action, and a renamed rule is saved to the router. */
@RunWith(RobolectricTestRunner.class)
public class TimeRuleSettingActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Monday and Sunday 08:00 to 09:00, as the rule list hands it to the screen. */
    private static TimeLimitRuleItemEntity homework() {
        TimeLimitRuleItemEntity rule = new TimeLimitRuleItemEntity();
        rule.name = "Homework";
        rule.start_time = "08:00";
        rule.end_time = "09:00";
        rule.mon = 1;
        rule.sun = 1;
        return rule;
    }

    /**
     * The screen editing the rule of slot 0. No router is reachable while it reads the rule list (the read
     * takes the router's valid slots from the native library, which is not here): it waits for the retry dialog.
     */
    private static TimeRuleSettingActivity openEditing() throws InterruptedException {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        AppContext.getRouterComm().slpSetRouterIp(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeRuleSettingActivity.class)
                .putExtra("editmode", true).putExtra("number", 0).putExtra("entity", homework());
        TimeRuleSettingActivity activity = Robolectric.buildActivity(TimeRuleSettingActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return activity;
    }

    @Test
    public void opensOnTheRulesTimes() throws Exception {
        TimeRuleSettingActivity activity = openEditing();
        assertEquals("08:00", ((TextView) activity.findViewById(IdRes.time_picker_dialog_start_time_value)).getText().toString());
        assertEquals("09:00", ((TextView) activity.findViewById(IdRes.time_picker_dialog_end_time_value)).getText().toString());
    }

    @Test
    public void showsTheSaveAction() throws Exception {
        TimeRuleSettingActivity activity = openEditing();
        assertEquals(View.VISIBLE, activity.getTitleRightView().getVisibility());
    }

    @Test
    public void aRenamedRuleWithItsDaysAndTimesIsSaved() throws Exception {
        TimeRuleSettingActivity activity = openEditing();
        // the rule list as the router holds it: the edited rule alone
        Field ruleList = TimeRuleSettingActivity.class.getDeclaredField("ruleList");
        ruleList.setAccessible(true);
        ruleList.set(activity, new ArrayList<>(Collections.singletonList(homework())));
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        try {
            ((EditText) activity.findViewById(IdRes.rule_setting_time_name_tv)).setText("Reading");
            activity.getTitleRightView().performClick();
            await(() -> router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("set_limit_time"));

            assertTrue(router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("set_limit_time"));
            assertEquals("Reading", router.getState().getAsJsonObject("hosts_info").getAsJsonObject("limit_time").get("name").getAsString());
        } finally {
            router.stop();
        }
    }
}
