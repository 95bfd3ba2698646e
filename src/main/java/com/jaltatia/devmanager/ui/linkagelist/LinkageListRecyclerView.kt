package com.jaltatia.devmanager.ui.linkagelist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The linkage page's list of linkages (app.binding.LinkagePageBinding's linkageList): a plain
 * RecyclerView; the page sets its layout manager and adapter.
 */
class LinkageListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
