package com.jaltatia.tpplayimplement.ui.armode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tag.TagListAdapter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The preview's AR tag list ("/ARMode/PreviewNortaTroListFragment"): the current channel's tags as
 * NortaTroManager filters them, a tap selecting one (TagListAdapter keeps the selection there).
 */
@Route(path = "/ARMode/PreviewNortaTroListFragment")
class PreviewNortaTroListFragment : Fragment() {
    private var adapter: TagListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        adapter = TagListAdapter(inflater.context, null).also { list.adapter = it }
        return list
    }

    override fun onResume() {
        super.onResume()
        adapter?.refreshData()
    }
}
