/*
 * Checks FoundDeviceAdapter's order, count and per-row views by creating and binding holders
 * directly, without a RecyclerView. The adapter is built from two lists. The expected order shows
 * that the first list holds the unbound routers and the second list holds the bound ones, which
 * come first. Sign-in state is read at bind time: clearing the account after the adapter exists
 * changes what a new bind of row 1 shows.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.main.model.FeatureConfig;
import app.router.base.R;
import startup.ContextInstaller;

/** The found-router list: bound routers first, then the unbound ones under a title that counts them while an account is signed in. */
@RunWith(RobolectricTestRunner.class)
public class FoundDeviceAdapterTest {

    /**
     * Only model, ip and onlineState are set; in this test 1 shows as online and 0 shows the
     * offline label.
     */
    private static FeatureConfig router(String model, int onlineState) {
        FeatureConfig device = new FeatureConfig();
        device.model = model;
        device.ip = "192.168.0.1";
        device.onlineState = onlineState;
        return device;
    }

    /**
     * The helper mimics RecyclerView: it creates a holder for the position's own view type under a
     * throwaway parent, then binds that position.
     */
    private static View row(FoundDeviceAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void boundRoutersComeFirstAndTheUnboundOnesAreCountedUnderTheirTitle() {
        // The context is installed before AppPrefs is used.
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        // A saved username counts as a signed-in account, and that is what lets the unbound title
        // show.
        AppPrefs.saveUsername("user@example.com");
        FoundDeviceAdapter adapter = new FoundDeviceAdapter(
                new ArrayList<>(Arrays.asList(router("AX10", 1), router("AX20", 0))),
                new ArrayList<>(Arrays.asList(router("C6", 1))));

        // The count is three: two unbound routers plus one bound one, and no separate title row.
        assertEquals(3, adapter.getItemCount());
        View bound = row(adapter, 0);
        assertEquals("C6", ((TextView) bound.findViewById(R.id.router_item_model)).getText().toString());
        assertEquals(View.GONE, bound.findViewById(R.id.router_item_title_tv).getVisibility());
        assertEquals(View.VISIBLE, bound.findViewById(R.id.router_item_more_iv).getVisibility());
        View firstUnbound = row(adapter, 1);
        assertEquals("AX10", ((TextView) firstUnbound.findViewById(R.id.router_item_model)).getText().toString());
        // The title is formatted with the count of unbound routers, here 2, and is carried by the
        // first unbound row itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.router_select_find_unbind_device, 2),
                ((TextView) firstUnbound.findViewById(R.id.router_item_title_tv)).getText().toString());
        assertEquals(View.GONE, firstUnbound.findViewById(R.id.router_item_offline_tv).getVisibility());
        View offline = row(adapter, 2);
        // AX20 is the second unbound row, so it has no title, and its onlineState of 0 shows the
        // offline label.
        assertEquals(View.GONE, offline.findViewById(R.id.router_item_title_tv).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.router_item_offline_tv).getVisibility());

        AppPrefs.clearAccount();
        // Only a fresh bind after the account is cleared shows the title gone.
        assertEquals(View.GONE, row(adapter, 1).findViewById(R.id.router_item_title_tv).getVisibility());
    }
}
