/*
 * Describes an app update: version code and name, change log, download URL.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudAppUpdateEntity {
    public int versionCode;
    public String versionName;
    public String versionLog;
    public String appUrl;
}
