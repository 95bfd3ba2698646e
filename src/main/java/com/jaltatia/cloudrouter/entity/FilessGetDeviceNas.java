/*
 * Holds mount info as a list of string-keyed maps of device entries.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;
import java.util.Map;

public class FilessGetDeviceNas {

    public ArrayList<Map<String, FilessGetDeviceSingleInfo>>  mount_info;

}
