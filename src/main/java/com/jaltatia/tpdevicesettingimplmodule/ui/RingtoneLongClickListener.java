/*
 * Opens a two-item popup menu when a custom ringtone row is long-pressed. It inflates the menu
 * layout and wires its Delete and Record items to listeners that receive this object, so they can
 * reach the pressed file and the owning fragment. It also stores the new FingertipPopupWindow in
 * the fragment's popupWindow so those listeners can close it. The window is placed at the raw
 * coordinates the fragment recorded in onTouch on the last ACTION_DOWN.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;

import app.res.StringRes;
import app.res.ResourceIds2;
import app.res.ViewIds;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class RingtoneLongClickListener implements View.OnLongClickListener {

    public final GreeterFile greeterFile;

    public final SettingRingtoneListFragment.CustomRingtoneAdapter adapter;

    public RingtoneLongClickListener(SettingRingtoneListFragment.CustomRingtoneAdapter customRingtoneAdapter, GreeterFile mGreeterFile) {
        this.adapter = customRingtoneAdapter;
        this.greeterFile = mGreeterFile;
    }

    @Override
    public boolean onLongClick(View v) {
        MethodTrace.enter(103215);
        TrackProxy.INSTANCE.onViewLongClicked(v);
        View popupView = LayoutInflater.from(this.adapter.fragment.getActivity()).inflate(ResourceIds2.popup_ringtone_menu, null);
        TextView deleteView = popupView.findViewById(ViewIds.popup_delete_tv);
        TextView recordView = popupView.findViewById(ViewIds.popup_record_tv);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        recordView.setOnClickListener(new RecordClickListener(this));
        recordView.setText(this.adapter.fragment.getString(StringRes.recognition_case_record));
        // The popup is only created while the fragment has an activity. Returning true consumes
        // the long press, so no click follows it on the same row.
        if (this.adapter.fragment.getActivity() != null) {
            this.adapter.fragment.popupWindow = new FingertipPopupWindow(this.adapter.fragment.getActivity(), popupView, v, (int) this.adapter.fragment.touchRawX, (int) this.adapter.fragment.touchRawY);
        }
        MethodTrace.exit(103215);
        return true;
    }
}
