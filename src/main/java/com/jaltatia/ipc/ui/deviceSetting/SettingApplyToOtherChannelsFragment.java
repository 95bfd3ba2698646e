/*
 * Lets the user copy one messaging time plan, passed in the arguments, to several other channels
 * of the same device in a single request. initData loads the plan and the channel list, drops the
 * channel the plan came from, and keeps a parallel list of selection flags, one per remaining
 * channel, all false at first. The adapter shows one row per flag and toggles the flag on tap. On
 * each bind it arms Confirm only while at least one channel is selected. Confirm builds the
 * request arrays from the flags, and onAppEvent closes the page once the matching reply reports
 * success.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;

import java.util.ArrayList;

public class SettingApplyToOtherChannelsFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Id of the pending request; a positive value is matched against replies in onAppEvent.
     */
    private int requestId;

    private int selectedChannelIndex;
    private RecyclerView channelRecyclerView;
    private ChannelAdapter channelAdapter;

    private ArrayList<ChannelBean> channelList;
    private ChannelBean selectedChannel;

    private PlanBean devicePlan;
    /**
     * One selection flag per channel, aligned by index with channelList; both must keep the same
     * size, since row binding and counting use one to index the other.
     */
    private ArrayList<Boolean> channelSelected;

    private int countSelectedChannels() {
        int count = 0;
        // Walks channelList's length but reads the flags, which works only while the two lists
        // stay the same size.
        for (int i = 0; i < channelList.size(); i++) {
            if (channelSelected.get(i)) {
                count++;
            }
        }
        return count;
    }

    private void initTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_apply_to_other_channels_title));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void applyPlanToChannels() {
        // Each array has one slot per selected channel, and channelCount fills them in list order
        // until it equals their length. For example, with four channels and positions 1 and 3
        // selected, every array has length 2 and channelIDs holds the IDs of the channels at
        // positions 1 and 3.
        int[] startHour = new int[countSelectedChannels()];
        int[] startMin = new int[countSelectedChannels()];
        int[] endHour = new int[countSelectedChannels()];
        int[] endMin = new int[countSelectedChannels()];
        int[] weekdays = new int[countSelectedChannels()];
        int[] planEnable = new int[countSelectedChannels()];
        int[] channelIDs = new int[countSelectedChannels()];
        int[] channelMsgPush = new int[countSelectedChannels()];
        int channelCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            if (channelSelected.get(i)) {
                // Every selected channel gets the same times and weekdays, with plan enable and
                // message push forced to 1 whatever the source plan's enable flag is.
                planEnable[channelCount] = 1;
                startHour[channelCount] = devicePlan.getStartHour();
                startMin[channelCount] = devicePlan.getStartMin();
                endHour[channelCount] = devicePlan.getEndHour();
                endMin[channelCount] = devicePlan.getEndMin();
                weekdays[channelCount] = devicePlan.getWeekdays();
                channelIDs[channelCount] = channelList.get(i).getChannelID();
                channelMsgPush[channelCount] = 1;
                channelCount++;
            }
        }

        requestId = appContext.devReqSetMessagePushPlanForChannels(device.getDeviceID(), startHour, startMin, endHour, endMin, weekdays, planEnable, channelId, channelMsgPush, channelIDs, channelCount);
        // A positive id means the request was sent; otherwise the id is the error code shown in
        // the toast.
        if (requestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        // The title bar is taken from the activity here because initTitleBar and every adapter
        // bind write to it.
        titleBar = activity.getTitleBar();
        // The plan and the channel index come from the keys that SettingAlarmTimePlanFragment
        // writes in openApplyToChannels.
        devicePlan = getArguments().getParcelable("setting_channel_msg_push_plan_parcelable");
        selectedChannelIndex = getArguments().getInt("setting_channel_msg_push_selected_channel");
        channelList = activity.getChannelDeviceBean().getChannelList();
        // The channel the plan came from is looked up by ID using the passed index, then removed
        // by equality, so it is not offered as a target.
        selectedChannel = activity.getDeviceBean().getChannelBeanByID(selectedChannelIndex);
        channelList.remove(channelList.indexOf(selectedChannel));
        // Every flag starts false, so Confirm starts disarmed.
        channelSelected = new ArrayList<>(channelList.size());
        for (int i = 0; i < channelList.size(); i++) {
            channelSelected.add(i, false);
        }
        // The adapter is built here, in onCreate, so it already exists when onRestoreState
        // attaches it to the list.
        channelAdapter = new ChannelAdapter();
    }

    private void initView(View view) {
        initTitleBar();
        channelRecyclerView = (RecyclerView) view.findViewById(R.id.channel_msg_notification_recyclerView);
        channelRecyclerView.setAdapter(channelAdapter);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        super.onAppEvent(appEvent);
        // Replies to other requests are ignored; success closes the page without calling
        // setResult.
        if (appEvent.id == requestId) {
            dismissLoading();
            if (appEvent.param0 == 0) {
                activity.finish();
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_channel_msg_notification;
    }

    /**
     * The row holder reuses the weekday list item layout; the check icon stays hidden until bind
     * sets it from the flag.
     */
    class DayOfWeekViewHolder extends RecyclerView.ViewHolder {

        ImageView weekdaySelectedIv;
        View dividerView;
        TextView weekdayTv;

        public DayOfWeekViewHolder(View itemView) {
            super(itemView);
            weekdaySelectedIv = (ImageView) itemView.findViewById(R.id.day_of_week_selected_iv);
            weekdaySelectedIv.setVisibility(View.GONE);
            dividerView = itemView.findViewById(R.id.item_divider_view);
            weekdayTv = (TextView) itemView.findViewById(R.id.day_of_week_tv);
        }
    }

    public class ChannelAdapter extends RecyclerView.Adapter<DayOfWeekViewHolder> {

        @Override
        public DayOfWeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DayOfWeekViewHolder(LayoutInflater.from(activity).inflate(R.layout.device_setting_choose_date_list_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final DayOfWeekViewHolder holder, int position) {
            holder.weekdaySelectedIv.setVisibility(channelSelected.get(position) ? View.VISIBLE : View.GONE);
            holder.weekdayTv.setText(channelList.get(position).getAlias());
            // The divider is hidden only on the last row.
            holder.dividerView.setVisibility(position == channelSelected.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, and skips
                    // NO_POSITION, which a row being removed or not yet laid out reports.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        channelSelected.set(pos, !channelSelected.get(pos));
                        // Rebinding this row also re-runs the Confirm check below, keeping the
                        // button in step with the flags.
                        notifyItemChanged(pos);
                    }
                }
            });

            // Confirm is recomputed across all flags on every bind, so deselecting the last
            // selected channel greys it again.
            if (countSelectedChannels() > 0) {
                titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyPlanToChannels();
                    }
                });
            } else {
                titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.black_28), null);
            }
        }

        @Override
        public int getItemCount() {
            return channelSelected.size();
        }
    }
}
