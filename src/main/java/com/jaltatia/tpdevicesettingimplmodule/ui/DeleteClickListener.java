/*
 * Handles the Delete item of the long-press popup: it closes the fragment's popup window if one is
 * open, logs the file's integer id, and asks the fragment to delete that custom recording. The
 * file and the fragment both come from the RingtoneLongClickListener it is built with; the
 * fragment is reached through that listener's adapter.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.View;

import com.jaltatia.log.TPLog;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class DeleteClickListener implements View.OnClickListener {

    public final RingtoneLongClickListener longClickListener;

    public DeleteClickListener(RingtoneLongClickListener ringtoneLongClickListener) {
        this.longClickListener = ringtoneLongClickListener;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(103213);
        TrackProxy.INSTANCE.onViewClicked(view);
        if (this.longClickListener.adapter.fragment.popupWindow != null) {
            this.longClickListener.adapter.fragment.popupWindow.dismiss();
        }
        TPLog.e("deleteCustomRecordedSound", "greeterFile.getIntID(): " + this.longClickListener.greeterFile.getIntID());
        RingtoneLongClickListener ringtoneLongClickListener = this.longClickListener;
        ringtoneLongClickListener.adapter.fragment.deleteCustomRecording(ringtoneLongClickListener.greeterFile.getIntID());
        MethodTrace.exit(103213);
    }
}
