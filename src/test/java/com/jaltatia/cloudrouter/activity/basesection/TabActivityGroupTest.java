package com.jaltatia.cloudrouter.activity.basesection;

import static org.junit.Assert.assertEquals;

import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AppContext;
import startup.ContextInstaller;

/** The router's tab bar: a tab chosen by its index (status, topology, application, settings) is the one clicked. */
@RunWith(RobolectricTestRunner.class)
public class TabActivityGroupTest {

    @Test
    public void indexTwoClicksTheApplicationTab() {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        AppContext.RouterRepository.reset();
        TabActivityGroup activity = Robolectric.buildActivity(TabActivityGroup.class).create().get();
        // each tab's own listener opens its page in the group; here a click only records the tab
        final List<Integer> clicked = new ArrayList<>();
        for (int id : new int[] {R.id.status_layout, R.id.topo_layout, R.id.application_layout, R.id.settings_layout}) {
            activity.findViewById(id).setOnClickListener(v -> clicked.add(v.getId()));
        }

        activity.selectTab(2);
        assertEquals(Collections.singletonList(R.id.application_layout), clicked);
    }
}
