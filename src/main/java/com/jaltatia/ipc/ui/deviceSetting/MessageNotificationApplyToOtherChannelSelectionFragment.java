/*
 * Copies one channel's message push plan, passed in the arguments, onto other channels of the same
 * device that the user selects. initData builds the other-channel list by removing the source
 * channel and creates a parallel list of selection flags, all false. The adapter shows each
 * channel with a check mark and toggles its flag on tap. Each bind also enables Confirm only while
 * at least one channel is selected. Confirm packs the plan into parallel arrays, one entry per
 * selected channel, and sends a single request. The matching reply event then closes the activity
 * or shows the error.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEvent;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEventHandler;
import com.jaltatia.ipc.bean.MessagePushPlanBean;

import java.util.ArrayList;

public class MessageNotificationApplyToOtherChannelSelectionFragment extends BaseModifyDeviceSettingInfoFragment {

    public static final String TAG = MessageNotificationApplyToOtherChannelSelectionFragment.class.getSimpleName();

    private RecyclerView channelRecyclerView;
    private MessagePushPlanBean pushPlan;
    private ArrayList<ChannelBean> otherChannels;
    /**
     * Index for index parallel to otherChannels. getItemCount uses its size, so both lists must
     * keep the same length.
     */
    private ArrayList<Boolean> selectedFlags;
    private ChannelBean channelBean;
    private ApplyChannelAdapter channelAdapter;
    /**
     * Request id of the apply call. Only a value above 0 is treated as pending, and handleAppEvent
     * matches replies against it.
     */
    private int applyResult;
    private int channelId;

    private AppEventHandler appEventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent event) {
            handleAppEvent(event);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        appContext.registerEventListener(appEventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_channel_msg_notification, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        // The title bar is fetched here because initViews configures it next.
        titleBar = activity.getTitleBar();
        pushPlan = getArguments().getParcelable("setting_channel_msg_push_plan_parcelable");
        channelId = getArguments().getInt("setting_channel_msg_push_selected_channel");
        otherChannels = activity.getChannelListDevice().getChannelList();
        channelBean = activity.getDevice().getChannelBeanByID(channelId);
        // The source channel must be in the list. indexOf uses equals, and if it returned -1 the
        // remove call would throw.
        otherChannels.remove(otherChannels.indexOf(channelBean));
        selectedFlags = new ArrayList<>(otherChannels.size());
        // Every other channel starts unselected, so Confirm starts grey.
        for(int i = 0; i< otherChannels.size(); i++){
            selectedFlags.add(i, false);
        }
        channelAdapter = new ApplyChannelAdapter();
    }

    private void initViews(View v){
        initTitleBar();
        channelRecyclerView = (RecyclerView) v.findViewById(R.id.channel_msg_notification_recyclerView);
        channelRecyclerView.setAdapter(channelAdapter);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_apply_to_other_channels_title));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Recomputed by scanning every flag on each call. Nothing caches the count.
     */
    private int getSelectedCount(){
        int count = 0;
        for(int i = 0; i < otherChannels.size(); i++){
            if(selectedFlags.get(i)) count++;
        }
        return count;
    }

    public class ApplyChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ChannelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ChannelViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.device_setting_choose_date_list_view_item, parent, false));
        }

        public void bindItem(final ChannelViewHolder holder, final int position) {
            holder.selectedIcon.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);
            holder.dayText.setText(otherChannels.get(position).getAlias());
            // Hides the divider under the last row only.
            holder.dividerView.setVisibility(position != selectedFlags.size() - 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and rebinds just that row. The rebind reruns the check below,
                    // so Confirm follows the new count.
                    selectedFlags.set(position, !selectedFlags.get(position));
                    ApplyChannelAdapter.this.notifyItemChanged(position);
                }
            });
            // Confirm is wired to applyPushPlan only while something is selected. Otherwise it is
            // grey with no listener.
            if(getSelectedCount() > 0){
                titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.text_blue_dark),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                applyPushPlan();
                            }
                        });
            }else{
                titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.black_28), null);
            }
        }

        @Override
        public int getItemCount() {
            return selectedFlags.size();
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedIcon;
            TextView dayText;
            View dividerView;

            public ChannelViewHolder(View v) {
                super(v);
                selectedIcon = (ImageView) v.findViewById(R.id.day_of_week_selected_iv);
                // Hidden until bindItem sets it from the flag.
                selectedIcon.setVisibility(View.GONE);
                dividerView = v.findViewById(R.id.item_divider_view);
                dayText = (TextView) v.findViewById(R.id.day_of_week_tv);
            }
        }
    }

    private void applyPushPlan(){
        // All eight arrays have one slot per selected channel, and slot k of each describes the
        // same channel.
        int startHour[] = new int[getSelectedCount()];
        int startMin[] = new int[getSelectedCount()];
        int endHour[] = new int[getSelectedCount()];
        int endMin[] = new int[getSelectedCount()];
        int weekday[] = new int[getSelectedCount()];
        int enable[] = new int[getSelectedCount()];
        int channelIdList[] = new int[getSelectedCount()];
        int applyFlag[] = new int[getSelectedCount()];

        int count = 0;
        // count packs the selected channels to the front. For example, flags [false, true, true]
        // put channels 1 and 2 into slots 0 and 1, both with the same plan times and weekdays.
        for(int i = 0; i < otherChannels.size(); i++){
            if(selectedFlags.get(i)){
                enable[count] = 1;
                startHour[count] = pushPlan.getStartHour();
                startMin[count] = pushPlan.getStartMin();
                endHour[count] = pushPlan.getEndHour();
                endMin[count] = pushPlan.getEndMin();
                weekday[count] = pushPlan.getWeekdays();
                channelIdList[count] = otherChannels.get(i).getChannelID();
                applyFlag[count] = 1;
                count++;
            }
        }

        applyResult = appContext.devReqSetMessagePushPlanForChannels(device.getDeviceID(), startHour, startMin, endHour, endMin, weekday, enable, listType, applyFlag,
                channelIdList, getSelectedCount());

        // A value of 0 or below is shown as an error through getErrorMessage.
        if (applyResult > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(applyResult));
        }
    }

    private void handleAppEvent(AppEvent event) {
        // param0 of 0 means success and closes the activity. Otherwise param1 holds the error code
        // to show.
        if (event.id == applyResult) {
            dismissLoading();
            if (event.param0 == 0) {
                activity.finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }

    }
}
