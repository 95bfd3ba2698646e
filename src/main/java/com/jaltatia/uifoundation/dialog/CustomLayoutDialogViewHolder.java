/*
 * Wraps a dialog's root view and finds each child view by id on first use, caching it in a
 * SparseArray so later calls skip findViewById. Every setter goes through getView. The id must
 * exist under the root view, and for the text setters it must name a TextView.
 */
package com.jaltatia.uifoundation.dialog;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

public class CustomLayoutDialogViewHolder {

    /**
     * Id-to-view cache filled by getView.
     */
    private final SparseArray<View> views;

    private final View convertView;

    public CustomLayoutDialogViewHolder(View view) {
        MethodTrace.enter(1760);
        convertView = view;
        views = new SparseArray<>();
        MethodTrace.exit(1760);
    }

    public static CustomLayoutDialogViewHolder create(View view) {
        MethodTrace.enter(1763);
        CustomLayoutDialogViewHolder customLayoutDialogViewHolder =
                new CustomLayoutDialogViewHolder(view);
        MethodTrace.exit(1763);
        return customLayoutDialogViewHolder;
    }

    /**
     * The cast is unchecked, so the caller's T must match the real view type or a
     * ClassCastException is thrown where the result is used. An id with no view caches null, and
     * since null also means absent, that id is searched again on each call.
     */
    public <T extends View> T getView(int viewId) {
        MethodTrace.enter(1768);
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        MethodTrace.exit(1768);
        return (T) view;
    }

    public View getmConvertView() {
        return convertView;
    }

    public void setBackgroundColor(int viewId, int color) {
        MethodTrace.enter(1784);
        getView(viewId).setBackgroundColor(color);
        MethodTrace.exit(1784);
    }

    public void setBackgroundResource(int viewId, int backgroundColor) {
        MethodTrace.enter(1779);
        getView(viewId).setBackgroundResource(backgroundColor);
        MethodTrace.exit(1779);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        MethodTrace.enter(1777);
        getView(viewId).setOnClickListener(listener);
        MethodTrace.exit(1777);
    }

    public void setText(int viewId, String text) {
        MethodTrace.enter(1773);
        ((TextView) getView(viewId)).setText(text);
        MethodTrace.exit(1773);
    }

    public void setTextColor(int viewId, int textColor) {
        MethodTrace.enter(1776);
        ((TextView) getView(viewId)).setTextColor(textColor);
        MethodTrace.exit(1776);
    }

    public void setTextTypeface(int viewId, int style) {
        MethodTrace.enter(1789);
        ((TextView) getView(viewId)).setTypeface(Typeface.defaultFromStyle(style));
        MethodTrace.exit(1789);
    }

    /**
     * Applies one visibility to every listed id; with no ids nothing happens.
     */
    public void setVisibility(int visibility, int... viewIds) {
        MethodTrace.enter(1787);
        for (int viewId : viewIds) {
            TPViewUtils.setVisibility(visibility, getView(viewId));
        }
        MethodTrace.exit(1787);
    }

    /**
     * Takes a string resource id, unlike the overload that takes a String.
     */
    public void setText(int viewId, int stringId) {
        MethodTrace.enter(1774);
        ((TextView) getView(viewId)).setText(stringId);
        MethodTrace.exit(1774);
    }
}
