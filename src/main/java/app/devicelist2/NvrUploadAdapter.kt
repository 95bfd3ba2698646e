/*
 * Shows upload files in an expandable list grouped by list status (uploading, uploaded, failed),
 * where each group is a header row followed by its file rows. The adapter keeps its own list of
 * groups, displayGroups, which resetData, setUploadingData and mergeData replace as a whole.
 * moveFileToStatus and removeFile edit that list in place, and the notify methods find a file's
 * adapter position as its group's position plus its index in the group plus one for the header.
 * Status and progress changes use payload rebinds, so only part of a file row is redrawn. User
 * actions go out through FileActionListener, and edit mode hides per-file actions and turns the
 * status icon into a selection marker.
 */
package app.devicelist2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileStatus
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadListStatus
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.imageview.ScaledImageView
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Each group passed in is stored through copy(). Every later lookup, move and removal works on
 * displayGroups, never on the list the caller passed.
 */
class NvrUploadAdapter(
    data: List<NVRMediaUploadFileGroupInfo>,
    private val listener: FileActionListener,
) : BaseExpandableRecyclerViewAdapter() {

    /**
     * Callbacks to the hosting screen. onFileLongClick receives raw screen coordinates of the
     * touch-down point. onGroupExpandChanged receives the expand state the header had before it
     * was clicked, not the new one.
     */
    interface FileActionListener {
        fun onFileClick(fileInfo: NVRMediaUploadFileInfo)
        fun onFileLongClick(parent: ViewGroup, fileInfo: NVRMediaUploadFileInfo, x: Int, y: Int)
        fun onRetryAll()
        fun onFileDelete(fileInfo: NVRMediaUploadFileInfo)
        fun onGroupExpandChanged(groupInfo: NVRMediaUploadFileGroupInfo, isExpand: Boolean)
    }

    companion object {
        // Payload markers for partial rebinds of a file row
        private val payloadStatusChange = Any()
        /**
         * Payloads are matched with contains, which compares these plain objects by identity. When
         * one batch holds both markers, bindChildWithPayload acts only on payloadStatusChange.
         */
        private val payloadProgress = Any()
    }

    /**
     * When true, file rows hide their action area and show the status icon as a checkbox, and long
     * presses and action-icon clicks are ignored. A tap on a deletable row is then reported as
     * onFileDelete. Only setEditMode and resetData change it.
     */
    private var editMode = false
    /**
     * The order of this list is the order of groups on screen. getGroupCount, getGroupInfo and
     * every position calculation read from it.
     */
    private val displayGroups = ArrayList<NVRMediaUploadFileGroupInfo>()

    /**
     * Returns the live list itself rather than a snapshot, so callers see later edits.
     */
    fun getGroups(): List<NVRMediaUploadFileGroupInfo> = displayGroups

    /**
     * The click listener is registered before any data is loaded. Every initial group is then put
     * into mExpandGroupSet, so all groups start expanded.
     */
    init {
        MethodTrace.enter(69178)
        // Each override only casts the node to NVRMediaUploadFileGroupInfo and forwards it to a
        // private handler. The group long-click and expand-intercept handlers return true with no
        // other work, and only the child-click handler acts.
        setListener(object : BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<ListNodeInterface.GroupNode>() {
            override fun onGroupClicked(group: ListNodeInterface.GroupNode?) {
                MethodTrace.enter(69036)
                onGroupClicked(group as NVRMediaUploadFileGroupInfo)
                MethodTrace.exit(69036)
            }

            private fun onGroupClicked(gi: NVRMediaUploadFileGroupInfo) {
                MethodTrace.enter(69023)
                MethodTrace.exit(69023)
            }

            override fun onGroupLongClicked(group: ListNodeInterface.GroupNode?): Boolean {
                MethodTrace.enter(69038)
                val res = onGroupLongClicked(group as NVRMediaUploadFileGroupInfo)
                MethodTrace.exit(69038)
                return res
            }

            private fun onGroupLongClicked(gi: NVRMediaUploadFileGroupInfo): Boolean {
                MethodTrace.enter(69025)
                MethodTrace.exit(69025)
                return true
            }

            override fun onInterceptGroupExpandEvent(
                group: ListNodeInterface.GroupNode,
                isExpand: Boolean
            ): Boolean {
                MethodTrace.enter(69041)
                val res = onInterceptGroupExpandEvent(group as NVRMediaUploadFileGroupInfo, isExpand)
                MethodTrace.exit(69041)
                return res
            }

            private fun onInterceptGroupExpandEvent(
                group: NVRMediaUploadFileGroupInfo,
                isExpand: Boolean
            ): Boolean {
                MethodTrace.enter(69026)
                MethodTrace.exit(69026)
                return true
            }

            override fun onGroupExpandStatusChange(group: ListNodeInterface.GroupNode, expand: Boolean) {
                MethodTrace.enter(69046)
                onGroupExpandStatusChanged(group as NVRMediaUploadFileGroupInfo, expand)
                MethodTrace.exit(69046)
            }

            private fun onGroupExpandStatusChanged(gi: NVRMediaUploadFileGroupInfo, isExpand: Boolean) {
                MethodTrace.enter(69028)
                MethodTrace.exit(69028)
            }

            override fun onChildClicked(group: ListNodeInterface.GroupNode, childIndex: Int) {
                MethodTrace.enter(69050)
                onChildClicked(group as NVRMediaUploadFileGroupInfo, childIndex)
                MethodTrace.exit(69050)
            }

            // A tap on a file row does something only in edit mode and only for a file that
            // canBeDeleted; it is then reported as a delete. A null from getFileOrNull ends the
            // handler with no callback.
            private fun onChildClicked(gi: NVRMediaUploadFileGroupInfo, childIndex: Int) {
                MethodTrace.enter(69034)
                val c = gi.getFileOrNull(childIndex) ?: run {
                    MethodTrace.exit(69034)
                    return
                }
                if (isEditMode() && c.canBeDeleted()) {
                    listener.onFileDelete(c)
                }
                MethodTrace.exit(69034)
            }
        })
        displayGroups.clear()
        data.forEach { displayGroups.add(it.copy()) }
        // Adding every group here is what makes the first display fully expanded.
        mExpandGroupSet.addAll(displayGroups)
        MethodTrace.exit(69178)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetData(data: List<NVRMediaUploadFileGroupInfo>) {
        MethodTrace.enter(69379)
        editMode = false
        displayGroups.clear()
        data.forEach { displayGroups.add(it.copy()) }
        notifyDataSetChanged()
        MethodTrace.exit(69379)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUploadingData(data: List<NVRMediaUploadFileGroupInfo>) {
        MethodTrace.enter(69336)
        displayGroups.clear()
        data.forEach { displayGroups.add(it.copy()) }
        val status = NVRMediaUploadListStatus.UPLOADING
        var uploadingGi = findGroupByStatus(status)
        if (uploadingGi == null) {
            uploadingGi = NVRMediaUploadFileGroupInfo(status, ArrayList())
        }
        if (!mExpandGroupSet.contains(uploadingGi)) {
            mExpandGroupSet.add(uploadingGi)
        }
        notifyDataSetChanged()
        MethodTrace.exit(69336)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun mergeData(data: List<NVRMediaUploadFileGroupInfo>) {
        MethodTrace.enter(69355)
        // Snapshot taken before clear(), since clearing displayGroups would otherwise empty the
        // list the new groups are compared against.
        val oldData = displayGroups.toList()
        displayGroups.clear()
        data.forEach { displayGroups.add(it.copy()) }
        displayGroups.forEach { gi ->
            val oldGi = oldData.find { oldGi -> oldGi.listStatus == gi.listStatus }
            if (oldGi == null) {
                mExpandGroupSet.add(gi)
            }
        }
        notifyDataSetChanged()
        MethodTrace.exit(69355)
    }

    /**
     * The icon is visible only in edit mode. Failed and waiting files show a selected or
     * unselected mark following isChecked, and every other status shows a right arrow. Without the
     * view, nothing is changed.
     */
    private fun updateFileStatusIcon(holder: FileViewHolder, f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69293)
        val imageView = holder.statusIconView ?: run {
            MethodTrace.exit(69293)
            return
        }
        imageView.visibility = if (editMode) View.VISIBLE else View.GONE
        val res = when (f.status) {
            NVRMediaUploadFileStatus.FAILED, NVRMediaUploadFileStatus.WAITING -> {
                if (f.isChecked) R.drawable.bottom_ic_selected_m5 else R.drawable.bottom_ic_unselected_m5
            }
            else -> {
                R.drawable.me_ic_arrow_right
            }
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, res))
        MethodTrace.exit(69293)
    }

    /**
     * Headers of empty groups are hidden with GONE rather than removed, so they still hold an
     * adapter position. The title combines a status prefix with childCount.
     */
    fun bindGroupHeader(
        holder: GroupViewHolder,
        gi: NVRMediaUploadFileGroupInfo,
        isExpand: Boolean
    ) {
        MethodTrace.enter(69272)
        if (gi.fileList.isEmpty()) {
            holder.itemView.visibility = View.GONE
            MethodTrace.exit(69272)
            return
        }
        holder.itemView.visibility = View.VISIBLE
        val prefix = BaseApplication.instance.getString(
            when(gi.listStatus) {
                NVRMediaUploadListStatus.UPLOADED -> R.string.app_uploaded
                NVRMediaUploadListStatus.UPLOADING -> R.string.app_uploading
                NVRMediaUploadListStatus.FAILED -> R.string.app_upload_failed
            }
        )
        holder.titleView?.text = BaseApplication.instance.getString(R.string.nvr_media_group_title_format, prefix, gi.childCount)
        holder.iconView?.setImageDrawable(
            ContextCompat.getDrawable(
                BaseApplication.instance,
                if(isExpand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
            )
        )
        // The group's index is looked up at click time, so it follows groups that have shifted
        // since binding. The fold or expand choice and the value sent to the listener both come
        // from the isExpand captured at bind time.
        holder.container?.setOnClickListener {
            val index = displayGroups.indexOf(gi)
            if (isExpand) {
                foldGroup(index)
            } else {
                expandGroup(index)
            }
            listener.onGroupExpandChanged(gi, isExpand)
        }

        // "Retry all" is offered only when at least one failed file still exists
        if (gi.listStatus == NVRMediaUploadListStatus.FAILED && gi.fileList.any { !it.isFileNotExist() }) {
            // Text and click listener are set on every bind, and the else branch hides the view,
            // because recycled headers may carry a failed group's note.
            val tv = holder.noteView
            tv?.visibility = if (!editMode) View.VISIBLE else View.GONE
            tv?.text = tv?.context?.getString(R.string.nvr_file_retry_all)
            tv?.setOnClickListener {
                listener.onRetryAll()
            }
        } else {
            holder.noteView?.visibility = View.GONE
        }
        MethodTrace.exit(69272)
    }

    /**
     * Failed files show their error name in a lighter color. Uploading and waiting files show
     * uploaded size against total size, and uploaded files show only the total. A file without
     * media, or a row without the view, is left untouched.
     */
    private fun updateSizeText(holder:FileViewHolder, f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69282)
        val media = f.media ?: run {
            MethodTrace.exit(69282)
            return
        }
        val tv = holder.sizeView ?: run {
            MethodTrace.exit(69282)
            return
        }
        when (f.status) {
            NVRMediaUploadFileStatus.FAILED ->  {
                tv.text = f.errorName
                tv.setTextColor(tv.context.getColor(R.color.black_929FAC))
            }
            NVRMediaUploadFileStatus.UPLOADING, NVRMediaUploadFileStatus.WAITING -> {
                tv.text = tv.context.getString(
                    R.string.media_image_prev_item_size,
                    TPTransformUtils.getSizeStringFromBytes(f.uploadedSize.toDouble()),
                    TPTransformUtils.getSizeStringFromBytes(media.size.toDouble())
                )
                tv.setTextColor(tv.context.getColor(R.color.black_76808C))
            }
            NVRMediaUploadFileStatus.UPLOADED -> {
                tv.text = TPTransformUtils.getSizeStringFromBytes(media.size.toDouble())
                tv.setTextColor(tv.context.getColor(R.color.black_76808C))
            }
        }
        MethodTrace.exit(69282)
    }

    /**
     * Each status sets only the views it needs. For uploaded files, this hides actionLayout after
     * bindChildViewHolder has just made it visible, so the two calls must stay in that order.
     * Waiting rows start the bar at 0 and keep the percent view. Uploading rows hide both the
     * action icon and the percent view.
     */
    private fun updateFileActions(holder: FileViewHolder, f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69312)
        when (f.status) {
            NVRMediaUploadFileStatus.WAITING -> {
                updateProgress(holder, 0)
                holder.actionIcon?.visibility = View.GONE
                holder.percentView?.visibility = View.VISIBLE
            }
            NVRMediaUploadFileStatus.UPLOADING -> {
                updateProgress(holder, f.calPercent())
                TPViewUtils.setVisibility(
                    View.GONE,
                    holder.actionIcon, holder.percentView
                )
            }
            NVRMediaUploadFileStatus.UPLOADED -> {
                holder.actionLayout?.visibility = View.GONE
            }
            NVRMediaUploadFileStatus.FAILED -> {
                holder.actionIcon?.apply {
                    // The failed row's action icon reports the file through onFileClick, except in
                    // edit mode. The icon is hidden when isFileNotExist is true.
                    setOnClickListener {
                        if (editMode) {
                            return@setOnClickListener
                        }
                        listener.onFileClick(f)
                    }
                    visibility = if (f.isFileNotExist()) View.GONE else View.VISIBLE
                }
                TPViewUtils.setVisibility(
                    View.GONE,
                    holder.progressBar, holder.percentView
                )
            }
            else -> {
            }
        }
        MethodTrace.exit(69312)
    }

    /**
     * The touch listener returns false so that the same gesture still reaches the click and
     * long-click handling. It records rawX and rawY, which are screen coordinates, not view-local
     * ones.
     */
    private fun bindTouchListeners(holder: FileViewHolder, f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69299)
        holder.itemView.apply {
            // Remember the touch-down point so the long-click menu can be placed there
            setOnTouchListener { _, ev ->
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    holder.downX = ev.rawX
                    holder.downY = ev.rawY
                }
                false
            }
            setOnLongClickListener {
                // Nothing is reported in edit mode, for a file that cannot be deleted, or when the
                // row view is not a ViewGroup. The stored floats are truncated to Int.
                if (!editMode && it is ViewGroup) {
                    if (f.canBeDeleted()) {
                        listener.onFileLongClick(it, f, holder.downX.toInt(), holder.downY.toInt())
                    }
                }
                false
            }
        }
        MethodTrace.exit(69299)
    }

    /**
     * Makes the bar visible on every call. This is what brings the bar back on a recycled row that
     * a failed file had hidden.
     */
    private fun updateProgress(holder: FileViewHolder, percent: Int) {
        MethodTrace.enter(69317)
        holder.progressBar?.apply {
            visibility = View.VISIBLE
            setProgress(percent)
            setBitmap(null)
        }
        MethodTrace.exit(69317)
    }

    /**
     * Acts only in edit mode. The row position is the header's position from getPosition plus the
     * file's index plus one; for example, a header at 4 and file index 2 give row 7. If the file
     * is in no group, nothing is notified.
     */
    fun notifyFileStatusChanged(f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69387)
        if (editMode) {
            val gi = findGroupOfFile(f) ?: run {
                MethodTrace.exit(69387)
                return
            }
            val index = getPosition(getGroupIndex(gi)) + gi.fileList.indexOf(f) + 1
            notifyItemChanged(index, payloadStatusChange)
        }
        MethodTrace.exit(69387)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyAllPayloadChanged() {
        MethodTrace.enter(69391)
        notifyItemRangeChanged(0, itemCount, payloadStatusChange)
        MethodTrace.exit(69391)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun moveFileToStatus(f: NVRMediaUploadFileInfo, status: NVRMediaUploadListStatus) {
        MethodTrace.enter(69408)
        val oldGi = findGroupOfFile(f) ?: run {
            MethodTrace.exit(69408)
            return
        }
        var newGi = findGroupByStatus(status)
        if (newGi == null) {
            newGi = NVRMediaUploadFileGroupInfo(status, ArrayList())
        }
        // A group found by findGroupByStatus is already in displayGroups, so this branch is for a
        // group created just above. Such a group is also expanded.
        if (!displayGroups.contains(newGi)) {
            when (newGi.listStatus) {
                NVRMediaUploadListStatus.UPLOADING -> {
                    displayGroups.add(0, newGi)
                }
                NVRMediaUploadListStatus.UPLOADED -> {
                    val res = findGroupByStatus(NVRMediaUploadListStatus.UPLOADING)
                    if (res != null) {
                        displayGroups.add(1, newGi)
                    } else {
                        displayGroups.add(0, newGi)
                    }
                }
                NVRMediaUploadListStatus.FAILED -> {
                    displayGroups.add(newGi)
                }
            }
            mExpandGroupSet.add(newGi)
        }
        newGi.fileList.add(f)
        oldGi.fileList.remove(f)
        // Runs after the removal so that a source group emptied by this move leaves the list.
        sortGroups()
        notifyDataSetChanged()
        MethodTrace.exit(69408)
    }

    // Drops groups whose file list has become empty
    fun sortGroups() {
        MethodTrace.enter(69421)
        // The remaining groups keep their order. After this, group indexes and positions no longer
        // count the dropped groups.
        displayGroups.removeAll {
            it.fileList.isEmpty()
        }
        MethodTrace.exit(69421)
    }

    fun removeFile(f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69368)
        val gi = findGroupOfFile(f) ?: run {
            MethodTrace.exit(69368)
            return
        }
        // Both positions must be taken before the file, and possibly its group, leave
        // displayGroups; afterwards indexOf and getGroupIndex would no longer find them. For
        // example, a header at 0 and file index 1 mean row 2 is removed.
        val groupLayoutPosition = getPosition(getGroupIndex(gi))
        val index = groupLayoutPosition + gi.fileList.indexOf(f) + 1
        gi.fileList.remove(f)
        // Dropping an emptied group here removes its header row too.
        sortGroups()
        // The file row is removed before the header. Because the header sits above it, the
        // header's position is still valid after this first removal.
        notifyItemRemoved(index)
        // The header is rebound because its title shows the group's child count, which has just
        // dropped by one, or removed with its emptied group.
        if (gi.fileList.isEmpty()) notifyItemRemoved(groupLayoutPosition) else notifyItemChanged(groupLayoutPosition)
        MethodTrace.exit(69368)
    }

    /**
     * Returns the first group whose fileList contains the file, matched with equals, or null.
     * Callers treat null as "nothing to do".
     */
    private fun findGroupOfFile(f: NVRMediaUploadFileInfo): NVRMediaUploadFileGroupInfo? {
        MethodTrace.enter(69429)
        val res = displayGroups.find {
            it.fileList.contains(f)
        }
        MethodTrace.exit(69429)
        return res
    }

    /**
     * Returns the first group with the given status. Every caller treats a status as having at
     * most one group.
     */
    private fun findGroupByStatus(status: NVRMediaUploadListStatus): NVRMediaUploadFileGroupInfo? {
        MethodTrace.enter(69425)
        val res = displayGroups.find {
            val uploadingStatus = it.listStatus
            uploadingStatus == status
        }
        MethodTrace.exit(69425)
        return res
    }

    /**
     * Stores the flag first, then redraws every row through the status payload instead of doing a
     * full rebind.
     */
    fun setEditMode(editMode: Boolean) {
        MethodTrace.enter(69390)
        this.editMode = editMode
        notifyAllPayloadChanged()
        MethodTrace.exit(69390)
    }

    fun isEditMode() = editMode

    fun bindGroupViewHolder(groupViewHolder: GroupViewHolder, groupInfo: NVRMediaUploadFileGroupInfo, isExpand: Boolean) {
        MethodTrace.enter(69201)
        bindGroupHeader(groupViewHolder, groupInfo, isExpand)
        MethodTrace.exit(69201)
    }

    /**
     * Full bind of a file row. If the index gives no file, or the file has no media, the recycled
     * row keeps its previous content. actionLayout is set visible before updateFileActions, which
     * hides it again for uploaded files.
     */
    fun bindChildViewHolder(holder: FileViewHolder, groupInfo: NVRMediaUploadFileGroupInfo, positionInGroup: Int) {
        MethodTrace.enter(69246)
        val f = groupInfo.getFileOrNull(positionInGroup)
        if (f == null) {
            MethodTrace.exit(69246)
            return
        }

        val media = f.media ?: run {
            MethodTrace.exit(69246)
            return
        }

        holder.nameView?.text = media.name
        // Media type 3 carries a duration
        if (media.mediaType == 3) {
            holder.durationView?.apply {
                visibility = View.VISIBLE
                // The integer division drops the remainder; for example, 90500 gives 90.
                text = TPTimeUtils.getDurationStringWithChineseUnit(media.duration.toInt() / 1000)
            }
        } else {
            holder.durationView?.visibility = View.GONE
        }

        updateSizeText(holder, f)
        updateFileStatusIcon(holder, f)
        bindTouchListeners(holder, f)
        holder.actionLayout?.visibility = if (editMode) View.GONE else View.VISIBLE
        updateFileActions(holder, f)
        val path = media.path

        // The thumbnail loads from media.path, and the error drawable is shown if loading fails.
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.instance,
            path,
            holder.thumbnailView,
            TPImageLoaderOptions().setErrPic(
                ContextCompat.getDrawable(
                    BaseApplication.instance,
                    R.drawable.ic_nvr_media_thumb_err
                )
            )
        )
        MethodTrace.exit(69246)
    }

    /**
     * An empty payload list means a full bind. The status payload refreshes the icon and the
     * action area. The progress payload, which is checked only when no status payload is present,
     * updates the bar, the size text and the icon.
     */
    fun bindChildWithPayload(holder: FileViewHolder, groupInfo: NVRMediaUploadFileGroupInfo, positionInGroup: Int, payloads:List<Any>) {
        MethodTrace.enter(69224)
        if (payloads.isEmpty()) {
            bindChildViewHolder(holder, groupInfo, positionInGroup)
            MethodTrace.exit(69224)
            return
        }
        val f = groupInfo.getFileOrNull(positionInGroup)
        if (f == null) {
            MethodTrace.exit(69224)
            return
        }
        if (payloads.contains(payloadStatusChange)) {
            updateFileStatusIcon(holder, f)
            holder.actionLayout?.visibility =
                if (!editMode && f.status != NVRMediaUploadFileStatus.UPLOADED) View.VISIBLE else View.GONE
        } else if (payloads.contains(payloadProgress)) {
            TPViewUtils.setVisibility(View.GONE, holder.actionIcon, holder.percentView)
            updateProgress(holder, f.calPercent())
            holder.sizeView?.apply {
                text = BaseApplication.instance.getString(
                    R.string.media_image_prev_item_size,
                    TPTransformUtils.getSizeStringFromBytes(f.uploadedSize.toDouble()),
                    TPTransformUtils.getSizeStringFromBytes((f.media?.size ?: 0L).toDouble())
                )
            }
            updateFileStatusIcon(holder, f)
        }
        MethodTrace.exit(69224)
    }

    /**
     * Unlike notifyFileStatusChanged, runs whether or not edit mode is on, and uses the same
     * header-plus-index-plus-one position.
     */
    fun notifyFileProgressChanged(f: NVRMediaUploadFileInfo) {
        MethodTrace.enter(69419)
        val gi = findGroupOfFile(f) ?: run {
            MethodTrace.exit(69419)
            return
        }
        val groupIndex = getGroupIndex(gi)
        val position = getPosition(groupIndex)
        val index = position + gi.fileList.indexOf(f) + 1
        notifyItemChanged(index, payloadProgress)
        MethodTrace.exit(69419)
    }

    /**
     * An index outside displayGroups returns a new default group instead of throwing; for example,
     * with two groups, -1 or 2 both do this.
     */
    fun getGroupInfo(groupIndex: Int): NVRMediaUploadFileGroupInfo {
        MethodTrace.enter(69189)
        val res = if (groupIndex < 0 || groupIndex > displayGroups.lastIndex) {
            NVRMediaUploadFileGroupInfo()
        } else displayGroups[groupIndex]
        MethodTrace.exit(69189)
        return res
    }

    /**
     * Includes empty groups that sortGroups has not yet dropped.
     */
    override fun getGroupCount(): Int {
        MethodTrace.enter(69183)
        val size = displayGroups.size
        MethodTrace.exit(69183)
        return size
    }

    override fun getGroupItem(i: Int): ListNodeInterface.GroupNode {
        MethodTrace.enter(69451)
        val groupInfo = getGroupInfo(i)
        MethodTrace.exit(69451)
        return groupInfo
    }

    /**
     * Views are looked up once per holder. Every view except thumbnailView is nullable, and the
     * bind code skips work when one is missing. downX and downY keep the last touch-down point and
     * stay 0 until the first touch.
     */
    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.nvr_media_file_info_title)
        val sizeView: TextView? = itemView.findViewById(R.id.nvr_media_file_info_size)
        val thumbnailView = itemView.findViewById<ScaledImageView>(R.id.nvr_media_file_thumbnail)
        val durationView: TextView? = itemView.findViewById(R.id.nvr_media_file_duration)
        val statusIconView: ImageView? = itemView.findViewById(R.id.nvr_media_file_state_icon)
        val actionLayout: LinearLayout? = itemView.findViewById(R.id.nvr_media_file_action_layout)
        val progressBar: DownloadProgressBar? = itemView.findViewById(R.id.nvr_media_file_action_progress)
        val actionIcon: ImageView? = itemView.findViewById(R.id.nvr_media_file_action)
        val percentView: TextView? = itemView.findViewById(R.id.nvr_media_file_percent)
        var downX = 0f
        var downY = 0f
    }

    /**
     * container receives the expand toggle click, and noteView carries the retry-all action for
     * the failed group.
     */
    class GroupViewHolder(itemView: View) : BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate(itemView) {
        val container: LinearLayout? = itemView.findViewById(R.id.nvr_source_list_container)
        val titleView: TextView? = itemView.findViewById(R.id.nvr_souce_list_state)
        val noteView: TextView? = itemView.findViewById(R.id.nvr_upload_list_note)
        val iconView: ImageView? = itemView.findViewById(R.id.nvr_file_list_mark_arrow)
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, group: ListNodeInterface.GroupNode?, i: Int, payloads: MutableList<Any>?) {
        MethodTrace.enter(69462)
        // payloads must be non-null, or the !! throws.
        bindChildWithPayload((holder as FileViewHolder), (group as NVRMediaUploadFileGroupInfo), i, payloads!!)
        MethodTrace.exit(69462)
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, group: ListNodeInterface.GroupNode?, i: Int) {
        MethodTrace.enter(69467)
        bindChildViewHolder((holder as FileViewHolder), (group as NVRMediaUploadFileGroupInfo), i)
        MethodTrace.exit(69467)
    }

    override fun onBindGroupViewHolder(holder: BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate?, group: ListNodeInterface.GroupNode?, isExpand: Boolean) {
        MethodTrace.enter(69459)
        bindGroupViewHolder((holder as GroupViewHolder), (group as NVRMediaUploadFileGroupInfo), isExpand)
        MethodTrace.exit(69459)
    }

    override fun onCreateChildViewHolder(view: ViewGroup?): RecyclerView.ViewHolder {
        MethodTrace.enter(69457)
        val viewHolder = createChildViewHolder(view!!)
        MethodTrace.exit(69457)
        return viewHolder
    }

    fun createChildViewHolder(view: ViewGroup): FileViewHolder {
        MethodTrace.enter(69198)
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        val viewHolder = FileViewHolder(LayoutInflater.from(view.context).inflate(R.layout.nvr_media_file_list_cell, view, false))
        MethodTrace.exit(69198)
        return viewHolder
    }

    override fun onCreateGroupViewHolder(view: ViewGroup?): BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate {
        MethodTrace.enter(69456)
        val viewHolder = createGroupViewHolder(view!!)
        MethodTrace.exit(69456)
        return viewHolder
    }

    fun createGroupViewHolder(view: ViewGroup): GroupViewHolder {
        MethodTrace.enter(69193)
        // Inflated with attachToRoot false, like the file cell.
        val viewHolder = GroupViewHolder(LayoutInflater.from(view.context).inflate(R.layout.nvr_souce_list_group_cell, view, false))
        MethodTrace.exit(69193)
        return viewHolder
    }
}
