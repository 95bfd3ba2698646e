package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Colours and drawables by resource id, for the screens that load them in code. */
object ResourceLoader {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ColorCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
