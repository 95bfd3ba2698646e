/*
 * Provides image streams for paths that TPGlideFetcher does not read itself.
 */
package com.jaltatia.image.imageloader;

import java.io.InputStream;

public interface TPImageSourceInterface {
    InputStream getDataSource(String path);
}
