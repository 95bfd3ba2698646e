/*
 * Base for display-mode descriptors: subclasses supply a native pointer and length, and mType
 * records the mode.
 */
package com.jaltatia.media.jni;

public abstract class AbstractDisplayInfo {
    public static final int TPPLAYER_DISPLAY_INFO_TYPE_NORMAL = 0;      // 常规显示模式
    public static final int TPPLAYER_DISPLAY_INFO_TYPE_FISH_EYE = 1;    // 鱼眼模式

    protected int mType;            // 显示模式

    public abstract long getNativePointer();
    public abstract int getNativeLength();
}
