/*
 * Backs a single-choice list of strings. Each row shows its text and, when the text equals the
 * selected text, a highlight color, fake bold and a visible image; only the last row shows a
 * divider. Tapping a row first notifies the registered listener, then makes that row's text the
 * selection, which redraws all rows. Selection is matched by string equality, so duplicate values
 * highlight together.
 */
package app.mine.tool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.jaltatia.tplibcomm.app.BaseApplication
import app.binding4.RelativeItemBinding
import app.resid.ColorIds
import tracelog.MethodTrace

class OptionListAdapter(private val originalValues: List<String>, selected: String?) : BaseAdapter() {
    /**
     * May be null or match no value, in which case no row is highlighted.
     */
    private var selectedText = selected
    private var onTextClickListener: OnTextClickListener? = null

    fun setOnTextClickListener(onTextClickListener: OnTextClickListener) {
        MethodTrace.enter(29121)
        this.onTextClickListener = onTextClickListener
        MethodTrace.exit(29121)
    }

    fun setSelectedText(selectedText: String?) {
        MethodTrace.enter(29115)
        this.selectedText = selectedText
        // Rebinds every visible row, so the old highlight clears and the new one appears.
        notifyDataSetChanged()
        MethodTrace.exit(29115)
    }

    override fun getCount(): Int {
        MethodTrace.enter(29048)
        val size = originalValues.size
        MethodTrace.exit(29048)
        return size
    }

    override fun getItem(position: Int): Any {
        MethodTrace.enter(29052)
        val s = originalValues[position]
        MethodTrace.exit(29052)
        return s
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        MethodTrace.enter(29107)
        // Binds to a recycled row when one is given, otherwise inflates a new row without
        // attaching it to the parent.
        val binding = convertView?.let {
            RelativeItemBinding.bind(it)
        } ?: RelativeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        originalValues.getOrNull(position)?.let { value ->
            val selected = selectedText == value
            // Color, bold and image are set for both states because a recycled row may still carry
            // the previous item's highlight.
            binding.textView.also { textView ->
                textView.text = value
                textView.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.appContext,
                        if (selected) ColorIds.textSelected else ColorIds.textNormal
                    )
                )
                textView.paint.isFakeBoldText = selected
                // Replaced on every bind, so a recycled row reports its current value, not the
                // value it was first bound to.
                binding.root.setOnClickListener {
                    MethodTrace.enter(29126)
                    // Runs before setSelectedText; with no listener set, a tap only moves the
                    // selection.
                    onTextClickListener?.onTextClick(value)
                    setSelectedText(value)
                    MethodTrace.exit(29126)
                }
            }
            binding.imageView.visibility = if (selected) View.VISIBLE else View.GONE
        }
        // Only the last item shows the bottom divider
        binding.divider.visibility = if (position == originalValues.size - 1) View.VISIBLE else View.GONE
        val rootLayout = binding.root
        MethodTrace.exit(29107)
        return rootLayout
    }

    interface OnTextClickListener {
        fun onTextClick(text: String)
    }
}
