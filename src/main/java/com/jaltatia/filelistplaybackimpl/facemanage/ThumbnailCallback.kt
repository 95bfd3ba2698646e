/*
 * Shows or hides the dialog's status icon as download updates arrive and, on status 5, loads the
 * file at currentPath into the dialog's thumbnail view.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.view.View
import android.widget.ImageView

import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdownloader.DownloadCallbackWithID

class ThumbnailCallback(private val view: ImageView,
                        private val dialog : CheckSimilarFaceDialog) : DownloadCallbackWithID {

    override fun onCallback(status: Int, progress: Int, reqID: Long, currentPath: String, total: Long) {
        // Status 5: download finished
        if (status == 5){
            view.setVisibility(View.GONE)
            // Both caches are off, so the image is read from currentPath on each load.
            TPImageLoaderUtil.getInstance().loadImg(dialog,
                currentPath,dialog.getThumbnailView(),TPImageLoaderOptions().setDiskCache(false)
                    .setMemoryCache(false))
        }else{
            view.setVisibility(View.VISIBLE)
        }
    }
}
