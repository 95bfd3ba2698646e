/*
 * Forwards each image-load callback from FollowedPersonAdapter to the fragment's view model, which
 * binds the holder at that position using the face list captured when this binder was built;
 * nothing is bound while that list is empty.
 */
package com.jaltatia.devicedetailimplmodule.service.card

import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import app.card.intelligent.FollowedPersonAdapter
import tracelog.MethodTrace

class FaceItemBinder(private val list: List<FollowedPersonBean>, private val fragment: ServiceIntelligentInfoCardFragment) :
    FollowedPersonAdapter.ImageLoadListener {

    override fun onImageLoaded(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(72219)
        if (list.isNotEmpty()) {
            fragment.getCardViewModel().bindFollowedPersonHolder(holder, fragment.faceAdapter, position, list)
        }
        MethodTrace.exit(72219)
    }
}
