/*
 * Opens the agreement screen with a type extra and checks what its WebView loads. open installs
 * the app context before each build. The first test reads the loaded URL from the WebView's shadow
 * and confirms the shipped asset holds the anchor that URL points at. The second calls the
 * screen's WebViewClient error callback directly, then checks the retry view and the reload its
 * tap triggers.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import app.deviceadd.IdRes;
import startup.ContextInstaller;

/** The agreement screen that the router list's protocol dialog links to. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    private UserAgreementActivity open(int type) {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class)
                .putExtra("user_agreement_type", type);
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void privacyTypeOpensThePrivacySectionOfTheShippedAgreement() throws Exception {
        UserAgreementActivity activity = open(1);
        WebView web = activity.findViewById(IdRes.wb_cloud_registration_protocol);
        String url = shadowOf(web).getLastLoadedUrl();
        // Type 1 adds the fragment privateProtocal to the asset URL. That spelling must match the
        // id in the HTML, which the next lines check.
        assertEquals("file:///android_asset/agreement/useragreement.html#privateProtocal", url);
        try (InputStream in = activity.getAssets().open("agreement/useragreement.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("id=\"privateProtocal\""));
        }
    }

    @Test
    public void loadErrorShowsRetryAndATapLoadsTheAgreementAgain() {
        // Type 0 loads the plain asset URL with no fragment, as the final assert shows.
        UserAgreementActivity activity = open(0);
        WebView web = activity.findViewById(IdRes.wb_cloud_registration_protocol);
        View retry = activity.findViewById(IdRes.eta_cloud_registration_protocol_error);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "file:///android_asset/agreement/useragreement.html");
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Loading about:blank first changes the last loaded URL. The assert below can then only
        // pass if the retry tap loaded the agreement again.
        web.loadUrl("about:blank");
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("file:///android_asset/agreement/useragreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
