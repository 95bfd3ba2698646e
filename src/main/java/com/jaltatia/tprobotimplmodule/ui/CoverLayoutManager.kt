/*
 * Lays items out as a vertical linear list but reports that vertical scrolling is never possible.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class CoverLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
