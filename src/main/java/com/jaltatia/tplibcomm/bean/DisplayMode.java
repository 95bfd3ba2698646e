/*
 * Serializable, mutable pair of a display-mode number and whether that mode is supported. The
 * constructor sets both, and the setters can change either later.
 */
package com.jaltatia.tplibcomm.bean;

import java.io.Serializable;

public class DisplayMode implements Serializable {

    int displayMode;

    boolean isSupport;

    public DisplayMode(int displayMode, boolean isSupport) {
        this.displayMode = displayMode;
        this.isSupport = isSupport;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    public boolean isSupport() {
        return this.isSupport;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setSupport(boolean support) {
        this.isSupport = support;
    }
}
