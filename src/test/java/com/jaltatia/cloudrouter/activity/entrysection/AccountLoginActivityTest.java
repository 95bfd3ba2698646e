/*
 * Checks the cloud sign-in screen against a StandInRouter that carries a StandInCloud, both read
 * from JSON files. setUp clears the router library's address and the router repository, starts the
 * router and stores it as the current one, and tearDown stops it. signIn fills both fields, taps
 * login and idles the main looper until the screen finishes or 10 seconds pass. The two tests then
 * check where the screen went and what the app stored.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppContext;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.cloud.StandInCloud;
import stubs.router.StandInRouter;

/** The router's cloud sign-in, against the stand-in cloud: signed in, it lists the account's routers and opens the local-device screen; a refused password keeps the screen and no token. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh router.
     */
    private StandInRouter router;

    @Before
    public void setUp() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        // the library's router address and the routers outlive a test in this sandbox
        AppContext.getRouterComm().slpSetRouterIp(null);
        AppContext.RouterRepository.reset();
        router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"),
                new StandInCloud(new String(Files.readAllBytes(Paths.get("stubs/cloud/cloud.json")), "UTF-8")));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
    }

    @After
    public void tearDown() throws Exception {
        // This runs even when a test fails, so the router never outlives its test.
        router.stop();
    }

    /**
     * Fills in account and password, taps login, and returns once the screen is finishing or after
     * 10 seconds. A refused sign-in never finishes, so it always waits the full time.
     */
    private AccountLoginActivity signIn(String account, String password) throws Exception {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((TPCommonEditTextCombine) activity.findViewById(IdRes.account_login_id_autotv)).setText(account);
        ((TPCommonEditTextCombine) activity.findViewById(IdRes.account_login_pwd_et)).setText(password);
        activity.findViewById(IdRes.account_login_login_tv).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void signedInTheAccountsRoutersAreListedAndTheLocalDeviceScreenOpens() throws Exception {
        AccountLoginActivity activity = signIn("user@example.com", "Secret#1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@example.com", AppPrefs.getCloudUsername());
        // The first device's display name is expected to match the cloud's data for this account.
        assertEquals("Home router", AppContext.deviceManager.getDeviceList().get(0).getDisplayName());
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndForgetsTheSignIn() throws Exception {
        AccountLoginActivity activity = signIn("user@example.com", "wrong");
        assertFalse(activity.isFinishing());
        // A refused password must leave no token behind as well as keep the screen open.
        assertNull(AppPrefs.getCloudToken());
    }
}
