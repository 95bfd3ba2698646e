/*
 * Hosts the Ipv6Setting React component and lets callers push an IPv6RebootEvent with payload 0 to
 * it.
 */
package com.jaltatia.reactnative.componententry;

import javax.annotation.Nullable;

public class TPRctIPV6Activity extends BaseReactActivity {

    public void sendIpv6RebootEvent() {
        sendEventToReact("IPv6RebootEvent", 0);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Ipv6Setting";
    }
}
