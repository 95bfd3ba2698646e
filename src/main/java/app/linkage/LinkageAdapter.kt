/*
 * Shows scenes and rules in one flat list of rows: a header row with the scene count, the scene
 * rows, then a header row with the rule count and the rule rows. A section whose list is empty
 * gets neither a header nor rows. getItemCount, getItemViewType and onBindViewHolder all use the
 * same position layout, so any change to it must be made in all three together. Taps on scene and
 * rule rows go to the listener set through setLinkageActionListener. Every method wraps its body
 * in a MethodTrace enter/exit pair that uses the same id at both ends.
 */
package app.linkage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.LayoutIds
import resid.StringIds
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import linkage.LinkageUtils
import tracelog.MethodTrace

class LinkageAdapter(
    private val sceneList: List<LinkageSceneListBean>,
    private val ruleList: List<LinkageRuleListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every click handler calls it through ?., so while it is null, taps are ignored. The handlers
     * read the field when tapped, so a later setLinkageActionListener also applies to rows that
     * are already bound.
     */
    private var listener: LinkageActionListener? = null

    companion object {
        /**
         * Both title types share the header layout and both content types share the item layout,
         * so the type only picks the layout and the binding branch.
         */
        private const val TYPE_SCENE_TITLE = 0x01
        private const val TYPE_RULE_TITLE = 0x02
        private const val TYPE_SCENE_CONTENT = 0x03
        private const val TYPE_RULE_CONTENT = 0x04

        init {
            MethodTrace.enter(6296)
            MethodTrace.exit(6296)
        }
    }

    init {
        MethodTrace.enter(6198)
        MethodTrace.exit(6198)
    }

    /**
     * Each non-empty list adds its rows plus one header row. For example, 3 scenes and 2 rules
     * give (3 + 1) + (2 + 1) = 7, and two empty lists give 0.
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(6207)
        var size = 0
        if (sceneList.isNotEmpty()) {
            size += sceneList.size + 1
        }
        if (ruleList.isNotEmpty()) {
            size += ruleList.size + 1
        }
        MethodTrace.exit(6207)
        return size
    }

    /**
     * With 3 scenes, position 0 is the scene header, 1..3 are scenes, 4 is the rule header and 5
     * onward are rules. With no scenes, rules start at position 1. When there are scenes and no
     * rules, getItemCount keeps positions past the last scene from being asked for.
     */
    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(6214)
        val viewType: Int
        if (sceneList.size > 0) {
            viewType = if (position == 0) {
                TYPE_SCENE_TITLE
            } else if (position in 1..sceneList.size) {
                TYPE_SCENE_CONTENT
            } else if (position == sceneList.size + 1) {
                TYPE_RULE_TITLE
            } else {
                TYPE_RULE_CONTENT
            }
        } else {
            viewType = if (position == 0) {
                TYPE_RULE_TITLE
            } else {
                TYPE_RULE_CONTENT
            }
        }
        MethodTrace.exit(6214)
        return viewType
    }

    /**
     * Any type that is not a content type, meaning both title types, gets the header layout and a
     * TitleViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(6223)
        val viewHolder: RecyclerView.ViewHolder
        when(viewType) {
            TYPE_SCENE_CONTENT, TYPE_RULE_CONTENT -> {
                val v = LayoutInflater.from(parent.context).inflate(LayoutIds.linkageItem, parent, false)
                viewHolder = LinkageViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(LayoutIds.linkageHeader, parent, false)
                viewHolder = TitleViewHolder(v)
            }
        }
        MethodTrace.exit(6223)
        return viewHolder
    }

    /**
     * The holder class picks the layout branch. The view type is then worked out again from the
     * position to tell scenes from rules, because both content types share LinkageViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(6275)
        when (holder) {
            is TitleViewHolder -> {
                // The header text is a string resource filled in with the size of that section's
                // list.
                holder.titleView.text = when(getItemViewType(position)) {
                    TYPE_SCENE_TITLE -> {
                        holder.itemView.context.getString(
                            StringIds.sceneCount,
                            sceneList.size
                        )
                    }
                    else -> {
                        holder.itemView.context.getString(
                            StringIds.ruleCount,
                            ruleList.size
                        )
                    }
                }
            }
            is LinkageViewHolder -> {
                when(getItemViewType(position)) {
                    TYPE_SCENE_CONTENT -> {
                        // Holders are reused between scene and rule rows, so each branch sets the
                        // visibility of both the switch and the execute view. Scenes hide the
                        // switch and show execute, and rules do the opposite.
                        holder.switchView.visibility = View.GONE
                        // Subtracting 1 skips the scene header, so position 1 maps to scene index
                        // 0.
                        val sceneBean = sceneList[position - 1]
                        holder.iconView.setImageResource(
                            LinkageUtils.parseIconType(sceneBean.icon)
                        )
                        holder.titleView.text = sceneBean.name
                        holder.subTitleView.apply {
                            maxLines = 2
                            text = LinkageUtils.joinRoomNames(sceneBean)
                            // An empty room-name string hides the subtitle, so the row does not
                            // hold a blank line.
                            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                        }
                        // The warning shows only when valid is "1". Execute is enabled only when
                        // valid is exactly "0", so any other value leaves it disabled.
                        holder.invalidWarnLayout.visibility = if (sceneBean.valid == "1") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        holder.executeView.apply {
                            visibility = View.VISIBLE
                            isEnabled = sceneBean.valid == "0"
                            setOnClickListener {
                                // The position captured here is the one at bind time, and it goes
                                // to the listener along with the scene id.
                                listener?.onExecuteLinkage(sceneBean.id, position)
                            }
                        }

                        holder.linkageLayout.setOnClickListener {
                            // The first argument tells the kind apart in onEditLinkage: 0 for
                            // scenes and 1 for rules.
                            listener?.onEditLinkage(0, sceneBean.id, position)
                        }
                    }
                    TYPE_RULE_CONTENT -> {
                        holder.executeView.visibility = View.GONE
                        // With scenes, the scene header, the scenes and the rule header come
                        // before the first rule, so sceneList.size + 2 is subtracted. For example,
                        // with 3 scenes, position 5 gives index 0. With no scenes, only the rule
                        // header comes before, so 1 is subtracted.
                        val ruleBean = ruleList[position - (if (sceneList.isEmpty()) 1 else sceneList.size + 2)]
                        holder.iconView.setImageResource(
                            LinkageUtils.parseIconType(ruleBean.icon)
                        )
                        holder.titleView.text = ruleBean.name

                        holder.subTitleView.apply {
                            maxLines = 2
                            text = LinkageUtils.describeRuleTime(ruleBean)
                            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                        }
                        holder.invalidWarnLayout.visibility = if (ruleBean.valid == "1") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        holder.switchView.apply {
                            visibility = View.VISIBLE
                            // A rule with valid "1" shows its switch off, and tapping it opens the
                            // editor instead of toggling. Otherwise the switch shows enable ==
                            // "1", and a tap asks for the opposite state: enable "1" sends false.
                            if (ruleBean.valid == "1") {
                                startSwitchAnimation(false)
                                setOnClickListener {
                                    listener?.onEditLinkage(1, ruleBean.id, position)
                                }
                            } else {
                                startSwitchAnimation(ruleBean.enable == "1")
                                setOnClickListener {
                                    listener?.onSwitchLinkage(ruleBean.id, position, ruleBean.enable != "1")
                                }
                            }
                        }

                        // A tap on the whole row opens the rule editor, with kind 1 as for rules.
                        holder.linkageLayout.setOnClickListener {
                            listener?.onEditLinkage(1, ruleBean.id, position)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(6275)
    }

    /**
     * Replaces any earlier listener. Passing null stops all callbacks.
     */
    fun setLinkageActionListener(listener: LinkageActionListener?) {
        this.listener = listener
    }

}
