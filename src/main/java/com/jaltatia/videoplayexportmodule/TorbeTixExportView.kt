/*
 * Abstract frame layout base for export views, carrying a mutable cell index.
 */
package com.jaltatia.videoplayexportmodule

import android.content.Context
import android.widget.FrameLayout

abstract class TorbeTixExportView(context: Context, var cellIndex: Int) : FrameLayout(context)
