package com.jaltatia.image.imageloader;

import android.content.Context;

import i4.a_2;

import m3.g_2;
import m3.h_2;

import tracelog.MethodTrace;

/**
 * Glide module that sets global builder options and registers no components.
 */
public class TPGlideModule implements a_2 {
    @Override
    public void applyOptions(Context context, h_2 builder) {
        MethodTrace.enter(1122);
        // Supplies a new v3.a_2 built with the argument 1 to the builder.
        builder.b(new v3.a_2(1));
        MethodTrace.exit(1122);
    }

    @Override
    public void registerComponents(Context context, g_2 glide) {

    }
}
