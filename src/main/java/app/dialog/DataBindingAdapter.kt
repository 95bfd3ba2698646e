/*
 * Shows each element of a list as a RecyclerView row inflated from one data-binding layout.
 * onCreateViewHolder hands off to createBindingViewHolder, which inflates the layout and stores
 * its binding on the holder. onBindViewHolder then puts the item at the row's position into a
 * single binding variable and applies it at once. Subclasses can override createBindingViewHolder
 * to build rows differently.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

open class DataBindingAdapter<T>(
    private val dataList: List<T>,
    private val layoutId: Int,
    private val variableId: Int,
    itemBinder: ItemBinder?
) : RecyclerView.Adapter<DataBindingAdapter.BindingViewHolder>() {

    interface ItemBinder

    init {
        MethodTrace.enter(80594)
        MethodTrace.exit(80594)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(80599)
        val size = dataList.size
        MethodTrace.exit(80599)
        return size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        MethodTrace.enter(80604)
        holder.getBinding()?.run {
            setVariable(variableId, dataList[position])
        }
        holder.itemView.setOnClickListener { v: View ->
            onItemClick(this, v)
        }
        // Applies the new values right away rather than on the next frame, so a recycled row does
        // not briefly show its previous item.
        holder.getBinding()?.executePendingBindings()
        MethodTrace.exit(80604)
    }

    class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until setBinding is called; every read in the adapter uses a safe call, so a holder
         * with no binding is left unbound.
         */
        private var binding: ViewDataBinding? = null

        init {
            MethodTrace.enter(80586)
            MethodTrace.exit(80586)
        }

        fun getBinding(): ViewDataBinding? = binding

        fun setBinding(binding: ViewDataBinding) {
            this.binding = binding
        }
    }

    private fun onItemClick(adapter: DataBindingAdapter<*>, v: View?) {
        MethodTrace.enter(80606)
        adapter.javaClass
        MethodTrace.exit(80606)
    }

    /**
     * The layout is inflated with attachToParent false because RecyclerView attaches rows itself;
     * passing the parent still supplies the correct layout params.
     */
    open fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        MethodTrace.enter(80598)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layoutId, parent, false
        )
        val holder = BindingViewHolder(binding.root)
        holder.setBinding(binding)
        MethodTrace.exit(80598)
        return holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        MethodTrace.enter(80608)
        val vh = createBindingViewHolder(parent, viewType)
        MethodTrace.exit(80608)
        return vh
    }
}
