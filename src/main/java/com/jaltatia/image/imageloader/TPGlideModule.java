/*
 * Adjusts Glide's global configuration: applyOptions limits the resize service to one worker
 * thread, and registerComponents registers no extra components.
 */
package com.jaltatia.image.imageloader;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

import tracelog.MethodTrace;

public class TPGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MethodTrace.enter(1122);
        // Decodes and resizes on a single thread.
        builder.setResizeService(new FifoPriorityThreadPoolExecutor(1));
        MethodTrace.exit(1122);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
