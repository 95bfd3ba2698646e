package com.jaltatia.image.imageloader;

import java.io.InputStream;

import tracelog.MethodTrace;

import r3.c_2;

import z3.d_2;

/**
 * Model loader that makes a TPGlideFetcher for each path, using the image source given at
 * construction.
 */
public class TPGlideImageLoader implements d_2<String, InputStream> {
    private final TPImageSourceInterface imageSource;

    public TPGlideImageLoader(TPImageSourceInterface imageSource) {
        MethodTrace.enter(1104);
        this.imageSource = imageSource;
        MethodTrace.exit(1104);
    }

    @Override
    public c_2<InputStream> getResourceFetcher(String path, int width, int height) {
        MethodTrace.enter(1108);
        TPGlideFetcher glideFetcher = new TPGlideFetcher(path, imageSource);
        MethodTrace.exit(1108);
        return glideFetcher;
    }
}
