/*
 * Collects a plugin name, plugin version and web core version from tag name and value pairs, one
 * pair per setText call. setText logs and returns false for a null name or value, and returns
 * false for an unknown tag without changing anything. Otherwise it stores the value in the
 * matching field and returns true. toString prints the three fields in a framed block.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.util.LogUtil;

public class VersionInfo {
	public final static String XML_TAG_PLUGIN_NAME = "plugin_name";
	public final static String XML_TAG_PLUGIN_VERSION = "plugin_version";
	public final static String XML_TAG_WEBCORE_VERSION = "webcore_version";

    public String pluginName;
    public String pluginVersion;
    public String webcoreVersion;

	public boolean setText(String name, String value) {
		if (name == null) {
			LogUtil.error("Error null name.");
			return false;
		}
		if (value == null) {
			LogUtil.error("Error null value.");
			return false;
		}
		LogUtil.debug("setText, name=" + name + ";value=" + value);
		if (name.equals(XML_TAG_PLUGIN_NAME)) {
			this.pluginName = value;
		} else if (name.equals(XML_TAG_PLUGIN_VERSION)) {
			this.pluginVersion = value;
		} else if (name.equals(XML_TAG_WEBCORE_VERSION)) {
			this.webcoreVersion = value;
		} else {
			return false;
		}
		return true;
	}

    public String toString() {
        return new String("\n\n-------  Version info  -------\n"
                + "pluginName :" + pluginName
                + "\npluginVersion :" + pluginVersion
                + "\nwebcoreVersion :" + webcoreVersion
                + "\n\n\n------ Version info end  -------\n");
    }
}
