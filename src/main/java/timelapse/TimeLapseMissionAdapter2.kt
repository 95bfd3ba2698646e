/*
 * Shows a RecyclerView list of time-lapse missions, with one row for each entry in the view
 * model's pendingIndices. Binding a row maps its position through pendingIndices to an entry in
 * the view model's missions list. It reads an error code from doneIndices at the same position and
 * fills the error text and the duration text. The cover is requested through the view model's
 * downloadPicture, and a CoverLoadCallback tied to the holder and position loads the downloaded
 * file into the cover view. Each method wraps its work in MethodTrace enter and exit calls that
 * share one number.
 */
package timelapse

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes

class TimeLapseMissionAdapter2(
    private val viewModel: TimeLapseDownloadViewModel
) : BaseRecyclerViewAdapter() {

    init {
        MethodTrace.enter(94692)
        MethodTrace.exit(94692)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(94694)
        // Every row uses this one layout, which fits getViewType returning 0 for all positions.
        val layout = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_time_lapse_error_mission, parent, false)
        val holder = MissionViewHolder(layout)
        MethodTrace.exit(94694)
        return holder
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(94695)
        // A holder of any other type is left unbound.
        val vh = holder as? MissionViewHolder
        if (vh != null) {
            vh.bindData(position)
        }
        MethodTrace.exit(94695)
    }

    override fun getViewType(position: Int) = 0

    override fun getCount(): Int {
        MethodTrace.enter(94693)
        // The row count follows pendingIndices only, while bindData also needs doneIndices to
        // reach the position, so rows past the end of doneIndices stay unbound.
        val size = viewModel.pendingIndices.size
        MethodTrace.exit(94693)
        return size
    }

    fun loadCover(
        holder: MissionViewHolder,
        position: Int,
        mission: TimeLapseMission
    ) {
        MethodTrace.enter(94696)
        // The callback keeps the position from bind time so that a later callback can tell whether
        // this holder still shows the same row.
        viewModel.downloadPicture(
            mission.coverId,
            mission.videoStartTime,
            CoverLoadCallback(holder, position)
        )
        MethodTrace.exit(94696)
    }


    inner class MissionViewHolder(
        itemView: View
    ) : BaseRecyclerViewHolder(itemView) {
        init {
            MethodTrace.enter(94685)
        }

        val coverView: ImageView = itemView.findViewById(IdRes.item_cover_iv)
        val durationView: TextView = itemView.findViewById(IdRes.item_duration_tv)
        val errorView: TextView = itemView.findViewById(IdRes.item_error_tv)

        init {
            MethodTrace.exit(94685)
        }

        fun bindData(position: Int) {
            MethodTrace.enter(94689)
            val errorCodes = viewModel.doneIndices
            val indices = viewModel.pendingIndices
            // Both lists are read at the same position, so a position that is valid for only one
            // of them is skipped, and each early return still calls MethodTrace.exit to keep the
            // pair balanced.
            if (position < 0 || position >= errorCodes.size || position >= indices.size) {
                MethodTrace.exit(94689)
                return
            }
            // pendingIndices holds indices into missions, e.g. pendingIndices [4, 7] makes row 1
            // show missions[7], with a bounds check against missions first.
            val index = indices[position]
            val missions = viewModel.missions
            if (index < 0 || index >= missions.size) {
                MethodTrace.exit(94689)
                return
            }
            val mision = missions[index]
            val error = errorCodes[position]
            TPViewUtils.setText(errorView, TPNetworkContext.getErrorMessage(error))
            TPViewUtils.setText(
                durationView, TPTimeUtils.getDurationStringWithChineseUnit(mision.
                videoDuration.toInt())
            )
            loadCover(this, position, mision)
            MethodTrace.exit(94689)
        }
    }
}

private class CoverLoadCallback(
    private val holder: TimeLapseMissionAdapter2.MissionViewHolder,
    private val position: Int
) : DownloadCallbackWithID {
    override fun onCallback(state: Int, id: Int, total: Long, currentPath: String, progress: Long) {
        MethodTrace.enter(94690)
        // The holder may have been recycled for another item while the cover was downloading
        if (holder.getAdapterPosition() != position) {
            MethodTrace.exit(94690)
            return
        }
        // The image is loaded only when state equals 5 and a file path is present, and every other
        // callback leaves the cover view unchanged.
        if (state == 5 && !TextUtils.isEmpty(currentPath)) {
            TPImageLoaderUtil.getInstance()
                .loadImg(BaseApplication.getAppContext(), currentPath, holder.coverView, TPImageLoaderOptions())
        }
        MethodTrace.exit(94690)
    }
}
