/*
 * Holds plugin counts by category: excellent, good, updatable, installed, not installed.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetDevicePluginsNumResult {

    public int excellentNum;
    public int goodNum;
    public int canUpdateNum;
    public int installedNum;
    public int notInstalledNum;
}
