/*
 * Shows a settings page with a title bar and a vertical list whose rows come from the ring tone
 * item layout. onSettingViewCreated runs the base setup, then initData creates the adapter, then
 * setupRecyclerView sets up the title bar and attaches that adapter to the list found in rootView.
 * initVB supplies the list binding through inflateBinding. Each method is bracketed by a
 * MethodTrace begin and end pair carrying its own id.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import ui.binding2.ListRecyclerBinding;
import app.motor.DrawableRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public class SettingDisplayRingToneFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Assigned only in initData and attached to the list in setupRecyclerView, so it stays null
     * until onSettingViewCreated has run.
     */
    public RingToneAdapter adapter;

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.begin(100883);
        super.onSettingViewCreated(savedInstanceState);
        // initData must come first, because setupRecyclerView hands the adapter field to the list
        // and that field is only assigned here.
        initData();
        setupRecyclerView(rootView);
        MethodTrace.end(100883);
    }

    public ListRecyclerBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(100884);
        // Passing false uses container for layout params but leaves attaching the root to the
        // caller.
        ListRecyclerBinding binding = ListRecyclerBinding.inflate(inflater, container, false);
        MethodTrace.end(100884);
        return binding;
    }

    public final void setupRecyclerView(View rootView) {
        MethodTrace.begin(100887);
        initTitleBar();
        RecyclerView recyclerView = rootView.findViewById(ViewIds.common_recycler_view);
        // A LinearLayoutManager lays rows out vertically by default, one row under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        MethodTrace.end(100887);
    }

    public final void onRingToneChanged() {

    }

    public final void initData() {
        MethodTrace.begin(100886);
        adapter = new RingToneAdapter();
        MethodTrace.end(100886);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(100885);
        super.onDestroy();
        MethodTrace.end(100885);
    }

    public final void initTitleBar() {
        MethodTrace.begin(100888);
        titleBar.updateCenterText(getString(StringRes.setting_display_ringtone_title));
        // The back image reports the click to TrackProxy and then finishes the whole host
        // activity.
        titleBar.updateLeftImage(DrawableRes.common_title_bar_return_drawable, v -> {
            MethodTrace.begin(100876);
            TrackProxy.INSTANCE.onViewClicked(v);
            settingActivity.finish();
            MethodTrace.end(100876);
        });
        MethodTrace.end(100888);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(100889);
        ListRecyclerBinding binding = inflateBinding(inflater, container);
        MethodTrace.end(100889);
        return binding;
    }

    public class RingToneAdapter extends RecyclerView.Adapter<RingToneAdapter.RingToneViewHolder>{

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull SettingDisplayRingToneFragment.RingToneAdapter.RingToneViewHolder holder, int position) {
            MethodTrace.begin(100880);
            // Setting the listener on each bind replaces the one left from the holder's earlier
            // position, so a recycled row never keeps a stale handler.
            holder.settingItem.setOnClickListener(
                    v -> {
                        MethodTrace.begin(100877);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // The position is checked at click time; NO_POSITION means the holder no
                        // longer maps to an adapter item, so the click is dropped.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onRingToneChanged();
                        }
                        MethodTrace.end(100877);
                    }
            );
            MethodTrace.end(100880);
        }

        @NonNull
        @Override
        public SettingDisplayRingToneFragment.RingToneAdapter.RingToneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.begin(100879);
            RingToneViewHolder holder = new RingToneViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.setting_ringtone_list_item, parent, false));
            MethodTrace.end(100879);
            return holder;
        }

        public class RingToneViewHolder extends RecyclerView.ViewHolder{

            public SettingItemView settingItem;

            public RingToneViewHolder(@NonNull View itemView) {
                super(itemView);
                MethodTrace.begin(100878);
                settingItem = itemView.findViewById(ViewIds.setting_ringtone_item);
                // The findViewById result is used at once, so the row layout must contain
                // setting_ringtone_item or building the holder fails here.
                settingItem.updateRightNextIv(0).setEnable(true);
                MethodTrace.end(100878);
            }
        }
    }
}
