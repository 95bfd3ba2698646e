/*
 * Lets Glide load string paths through a caller's TPImageSourceInterface. Each request gets a new
 * TPGlideFetcher for its path.
 */
package com.jaltatia.image.imageloader;

import java.io.InputStream;

import tracelog.MethodTrace;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.stream.StreamModelLoader;

public class TPGlideImageLoader implements StreamModelLoader<String> {
    private final TPImageSourceInterface imageSource;

    public TPGlideImageLoader(TPImageSourceInterface imageSource) {
        MethodTrace.enter(1104);
        this.imageSource = imageSource;
        MethodTrace.exit(1104);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String path, int width, int height) {
        MethodTrace.enter(1108);
        TPGlideFetcher glideFetcher = new TPGlideFetcher(path, imageSource);
        MethodTrace.exit(1108);
        return glideFetcher;
    }
}
