/*
 * Checks that the plugin details screen opens and leaves the size text empty when started with a
 * plugin_id that has no row in the app list. The test's app list provider and a MarketService
 * binder are registered first, so the screen's query and its service binding both find something
 * to talk to.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.database.MarketContentProviderTest;
import com.jaltatia.cloudrouter.service.MarketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deviceadd.IdRes;
import startup.ContextInstaller;

/** A plugin's details screen: opened for a plugin that the app list has no row for, it opens and shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class MarketAppInfoActivityTest {

    @Test
    public void opensForAPluginWithNoRowInTheAppList() {
        Application app = RuntimeEnvironment.getApplication();
        ContextInstaller.install(app);
        Robolectric.setupContentProvider(MarketContentProviderTest.AppList.class, MarketContentProvider.appListUri.getAuthority());
        // bindService for MarketService hands back the binder of a service built here, since no
        // service is started for real.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MarketService.class),
                Robolectric.buildService(MarketService.class).get().onBind(null));
        Intent intent = new Intent(app, MarketAppInfoActivity.class).putExtra("plugin_id", "not_in_the_list");

        MarketAppInfoActivity activity = Robolectric.buildActivity(MarketAppInfoActivity.class, intent).setup().get();
        // The expected outcome for the missing row is empty text, not a crash.
        assertEquals("", ((TextView) activity.findViewById(IdRes.plugin_info_size_tv)).getText().toString());
    }
}
