/*
 * Receives the list of images that PickImageLoader builds once a media query has finished.
 */
package com.jaltatia.image.imagepicker;

import java.util.ArrayList;

public interface PickImageCallback {
    void onPick(ArrayList<PickImageBean> fileList);
}
