/*
 * Shows SelectWanPortDialog on a host activity that implements its listener and records the picked
 * port. The port map goes into the arguments under "port" as a Serializable. Once the fragment
 * transaction and the main looper have run, the test counts the rows, reads one row's label and
 * taps it.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudrouter.app.res.R;

/** The WAN port picker: one row a port of the set-up screen's port map, a tap reports that port to the host. */
@RunWith(RobolectricTestRunner.class)
public class SelectWanPortDialogTest {

    /**
     * It is public and static so Robolectric can build it as an Activity. The dialog is expected
     * to reach it as its WanPortListener.
     */
    public static class Host extends Activity implements SelectWanPortDialog.WanPortListener {
        String picked;

        @Override
        public void onWanPortSelected(String portName) {
            picked = portName;
        }
    }

    @Test
    public void listsThePortsAndReportsTheTappedOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PortNameMap ports = new PortNameMap();
        ports.getPortMap().put("wan1", "1000M");
        ports.getPortMap().put("wan2", "2500M");
        Bundle args = new Bundle();
        args.putSerializable("port", ports);
        SelectWanPortDialog dialog = new SelectWanPortDialog();
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), "port");
        // show only queues the transaction. Executing it and idling the looper creates the
        // dialog's view before getView is read.
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = dialog.getView().findViewById(R.id.select_port_item_container);
        assertEquals(2, rows.getChildCount());
        // This relies on the map keeping insertion order. Row 1 should show the second value,
        // 2500M, and the tap should report its key, wan2.
        assertEquals("2500M", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("wan2", host.picked);
    }
}
