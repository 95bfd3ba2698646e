/*
 * Holds old and new SSIDs and passwords for the 2G, 5G, 5G1, 5G4 and BS networks, a BS enable
 * flag, and whether WiFi must reconnect.
 */
package com.jaltatia.cloudrouter.entity;

public class GuidanceEntity {

    public String oldBSSSID;
    public String wifiBSSSID;
    public String wifiBSPWD;
    public boolean enableBS;

    public String old2GSSID;
    public String old5GSSID;

    public String wifi2GSSID;
    public String wifi5GSSID;

    public String wifi2GPWD;
    public String wifi5GPWD;

    public String old5G1SSID;
    public String wifi5G1SSID;
    public String wifi5G1PWD;
    public String old5G4SSID;
    public String wifi5G4SSID;
    public String wifi5G4PWD;

    public boolean needWifiReconnect;
}
