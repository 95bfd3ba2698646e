/*
 * Shows the device's channels, without the one whose plan is being edited, as a checkable list,
 * and applies that plan to every checked channel. onSettingViewCreated runs initData, which reads
 * the plan and channel ID from the arguments, builds channels and a parallel checkedStates list of
 * false values, and creates the adapter; setupRecyclerView then sets up the title bar and attaches
 * the adapter. Tapping a row toggles its flag, and each rebind enables or disables the confirm
 * button based on the current selection count. Confirm calls applySettings, which sends the
 * checked channel IDs to the provider and, on success, closes the activity with a result.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import app.res.ColorRes;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import devicesetting.DevResponseCallback;

import ui.binding2.RecyclerOnlyBinding;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import java.util.ArrayList;

public class SettingApplyToOtherChannelsFragment extends BaseModifyDeviceSettingInfoFragment {
    public RecyclerView recyclerView;
    /**
     * Selection flags kept in step with channels by index: entry i is the checked state of
     * channels.get(i).
     */
    public ArrayList<Boolean> checkedStates;
    public ArrayList<ChannelForSetting> channels;
    public ChannelForSetting currentChannel;
    public ChannelAdapter adapter;

    public PlanBean plan;
    public int channelId;

    public static final String TAG;

    static {
        MethodTrace.enter(99261);
        TAG = SettingApplyToOtherChannelsFragment.class.getSimpleName();
        MethodTrace.exit(99261);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(99250);
        super.onSettingViewCreated(savedInstanceState);
        // Data must be loaded first, because setupRecyclerView attaches the adapter that initData
        // creates.
        initData();
        setupRecyclerView(rootView);
        MethodTrace.exit(99250);
    }

    public RecyclerOnlyBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(99251);
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        RecyclerOnlyBinding binding = RecyclerOnlyBinding.inflate(inflater, container, false);
        MethodTrace.exit(99251);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(99258);
        RecyclerOnlyBinding binding = createBinding(inflater, container);
        MethodTrace.exit(99258);
        return binding;
    }

    public final void setupRecyclerView(View view) {
        MethodTrace.enter(99254);
        // Confirm starts disabled here with no click listener; bindItem swaps in an enabled one
        // once a row is checked.
        initTitleBar();
        recyclerView = view.findViewById(ViewIds.channelList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(settingActivity));
        MethodTrace.exit(99254);
    }

    public final int countSelected() {
        MethodTrace.enter(99256);
        int count = 0;
        // Loops over the indexes of channels while reading checkedStates, relying on both lists
        // having the same length.
        for (int i = 0; i < channels.size(); i++) {
            if (checkedStates.get(i)) {
                count++;
            }
        }
        MethodTrace.exit(99256);
        return count;
    }

    public final void applySettings() {
        MethodTrace.enter(99257);
        // The array is sized to the selection count, so the loop below fills each slot once in
        // list order; e.g. flags [false, true, true] over channel IDs 2, 3, 4 give {3, 4}.
        int[] channelIds = new int[countSelected()];
        int k = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (checkedStates.get(i)) {
                channelIds[k++] = channels.get(i).getChannelID();
            }
        }
        // Sends the plan, the device's cloud ID, deviceChannelId from the base class and the
        // selected IDs; the callback shows loading first, then handles the final response.
        batterySettingProvider.applyPlanToChannels(plan, deviceForSetting.getCloudDeviceID(), deviceChannelId, channelIds, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(99241);
                showLoading("");
                MethodTrace.exit(99241);
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(99240);
                dismissLoading();
                // A negative error code is shown as a toast, and the screen stays open so the user
                // can confirm again.
                if (devResponse.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                } else {
                    // On success the activity returns result code 1, which is
                    // Activity.RESULT_FIRST_USER, with a boolean extra for the caller, and closes.
                    Intent intent = new Intent();
                    intent.putExtra("setting_device_apply_to_other_channels", true);
                    settingActivity.setResult(1, intent);
                    settingActivity.finish();
                }
                MethodTrace.exit(99240);
            }
        });
        MethodTrace.exit(99257);
    }

    public final void initData() {
        MethodTrace.enter(99253);
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        // Without arguments, an empty plan and channel 0 are used.
        if (getArguments() != null) {
            plan = getArguments().getParcelable("setting_channel_msg_push_plan_parcelable");
            channelId = getArguments().getInt("setting_channel_msg_push_selected_channel");
        } else {
            plan = new PlanBean();
            channelId = 0;
        }

        // With no host activity the list is left empty, so the adapter shows no rows.
        if (settingActivity != null) {
            channels = settingActivity.refreshDeviceSetting().getChannelList();
            currentChannel = settingActivity.getDeviceForSetting().getChannelBeanByID(channelId);
        } else {
            channels = new ArrayList<>();
            currentChannel = null;
        }

        if (currentChannel != null) {
            // Removes the edited channel so it is not offered as a target; breaking right after
            // remove stops the for-each before it would iterate a modified list and throw
            // ConcurrentModificationException.
            for (ChannelForCover channelForCover : channels) {
                if (channelForCover.getChannelID() == currentChannel.getChannelID()) {
                    channels.remove(channelForCover);
                    break;
                }
            }
        }

        // Every channel starts unchecked.
        checkedStates = new ArrayList<>(channels.size());
        for (int i = 0; i < channels.size(); i++) {
            checkedStates.add(i, false);
        }

        adapter = new ChannelAdapter();
        MethodTrace.exit(99253);
    }

    public final void initTitleBar() {
        MethodTrace.enter(99255);
        titleBar.updateCenterText(getString(StringRes.applyToOtherChannels));
        // The back arrow finishes the whole activity, not only this fragment.
        titleBar.updateLeftImage(ResourceIds.titleBarBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(99239);
                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();
                MethodTrace.exit(99239);
            }
        });
        if (getContext() != null) {
            titleBar.updateRightText(getString(StringRes.confirm),
                    ContextCompat.getColor(getContext(), ColorRes.titleTextDisabled), null);
        }
        MethodTrace.exit(99255);
    }

    public class ChannelAdapter extends RecyclerView.Adapter {

        public ChannelViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(99245);
            ChannelViewHolder holder = new ChannelViewHolder(LayoutInflater.from(settingActivity).inflate(LayoutIds.channelSelectItem, parent, false));
            MethodTrace.exit(99245);
            return holder;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(99249);
            ChannelViewHolder holder = inflateViewHolder(parent, viewType);
            MethodTrace.exit(99249);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(99248);
            bindItem((ChannelViewHolder) holder, position);
            MethodTrace.exit(99248);
        }

        public void bindItem(@NonNull ChannelViewHolder holder, int position) {
            MethodTrace.enter(99246);
            // The check icon follows the stored flag, so recycled rows show the correct state.
            holder.checkIcon.setVisibility(checkedStates.get(position) ? View.VISIBLE : View.GONE);

            holder.aliasText.setText(channels.get(position).getAlias());
            // Only the last row hides its divider.
            holder.divider.setVisibility(position == checkedStates.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(99243);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // The position is read at click time rather than captured at bind, since the
                    // row may have moved; NO_POSITION means it is no longer in the adapter.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        checkedStates.set(position, !checkedStates.get(position));
                        // notifyItemChanged rebinds this row, which reruns the confirm-button
                        // update below with the new count.
                        notifyItemChanged(position);
                    }
                    MethodTrace.exit(99243);
                }
            });
            if (getContext() != null) {
                // Confirm is enabled, with a listener that calls applySettings, only while at
                // least one channel is checked; otherwise it goes back to the disabled color with
                // no listener. E.g. unchecking the last checked row rebinds it with a count of 0
                // and disables confirm.
                if (countSelected() > 0) {
                    titleBar.updateRightText(getString(StringRes.confirm),
                            ContextCompat.getColor(getContext(), ColorRes.titleTextEnabled),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodTrace.enter(99244);
                                    TrackProxy.INSTANCE.onViewClicked(v);
                                    applySettings();
                                    MethodTrace.exit(99244);
                                }
                            });
                } else {
                    titleBar.updateRightText(getString(StringRes.confirm),
                            ContextCompat.getColor(getContext(), ColorRes.titleTextDisabled), null);
                }
            }
            MethodTrace.exit(99246);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(99247);
            // checkedStates holds one entry per channel, so this equals the channel count.
            int count = checkedStates.size();
            MethodTrace.exit(99247);
            return count;
        }
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView aliasText;
        public View divider;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(99242);
            checkIcon = itemView.findViewById(ViewIds.itemCheck);
            // Hidden until bindItem sets it from the selection state.
            checkIcon.setVisibility(View.GONE);
            divider = itemView.findViewById(ViewIds.itemDivider);
            aliasText = itemView.findViewById(ViewIds.itemName);
            MethodTrace.exit(99242);
        }
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(99252);
        super.onDestroy();
        MethodTrace.exit(99252);
    }
}
