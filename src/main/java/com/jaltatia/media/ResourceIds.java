/*
 * Holds three public integer constants that other code can reference by name.
 */
package com.jaltatia.media;

public final class ResourceIds {

    public static final int ID_7F080279 = 2131231353;
    public static final int ID_7F080AF8 = 2131233528;
    public static final int ID_7F080AF9 = 2131233529;
}
