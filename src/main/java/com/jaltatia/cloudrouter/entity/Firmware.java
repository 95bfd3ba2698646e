/*
 * Describes one firmware entry with string metadata. mIsValid defaults to false and fwVer to null
 * until they are set.
 */
package com.jaltatia.cloudrouter.entity;

public class Firmware {
    public String fwId;
    public String fwType;
    public String fwReleaseDate;
    public String fwReleaseLogUrl;
    public String fwReleaseLog;
    public String fwLocation;
    public boolean mIsValid;
    public String fwVer = null;
}
