/*
 * Groups the PLC entry, the scan status, and connected and scanned extenders as lists of
 * string-keyed maps.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

public class CloudHyfiEntity {

    public CloudPLCEntity plc;

    public CloudHyfiExtBean scan_ext_status;

    public List<Map<String, CloudHyfiExtBean>> connected_ext;

    public List<Map<String, CloudHyfiExtBean>> scanned_ext;

}
