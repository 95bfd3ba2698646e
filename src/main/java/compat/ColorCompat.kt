/*
 * Hands colour lookups to ContextCompat, which chooses the platform call for the running API
 * level; @JvmStatic lets Java call both directly on the class.
 */
package compat

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** Colours from resources on every API level. */
object ColorCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)
}
