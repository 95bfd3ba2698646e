/*
 * Drives a RecyclerView of saved accounts plus one trailing add-account row, and can turn the
 * first row into a header that shows the current account name. getItemViewType picks one of three
 * row kinds from the position, onCreateViewHolder inflates one of two layouts for it, and
 * onBindViewHolder sets which views in the holder are visible and which clicks reach the
 * AccountListListener. The editable flag switches saved rows between select-on-tap and
 * delete-via-icon, and it also hides the add row. accountList is a public var, so a caller that
 * replaces or changes it must notify the adapter itself.
 */
package account

import app.res.ids4.LayoutRes
import account2.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import tracelog.MethodTrace

internal class AccountListAdapter(
    var accountList: ArrayList<UserBean>,
    private val curAccountName: String,
    private val editable: Boolean,
    private val showHeader: Boolean,
    private val listener: AccountListListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        MethodTrace.enter(26880)
        MethodTrace.exit(26880)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(26888)
        // One row more than there are accounts, for the add-account row; with 3 accounts the count
        // is 4.
        val count = 1 + accountList.size
        MethodTrace.exit(26888)
        return count
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(26884)
        // 0: current account header, 1: saved account, 2: add-account footer
        val result = when {
            // This test runs first, so with showHeader set, position 0 is the header even though
            // index 0 of accountList exists. Example with 3 accounts and showHeader: 0 → header, 1
            // and 2 → saved, 3 → add row; without showHeader, positions 0–2 are saved rows and 3
            // is the add row.
            showHeader && position == 0 -> 0
            position < accountList.size -> 1
            else -> 2
        }
        MethodTrace.exit(26884)
        return result
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        MethodTrace.enter(26899)
        // Only the add row gets its own layout; header and saved rows share account_list_item and
        // differ only by the visibility changes made in bindAccountItem.
        val renderView = LayoutInflater.from(parent.context).inflate(
            when (viewType) {
                2 -> LayoutRes.account_add_item
                else -> LayoutRes.account_list_item
            }, parent, false)
        return AccountViewHolder(renderView).apply { MethodTrace.exit(26899) }
    }

    private fun bindAccountItem(holder: AccountViewHolder, position: Int) {
        MethodTrace.enter(26941)
        // Each branch sets every visibility and click listener it depends on, because a recycled
        // holder keeps whatever an earlier bind left on it.
        when (getItemViewType(position)) {
            0 -> {
                holder.getHeaderText()?.text = curAccountName
                holder.getHeaderText()?.visibility = View.VISIBLE
                holder.getRootLayout()?.visibility = View.VISIBLE
                holder.getNameText()?.visibility = View.GONE
                holder.getCheckIcon()?.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
            }
            1 -> {
                // Guards the index, so a position outside accountList leaves the holder as it was
                // instead of throwing.
                if (position in 0 until accountList.size) {
                    val bean = accountList[position]
                    holder.getNameText()?.text = bean.userName
                    holder.getNameText()?.visibility = View.VISIBLE
                    holder.getHeaderText()?.visibility = View.GONE
                    holder.getRootLayout()?.visibility = View.GONE
                    if (editable) {
                        holder.getCheckIcon()?.visibility = View.VISIBLE
                        holder.getCheckIcon()?.setOnClickListener {
                            // position is captured at bind time, so the listener receives the
                            // index the row had when it was bound.
                            listener.onItemDeleted(position)
                        }

                        // In edit mode only the icon reacts; the row click is cleared so that a
                        // reused holder no longer selects.
                        holder.itemView.setOnClickListener(null)
                    } else {
                        holder.getCheckIcon()?.visibility = View.GONE
                        holder.itemView.setOnClickListener {
                            listener.onItemSelected(position)
                        }
                    }
                }
            }
            2 -> {
                if (editable) {
                    // The row is hidden rather than removed, so getItemCount still counts it in
                    // edit mode.
                    holder.itemView.visibility = View.GONE
                    holder.itemView.setOnClickListener(null)
                } else {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.setOnClickListener {
                        listener.onAddClicked()
                    }
                }
            }
        }
        MethodTrace.exit(26941)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(26953)
        val holder = inflateViewHolder(parent, viewType)
        MethodTrace.exit(26953)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(26956)
        // The cast holds because onCreateViewHolder only returns AccountViewHolder.
        bindAccountItem(holder as AccountViewHolder, position)
        MethodTrace.exit(26956)
    }

    /**
     * Looks up its four child views once, at construction; findViewById gives null for an id the
     * inflated layout lacks, so the getters are nullable and binding uses safe calls.
     */
    internal class AccountViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootLayout = v.findViewById<ConstraintLayout>(ViewIds.account_current_layout)
        private val headerText = v.findViewById<TextView>(ViewIds.account_current_name)
        private val checkIcon = v.findViewById<ImageView>(ViewIds.account_check_icon)
        private val nameText = v.findViewById<TextView>(ViewIds.account_name)

        init {
            MethodTrace.enter(26854)
            MethodTrace.exit(26854)
        }

        fun getRootLayout(): ConstraintLayout? {
            return rootLayout
        }

        fun getHeaderText(): TextView? {
            return headerText
        }

        fun getCheckIcon(): ImageView? {
            return checkIcon
        }

        fun getNameText(): TextView? {
            return nameText
        }
    }

    /**
     * Positions passed here equal accountList indexes, because saved rows use the position
     * directly as the index.
     */
    interface AccountListListener {
        fun onItemSelected(position: Int)

        fun onItemDeleted(position: Int)

        fun onAddClicked()
    }

    companion object
}
