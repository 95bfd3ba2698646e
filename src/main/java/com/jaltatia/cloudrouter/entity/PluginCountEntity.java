/*
 * Stores plugin counts as strings and converts them to ints on request, trimming spaces first, so
 * " 3 " reads as 3. The show_order list is returned as is or joined into one space-separated
 * string.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class PluginCountEntity {
    public String can_update;
    public String excellent_num;

    public String good_num;
    public String manual_installed;
    public String not_installed;
    public String pre_installed;

    public String pre_updating;

    public List<String> show_order;

    /**
     * Unlike the getters that return -1 for null, this getter and the other unchecked ones throw
     * when the field is null. Non-numeric text throws NumberFormatException.
     */
    public int getCanUpdate() {
        return Integer.parseInt(can_update.trim());
    }

    public int getExcellentNum() {
        if (excellent_num != null) {
            return Integer.parseInt(excellent_num.trim());
        } else {
            return -1;
        }
    }

    public int getGoodPluginsNum() {
        if (good_num != null) {
            return Integer.parseInt(good_num.trim());
        } else {
            return -1;
        }
    }

    public int getManualInstalled() {
        return Integer.parseInt(manual_installed.trim());
    }

    public int getNotInstalled() {
        return Integer.parseInt(not_installed.trim());
    }

    public List<String> getPluginsOrder() {
        return show_order;
    }

    public int getPreInstalled() {
        return Integer.parseInt(pre_installed.trim());
    }

    public int getPreUpdating() {
        if (pre_updating != null) {
            return Integer.parseInt(pre_updating.trim());
        } else {
            return -1;
        }
    }

    /**
     * Appends a space after every entry, so a list of a and b gives "a b ". An empty list gives an
     * empty string.
     */
    public String getgetPluginsOrderString() {
        String retString = "";
        for (int i = 0; i < show_order.size(); i++) {
            retString += show_order.get(i) + " ";
        }
        return retString;
    }
}
