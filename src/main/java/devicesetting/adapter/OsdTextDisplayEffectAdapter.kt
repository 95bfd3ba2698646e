/*
 * Shows the text options as single-choice rows and keeps which position is checked. Setting data
 * or selectedPosition rebinds every row. A tap stores the tapped row's position as selected, which
 * also rebinds, and then passes that position to the listener.
 */
package devicesetting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The OSD text display effects to pick from, one checkable row each (the framework's single-choice row);
 * a tap checks the row and reports its position. Written from its caller (SettingOsdTextDisplayEffectFragment).
 */
class OsdTextDisplayEffectAdapter(
    private val context: Context,
    selectedPosition: Int,
    private val listener: OnItemSelectedListener
) : RecyclerView.Adapter<OsdTextDisplayEffectAdapter.Holder>() {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    class Holder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    /**
     * A new list rebinds every row but keeps selectedPosition. If that position falls outside the
     * new list, no row is checked.
     */
    var data: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedPosition: Int = selectedPosition
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = data[position]
        // Only the row equal to selectedPosition is checked. For example, with selectedPosition 2,
        // rows 0, 1 and 3 bind unchecked.
        holder.textView.isChecked = position == selectedPosition
        holder.textView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, because rows
            // can shift after binding. NO_POSITION means the row no longer has an adapter
            // position, so the tap is ignored.
            val picked = holder.adapterPosition
            if (picked != RecyclerView.NO_POSITION) {
                // The assignment goes through the setter, so all rows rebind before the listener
                // hears of the choice.
                selectedPosition = picked
                listener.onItemSelected(picked)
            }
        }
    }

    override fun getItemCount(): Int = data.size
}
