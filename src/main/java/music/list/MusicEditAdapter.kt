/*
 * Drives a single-type selection list whose rows are filled from MusicPlayerEditViewModel
 * according to editType, a string fixed at construction that picks one of six data sources for
 * both the row count and the binding. The adapter keeps no list of its own: getCount,
 * bindViewHolder and the click handlers all read and write the view model by position. The
 * checkbox reflects viewModel.isChecked for that position. For local song rows, titles are
 * shortened so a file extension stays visible, either at once or after the next layout pass.
 */
package music.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import musicplay.viewmodel.MusicPlayerEditViewModel
import tracelog.MethodTrace
import ui.binding2.CheckItemBinding

/**
 * editType is compared against exact string literals in getCount and bindViewHolder; a value that
 * matches none of them gives zero rows and no branch in binding.
 */
class MusicEditAdapter(
    private val viewModel: MusicPlayerEditViewModel,
    private val editType: String,
) : BaseRecyclerViewAdapter() {
    init {
        MethodTrace.enter(106018)
        MethodTrace.exit(106018)
    }

    override fun getCount(): Int {
        MethodTrace.enter(106019)
        // Both local-song edit types share getLocalSongCount, so they list the same rows and
        // differ only in how a row is drawn and selected.
        val count = when (editType) {
            "type_music_sheet_detail" -> viewModel.getSheetMusicCount()
            "type_add_music_to_sheet" -> viewModel.getAddSheetMusicCount()
            "type_music_sheet" -> viewModel.getMusicSheetCount()
            "type_music_library" -> viewModel.getMusicCount()
            "type_add_local_music" -> viewModel.getLocalSongCount()
            "type_add_local_ringtone_to_audio_library" -> viewModel.getLocalSongCount()
            else -> 0
        }
        MethodTrace.exit(106019)
        return count
    }

    /**
     * Every row uses one layout, so the view type is always 0 and createEditViewHolder ignores it.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(106032)
        // The cast holds because onCreateCustomizeViewHolder only ever returns an EditViewHolder.
        bindViewHolder(holder as EditViewHolder, position)
        MethodTrace.exit(106032)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(106031)
        val holder = createEditViewHolder(parent, viewType)
        MethodTrace.exit(106031)
        return holder
    }

    /**
     * Each branch sets the subtitle visibility and the click listener explicitly, because a
     * recycled holder still carries the values of the row it showed before. Clicks toggle
     * selection in the view model with the position captured at bind time, passing
     * !isChecked(position). The handler itself never touches the checkbox, which shows the new
     * state only when the row is bound again.
     */
    fun bindViewHolder(holder: EditViewHolder, position: Int) {
        MethodTrace.enter(106021)
        val binding = holder.binding
        when (editType) {
            "type_add_music_to_sheet" -> {
                val musicBean = viewModel.getAddSheetMusicAt(position)
                binding.titleText.text = musicBean.name
                binding.subtitleText.visibility = View.GONE
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106025)
                    viewModel.setSelectedAt(position, !viewModel.isChecked(position), musicBean.musicId)
                    MethodTrace.exit(106025)
                }
            }

            "type_music_sheet" -> {
                val musicSheetBean = viewModel.getMusicSheetAt(position)
                // getMusicSheetAt can return null, so the title and the count argument are read
                // through safe calls.
                binding.titleText.text = musicSheetBean?.name
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = binding.rootLayout.context.getString(
                    StringRes.songCountFormat,
                    musicSheetBean?.number
                )
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106026)
                    viewModel.setSelectedAt(position, !viewModel.isChecked(position), musicSheetBean?.sheetId)
                    MethodTrace.exit(106026)
                }
            }

            "type_add_local_ringtone_to_audio_library" -> {
                // Rows in this branch are coloured by canSelectLocalSong, and selection goes
                // through selectLocalSong instead of setLocalSongSelected.
                val localSong = viewModel.getLocalSongAt(position)
                binding.titleText.text = localSong.getName()
                binding.titleText.ellipsizeWhenReady(localSong.getName())
                binding.subtitleText.visibility = View.VISIBLE
                // The duration is divided by 1000 before formatting, e.g. 215000 becomes 215.
                binding.subtitleText.text = TPTimeUtils.getDurationString(localSong.duration / 1000)
                val canSelect = viewModel.canSelectLocalSong(position)
                // Title and subtitle share one colour, picked by whether the view model allows
                // selecting this song.
                val textColor = ContextCompat.getColor(
                    binding.rootLayout.context,
                    if (canSelect) {
                        ColorRes.textCanSelect
                    } else {
                        ColorRes.textCannotSelect
                    }
                )
                binding.titleText.setTextColor(textColor)
                binding.subtitleText.setTextColor(textColor)
                binding.checkBox.isEnabled = !canSelect
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106029)
                    viewModel.selectLocalSong(
                        position,
                        !viewModel.isChecked(position),
                        localSong
                    )
                    MethodTrace.exit(106029)
                }
            }

            "type_music_library" -> {
                val musicBean = viewModel.getMusicAt(position)
                binding.titleText.text = musicBean?.name
                binding.subtitleText.visibility = View.GONE
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106024)
                    viewModel.setSelectedAt(position, !viewModel.isChecked(position), musicBean?.musicId)
                    MethodTrace.exit(106024)
                }
            }

            "type_music_sheet_detail" -> {
                val musicBean = viewModel.getSheetMusicAt(position)
                binding.titleText.text = musicBean?.name
                binding.subtitleText.visibility = View.GONE
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106027)
                    viewModel.setSelectedAt(position, !viewModel.isChecked(position), musicBean?.musicId)
                    MethodTrace.exit(106027)
                }
            }

            "type_add_local_music" -> {
                val localSong = viewModel.getLocalSongAt(position)
                binding.titleText.text = localSong.getName()
                binding.titleText.ellipsizeWhenReady(localSong.getName())
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = TPTimeUtils.getDurationString(localSong.duration / 1000)
                binding.rootLayout.setOnClickListener {
                    MethodTrace.enter(106028)
                    viewModel.setLocalSongSelected(
                        position,
                        !viewModel.isChecked(position),
                        localSong
                    )
                    MethodTrace.exit(106028)
                }
            }
        }

        // Runs after every branch, including an unmatched editType, so the checkbox always mirrors
        // viewModel.isChecked for this position.
        binding.checkBox.isChecked = viewModel.isChecked(position)
        MethodTrace.exit(106021)
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    fun createEditViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        MethodTrace.enter(106020)
        val viewHolder = EditViewHolder(
            CheckItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        MethodTrace.exit(106020)
        return viewHolder
    }

    // Ellipsizes with the parent's width if it is laid out, otherwise waits for layout.
    fun TextView.ellipsizeWhenReady(text: String) {
        MethodTrace.enter(106022)
        // The parent's width is taken as the space available. When the parent is not a View or is
        // not laid out yet (width 0), the work is deferred with post, which runs after the pending
        // layout.
        val parentView = parent as? View
        if (parentView != null && parentView.width > 0) {
            ellipsizeText(this, text, parentView.width)
        } else {
            post { ellipsizeAfterLayout(this, text) }
        }
        MethodTrace.exit(106022)
    }

    private fun ellipsizeAfterLayout(view: TextView, text: String) {
        MethodTrace.enter(106030)
        // The holder may have been rebound to another row before the posted call runs, so the text
        // must still be the one requested; otherwise the stale work is skipped. Here the
        // TextView's own width is used rather than the parent's.
        if (view.getText().toString() == text && view.getWidth() > 0) {
            ellipsizeText(view, text, view.getWidth())
        }
        MethodTrace.exit(106030)
    }

    // Truncates the name but keeps its file extension visible.
    fun ellipsizeText(view: TextView, text: String, parentWidth: Int) {
        MethodTrace.enter(106023)
        // With "" as the default, names without a dot or ending in a dot get an empty extension
        // and are left exactly as already set.
        val extension = text.substringAfterLast('.', "")
        val extWithDot = ".$extension"
        if (extension.isEmpty()) {
            // Each early return calls exit first so the trace enter and exit stay paired.
            MethodTrace.exit(106023)
            return
        }
        val paint = view.paint
        val textWidth = paint.measureText(text)
        if (textWidth <= parentWidth) {
            MethodTrace.exit(106023)
            return
        }
        val extWidth = paint.measureText(extWithDot)
        // Example: parentWidth 100, full text 140 px and ".mp3" 30 px give subWidth 70; the name
        // without ".mp3" is cut to fit 70 px with an ellipsis at its end, then ".mp3" is appended.
        // If the extension alone fills the width, the text is left unchanged.
        val subWidth = parentWidth - extWidth
        if (subWidth <= 0) {
            MethodTrace.exit(106023)
            return
        }
        val ellipsized = TextUtils.ellipsize(
            text.removeSuffix(extWithDot),
            paint,
            subWidth,
            TextUtils.TruncateAt.END
        )
        view.text = "$ellipsized$extWithDot"
        MethodTrace.exit(106023)
    }

    /**
     * Holds the CheckItemBinding so binding code reaches the row's views directly.
     */
    inner class EditViewHolder(val binding: CheckItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout) {
        init {
            MethodTrace.enter(106017)
            MethodTrace.exit(106017)
        }
    }
}
