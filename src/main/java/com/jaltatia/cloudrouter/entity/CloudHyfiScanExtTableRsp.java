/*
 * Pairs an error code with the Hyfi entity for a scan.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudHyfiScanExtTableRsp {
    public int error_code;
    public CloudHyfiEntity hyfi;
}
