/*
 * Finishes the WAN port load on the UI thread. On success it reads the current port key from the
 * router and shows its description. It also builds a hint from every other port's description
 * joined with "、". On an initial load it then shows the DHCP or bridge dialog by bridgeStatus,
 * otherwise it reloads WAN status.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

class WanPortListUpdater implements Runnable {

    final WanPortListLoader parent;

    WanPortListUpdater(WanPortListLoader parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        // A failed port load offers the retry instead of reading the port labels.
        if (parent.resultCode == 0) {
            SettingWanModeActivity activity = parent.parent.task.activity;

            activity.selectedPort = activity.routerConfig.slpGetStringValue("protocol", "wan", "wan_port").getStringValue().toString();
            activity.currentPortText.setText(activity.wanPortMap.getPortMap().get(activity.selectedPort));
            String text = "";
            // Ports a, b and c with a selected give the descriptions of b and c joined by "、".
            // With a single port the hint names none.
            for (String key : activity.wanPortMap.getPortMap().keySet()) {
                if (!key.equals(activity.selectedPort))
                    text += (text == "" ? activity.wanPortMap.getPortMap().get(key) : "、" + activity.wanPortMap.getPortMap().get(key));
            }
            activity.portHitsText.setText("此时" + text + "作为LAN1口");

            if (parent.parent.task.isInitialLoad) {

                if (activity.bridgeStatus == 0x00000000)
                    activity.showElinkDhcpDialog();
                else if (activity.bridgeStatus == 0x00000001)
                    activity.showElinkBridgeDialog();
                else
                    activity.reloadWanStatus();

            } else {
                activity.reloadWanStatus();
            }
        } else {
            parent.parent.task.retryDialog.show();
        }

    }
}
