/*
 * Shows a list of FeatureData rows, each with an icon, a label, a check-state icon and a drag
 * handle, and edits that list in place. A long press on the handle passes the row's holder to
 * DragStartListener, and drag code elsewhere then calls moveItem to reorder rows and reassign
 * their weights. A tap on a row switches its checkStatus between 0 and 1 and sets the modified
 * flag, which the owner reads through isModified. bindItem reads editable each time a row is
 * bound, so setEditable only changes rows that are bound after the call.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.motor.DrawableRes
import res.LayoutIds
import app.res.ViewIds
import tracelog.MethodTrace

class FeatureAdapter(private var context: Context,private val features: ArrayList<FeatureData>,private val dragListener: DragStartListener)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set to true on every row tap, even when the tapped row's status does not change (status 2 or
     * 3, or features 3, 4 and 18). Only the isModified setter clears it.
     */
    private var modified: Boolean = false
    var isModified: Boolean
        get() {
            return modified
        }
        set(value) {
            modified = value
        }

    private var dragging: Boolean = false
    var isDragging : Boolean
        set(value) { dragging = value }
        get() = dragging

    /**
     * setEditable does not call any notify method, so rows already on screen keep their handle and
     * press icon until they are bound again.
     */
    private var editable: Boolean = true

    fun setEditable(editable: Boolean){
        this.editable = editable
    }

    /**
     * Moves the item while the slots between the two positions keep their weights in slot order,
     * so weights keep following list position; out-of-range positions are ignored, but negative
     * ones are not checked.
     */
    fun moveItem(fromPos:Int,toPos:Int){
        MethodTrace.enter(46466)
        if(toPos < itemCount && fromPos < itemCount){
            val lo = minOf(fromPos, toPos)
            val hi = maxOf(fromPos, toPos)
            // Weights are read before the move so they can be given back by slot. For example,
            // weights 10, 20, 30 for rows A, B, C and a move from 0 to 2 give the order B, C, A
            // with weights 10, 20, 30.
            val weights = (lo..hi).map { features[it].weight }
            features.removeAt(fromPos).also {
                features.add(toPos,it)
            }
            for (k in lo..hi) {
                features[k].weight = weights[k - lo]
            }
            // RecyclerView moves the existing view and does not rebind it. The tap listener still
            // finds the right row because it reads adapterPosition when the tap happens.
            notifyItemMoved(fromPos,toPos)
        }
        MethodTrace.exit(46466)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(46476)
        val size = features.size
        MethodTrace.exit(46476)
        return size
    }

    fun bindItem(holder: FeatureViewHolder, position: Int) {
        MethodTrace.enter(46859)
        val feature = features[position]
        holder.featureIcon.setImageResource(feature.imageResourceId)
        holder.featureName.setText(feature.textResource)
        // Status 0 shows the unchecked box, 1 the checked box and 2 the disabled box. Any other
        // value, including 3, hides the icon.
        when(feature.checkStatus){
            0 ->{
                holder.rightIcon.setImageResource(DrawableRes.checkbox_unchecked)
                holder.rightIcon.visibility = View.VISIBLE
            }
            1 ->{
                holder.rightIcon.setImageResource(DrawableRes.checkbox_checked)
                holder.rightIcon.visibility = View.VISIBLE
            }
            2 ->{
                holder.rightIcon.setImageResource(DrawableRes.checkbox_disabled)
                holder.rightIcon.visibility = View.VISIBLE
            }
            else ->{
                holder.rightIcon.visibility = View.GONE
            }
        }
        if(editable){
            holder.moveLayout.visibility = View.VISIBLE
            // The press icon is shown only for status 3.
            when(feature.checkStatus){
                3 ->{
                    holder.checkPressIcon.visibility = View.VISIBLE
                }
                else ->{
                    holder.checkPressIcon.visibility = View.GONE
                }
            }
            // The listener is attached only while editable. Returning false reports the long click
            // as not consumed.
            holder.moveLayout.setOnLongClickListener {
                MethodTrace.enter(46864)
                dragListener.onStartDrag(holder)
                MethodTrace.exit(46864)
                false
            }
        }else{
            holder.moveLayout.visibility = View.GONE
            holder.checkPressIcon.visibility = View.GONE
        }
        holder.itemView.apply{
            // This listener is set again on every bind. It uses the holder's current position
            // rather than the position captured at bind time.
            setOnClickListener {
                MethodTrace.enter(46896)
                val pos = holder.adapterPosition
                // features 3, 4 and 18 cannot be checked by tapping
                if(features[pos].checkStatus == 0 && features[pos].feature != 3 && features[pos].feature != 4 && features[pos].feature != 18){
                    holder.rightIcon.setImageResource(DrawableRes.checkbox_checked)
                    holder.rightIcon.visibility = View.VISIBLE
                    features[pos].checkStatus = 1
                }else if(features[pos].checkStatus == 1){
                    holder.rightIcon.visibility = View.VISIBLE
                    holder.rightIcon.setImageResource(DrawableRes.checkbox_unchecked)
                    features[pos].checkStatus = 0
                }
                modified = true
                MethodTrace.exit(46896)
            }
        }
        MethodTrace.exit(46859)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        MethodTrace.enter(46475)
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout params are resolved.
        val inflater = LayoutInflater.from(context).inflate(LayoutIds.preview_custom_feature_item,parent,false)
        val holder = FeatureViewHolder(inflater)
        MethodTrace.exit(46475)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(46905)
        // The cast holds because onCreateViewHolder only ever creates FeatureViewHolder.
        bindItem((holder as FeatureViewHolder),position)
        MethodTrace.exit(46905)
    }

    /**
     * Looks up the five row views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class FeatureViewHolder(v: View): RecyclerView.ViewHolder(v){
        val featureIcon: ImageView = v.findViewById(ViewIds.preview_custom_feature_iv)
        val featureName: TextView = v.findViewById(ViewIds.preview_custom_feature_tv)
        val moveLayout: ConstraintLayout = v.findViewById(ViewIds.preview_custom_feature_move_layout)
        val rightIcon: ImageView = v.findViewById(ViewIds.preview_custom_feature_right_iv)
        val checkPressIcon : ImageView = v.findViewById(ViewIds.check_press_iv)

        init {
            MethodTrace.enter(46409)
            MethodTrace.exit(46409)
        }
    }

    /**
     * Receives the holder whose drag handle was long-pressed.
     */
    interface DragStartListener{
        fun onStartDrag(holder: FeatureViewHolder)
    }
}
