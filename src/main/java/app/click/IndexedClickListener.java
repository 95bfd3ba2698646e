/*
 * Click listener tied to one fixed position: each click is first reported to the tracking proxy,
 * then passed to the callback along with the stored index and the clicked view.
 */
package app.click;

import android.view.View;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * item 点击
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final OnItemClickListener callback;
    public final int index;

    /**
     * 设置item点击
     */
    public IndexedClickListener(OnItemClickListener callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(88261);
        TrackProxy.INSTANCE.onViewClicked(v);
        callback.onItemClick(index, v);
        MethodTrace.exit(88261);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, View v);
    }
}
