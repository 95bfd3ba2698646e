package com.jaltatia.tpdiscover.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Image loading for the discover bindings.
 */
object ImageBindingAdapter {

    /** Loads the picture at url into the view; a null or empty url clears the view. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(null)
        } else {
            Glide.with(view.context).load(url).into(view)
        }
    }
}
