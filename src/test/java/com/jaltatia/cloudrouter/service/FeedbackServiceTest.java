/*
 * Starts FeedbackService with the user marked as logged in and waits for the new-feedback flag in
 * AppPrefs. Meanwhile a StandInRouter built with a StandInCloud from the JSON files answers at the
 * saved router address. The flag is polled every 50 ms for up to 10 seconds. The service is
 * destroyed and the router stopped before the assert, so a timeout still leaves both stopped.
 */
package com.jaltatia.cloudrouter.service;

import static org.junit.Assert.assertTrue;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppContext;
import startup.ContextInstaller;
import stubs.cloud.StandInCloud;
import stubs.router.StandInRouter;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    @Test
    public void signedInUserGetsTheNewFeedbackBadgeWhenTheCloudHasUnreadAnswers() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"),
                new StandInCloud(new String(Files.readAllBytes(Paths.get("stubs/cloud/cloud.json")), "UTF-8")));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        AppContext.setLoggedIn(true);

        // Only create() is driven and no start command is sent, so the check must begin from the
        // service's creation.
        ServiceController<FeedbackService> service = Robolectric.buildService(FeedbackService.class).create();
        long deadline = System.currentTimeMillis() + 10000;
        // The deadline bounds the wait. If the flag never comes, the loop ends and the assert
        // below fails.
        while (!AppPrefs.hasNewFeedback() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        service.destroy();
        router.stop();
        assertTrue(AppPrefs.hasNewFeedback());
    }
}
