/*
 * Carries one plugin's details, mostly as strings. urlDecode rewrites each string field in place
 * by URL-decoding it as UTF-8. The int fields status and can_update are left untouched.
 * Implementing Serializable lets instances go through Java serialization.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PluginEntity implements Serializable{
    public String plugin_id;
    public String name;
    public String version;
    public String size;
    public int status;
    public String icon_url;
    public String app_icon_url;
    public String local_app_icon_url;
    public String webzip_url;
    public String local_webzip_url;
    public String last_version;
    public String last_size;
    public String tag;
    public String desc_url;
    public String app_desc_url;
    public String update_log;
    public String author;
    public String release_time;
    public String property;
    public int can_update;

    /**
     * Each call decodes again, so a%2520b becomes a%20b after one call and a b after a second. A
     * plus sign also turns into a space.
     */
    public void urlDecode() {
        try {
            plugin_id = urlDecode(plugin_id);
            name = urlDecode(name);
            version = urlDecode(version);
            size = urlDecode(size);
            icon_url = urlDecode(icon_url);
            app_icon_url = urlDecode(app_icon_url);
            local_app_icon_url = urlDecode(local_app_icon_url);
            webzip_url = urlDecode(webzip_url);
            local_webzip_url = urlDecode(local_webzip_url);
            last_version = urlDecode(last_version);
            last_size = urlDecode(last_size);
            tag = urlDecode(tag);
            desc_url = urlDecode(desc_url);
            app_desc_url = urlDecode(app_desc_url);
            update_log = urlDecode(update_log);
            author = urlDecode(author);
            release_time = urlDecode(release_time);
            property = urlDecode(property);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null through, so unset fields stay null instead of failing.
     */
    private String urlDecode(String content) throws UnsupportedEncodingException {
        if (content == null) {
            return null;
        }
        return URLDecoder.decode(content, "UTF-8");
    }
}
