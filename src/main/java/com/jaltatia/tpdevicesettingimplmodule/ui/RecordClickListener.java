/*
 * Handles the Record item of the long-press popup: it closes the fragment's popup window if one is
 * open, then passes the pressed file's integer id to the fragment's startRecordWithPermission,
 * which checks the microphone permission before recording over that id. The file and the fragment
 * both come from the RingtoneLongClickListener passed in.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.View;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class RecordClickListener implements View.OnClickListener {

    public final RingtoneLongClickListener longClickListener;

    public RecordClickListener(RingtoneLongClickListener ringtoneLongClickListener) {
        this.longClickListener = ringtoneLongClickListener;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(103214);
        TrackProxy.INSTANCE.onViewClicked(view);
        if (this.longClickListener.adapter.fragment.popupWindow != null) {
            this.longClickListener.adapter.fragment.popupWindow.dismiss();
        }
        RingtoneLongClickListener ringtoneLongClickListener = this.longClickListener;
        ringtoneLongClickListener.adapter.fragment.startRecordWithPermission(ringtoneLongClickListener.greeterFile.getIntID());
        MethodTrace.exit(103214);
    }
}
