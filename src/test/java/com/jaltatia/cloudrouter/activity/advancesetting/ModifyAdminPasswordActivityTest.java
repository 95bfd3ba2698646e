/*
 * Runs ModifyAdminPasswordActivity against a StandInRouter. The router is saved, local devices are
 * requested, and the test switches to that device before the screen opens. A too-short new
 * password shows the warning once posted work has run. A full change sends chg_pwd with the old
 * and new passwords and then a login. The router records its calls in a calls array and stores the
 * login under the key "null", which the test reads back. The @After step clears state that
 * outlives a test.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.TPEditor;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.core.base.StringRes2;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/**
 * The admin password screen: a new password the router's rule refuses shows the warning; an
 * accepted one is set on the router, which is then signed in to again with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyAdminPasswordActivityTest {

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper between checks; on timeout it
     * returns quietly.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void forgetTheRouter() {
        // the library's router address and the chosen router outlive a test in this sandbox
        AppContext.getRouterComm().slpSetRouterIp(null);
        AppContext.RouterRepository.reset();
    }

    @Test
    public void refusesAShortPasswordAndSetsAnAcceptedOne() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        // Local devices are requested first so that getLocalDevice has a device whose id can be
        // switched to.
        AppContext.RouterRepository.requestLocalDevices();
        // The switch must return 0, as the assertion shows; the screen is opened only after the
        // router is the current device.
        assertEquals(0, AppContext.RouterRepository.switchDevice(AppContext.RouterRepository.getLocalDevice().deviceId));

        ModifyAdminPasswordActivity activity = Robolectric.buildActivity(ModifyAdminPasswordActivity.class).setup().get();
        TPEditor oldPassword = activity.findViewById(IdRes.et_cloud_account_modify_password);
        TPEditor newPassword = activity.findViewById(IdRes.et_cloud_account_modify_new_password);
        TPEditor confirm = activity.findViewById(IdRes.et_cloud_account_modify_new_password_again);
        TextView warning = activity.findViewById(IdRes.tv_cloud_account_modify_password_warning);

        // "ab1" has 3 characters, below the rule's minimum of 6.
        newPassword.setText("ab1");   // the router's rule for system.chg_pwd.new_pwd: 6 to 15 characters
        // Idling lets the posted length check update the warning.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(activity.getString(StringRes2.password_input_notice), warning.getText().toString());

        oldPassword.setText("admin1");
        // "newpass12" has 9 characters, inside the 6 to 15 range, so no warning blocks the
        // confirm.
        newPassword.setText("newpass12");
        confirm.setText("newpass12");
        activity.findViewById(IdRes.btn_cloud_account_modify_password_confirm).performClick();
        // The wait is for the login, which follows the password change; calls is absent until the
        // router records a first call.
        await(() -> router.getState().getAsJsonArray("calls") != null
                && router.getState().getAsJsonArray("calls").toString().contains("login"));
        router.stop();
        JsonObject chg = router.getState().getAsJsonObject("system").getAsJsonObject("chg_pwd");
        assertEquals("admin1", chg.get("old_pwd").getAsString());
        assertEquals("newpass12", chg.get("new_pwd").getAsString());
        assertTrue(router.getState().getAsJsonArray("calls").toString().contains("chg_pwd"));
        // Logging in again with the new password shows that the screen stored the password it had
        // just set.
        assertEquals("newpass12", router.getState().getAsJsonObject("login").getAsJsonObject("null").get("password").getAsString());
    }
}
