/*
 * Describes one plugin as string fields, with helpers that validate them and fill in nulls.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudGetPluginsEntity {
    public String pluginId;
    public String name;
    public String version;
    public String size;
    public String author;
    public String tag;
    public String updateLog;
    public String webZipForAppUrl;
    public String descForAppUrl;
    public String icoForAppUrl;
    public String goodIcoUrl;
    public String excellentImgUrl;
    public String releaseTime;
    public String property;
    public String canUpdate;

    /**
     * Treats a plugin as illegal when either its id or its name is null.
     */
    public boolean checkIllegal() {
        return pluginId == null || name == null;
    }

    /**
     * Replaces null with an empty string in every field except pluginId and name, which
     * checkIllegal tests.
     */
    public void checkNull() {
        version = noNull(version);
        size = noNull(size);
        author = noNull(author);
        tag = noNull(tag);
        updateLog = noNull(updateLog);
        webZipForAppUrl = noNull(webZipForAppUrl);
        descForAppUrl = noNull(descForAppUrl);
        icoForAppUrl = noNull(icoForAppUrl);
        releaseTime = noNull(releaseTime);
        property = noNull(property);
        canUpdate = noNull(canUpdate);
        goodIcoUrl = noNull(goodIcoUrl);
        excellentImgUrl = noNull(excellentImgUrl);

    }

    /**
     * Returns s unchanged, or an empty string when s is null.
     */
    public String noNull(String s) {
        if (s == null) {
            s = "";
        }
        return s;

    }
}
