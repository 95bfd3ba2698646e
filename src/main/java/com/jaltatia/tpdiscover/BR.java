package com.jaltatia.tpdiscover;

/**
 * The binding variable ids of the discover layouts, where the data-binding compiler would generate
 * them (0 stands for all variables).
 */
public class BR {
    public static final int _all = 0;
    public static final int checked = 1;
    public static final int favorite = 2;
    public static final int historyCase = 3;
    public static final int newCase = 4;
    public static final int refreshing = 5;
    public static final int searchMode = 6;
    public static final int selected = 7;
    public static final int viewModel = 8;
}
