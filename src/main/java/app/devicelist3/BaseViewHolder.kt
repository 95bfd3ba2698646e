/*
 * Common RecyclerView holder for the list's rows; construction only records a MethodTrace enter
 * and exit pair.
 */
package app.devicelist3

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tracelog.MethodTrace

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        MethodTrace.enter(76352)
        MethodTrace.exit(76352)
    }
}
