/*
 * ViewHolder that caches each child view looked up by id in a sparse array, so repeated getView
 * calls for the same id skip findViewById.
 */
package com.jaltatia.uifoundation.list.viewholder;

import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import tracelog.MethodTrace;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArrayCompat<View> viewCache;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        MethodTrace.enter(4150);
        viewCache = new SparseArrayCompat<>();
        MethodTrace.exit(4150);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId){
        MethodTrace.enter(4154);
        View view = viewCache.get(viewId);
        // A failed lookup caches null, so that id is searched again each call; the cast to V is
        // unchecked.
        if (view == null){
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        MethodTrace.exit(4154);
        return (V)view;
    }
}
