package com.jaltatia.cloudrouter.activity.initsetting;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router's WAN ports (the function module's wan_port_list entries) with the name or rate text
 * each shows; the WAN set-up screen hands it to SelectWanPortDialog under "port".
 */
public class PortNameMap implements Serializable {
    private final LinkedHashMap<String, String> portMap = new LinkedHashMap<>();

    public Map<String, String> getPortMap() {
        return portMap;
    }

    public Map<String, String> getPortNames() {
        return portMap;
    }

    public Map<String, String> getMap() {
        return portMap;
    }
}
