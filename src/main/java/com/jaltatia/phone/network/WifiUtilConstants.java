package com.jaltatia.phone.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi channel numbers by centre frequency (MHz): 2.4 GHz channels 1-13 every 5 MHz from 2412 and
 * channel 14 at 2484; 5 GHz channels 36-165 at 5000 + 5 * channel.
 */
public final class WifiUtilConstants {
    public static final Map<Integer, Integer> MAP_2G;
    public static final Map<Integer, Integer> MAP_5G;

    static {
        Map<Integer, Integer> map2g = new HashMap<>();
        for (int channel = 1; channel <= 13; channel++) {
            map2g.put(2407 + 5 * channel, channel);
        }
        map2g.put(2484, 14);
        MAP_2G = Collections.unmodifiableMap(map2g);
        Map<Integer, Integer> map5g = new HashMap<>();
        for (int channel = 36; channel <= 165; channel++) {
            map5g.put(5000 + 5 * channel, channel);
        }
        MAP_5G = Collections.unmodifiableMap(map5g);
    }

    private WifiUtilConstants() {
    }
}
