/*
 * Lets the user pick one repeat day for the timed reboot and sends it to the device. onCreate
 * loads the current timing reboot info from the app context, turns its day value into an
 * eight-entry list of names plus a matching selection array, and registers an event handler.
 * onCreateView binds both to a DayAdapter that shares that same array. Tapping a row leaves
 * exactly one entry marked, and the confirm button converts the mark back into a day value, writes
 * it into the info object and sends a request whose id is kept. When the matching event reports
 * success, the activity finishes with result 1, which DeviceRebootSettingFragment.onActivityResult
 * checks before reloading.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceRebootDateChooseFragment extends BaseModifyDeviceSettingInfoFragment {

    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 1<<1;
    private static final int FLAG_FOUR = 1<<2;
    private static final int FLAG_EIGHT = 1<<3;
    private static final int FLAG_SIXTEEN = 1<<4;
    private static final int FLAG_THIRTY_TWO = 1<<5;
    private static final int FLAG_SIXTY_FOUR = 1<<6;
    private static final int FLAG_ONE_TWENTY_EIGHT = 1<<7;
    /**
     * Marker stored in the selection array for the chosen row; every other slot holds 0.
     */
    private static final int FLAG_SELECTED = 1;

    private TitleBar chooseTitleBar;
    private ListView dayListView;
    private DayAdapter dayAdapter;

    private RebootInfoBean rebootInfo;

    private int selectedIndex;

    /**
     * Static, so the list is shared by every instance of this fragment; refreshDayList clears it
     * before refilling, so each rebuild starts empty.
     */
    public static List<String> dayNames = new ArrayList<>(8);
    /**
     * Indexed like the name list: slots 0 to 6 are Monday to Sunday and slot 7 is every day. The
     * adapter holds this same array, so marks written through either side are seen by both.
     */
    private int[] selectedDays = new int[8];
    /**
     * The resource order must match the slot order that buildDayList and getSelectedDay use.
     */
    int[] dayNameResIds = new int[] {
            R.string.common_monday, R.string.common_tuesday, R.string.common_wednesday, R.string.common_thursday,
            R.string.common_friday, R.string.common_saturday, R.string.common_sunday, R.string.setting_everyday
    };

    /**
     * Id returned by the last confirm request; onAppEvent ignores events whose id differs.
     */
    private int requestId;

    private IPCAppEvent.AppEventHandler appEventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        // The host must be a DeviceSettingModifyActivity, or this cast throws.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = settingActivity.getDeviceBean();
        channelId = settingActivity.getChannelId();
        // The info has to be loaded before refreshDayList, because the initial marks come from its
        // day value.
        rebootInfo = appContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);
        refreshDayList();

        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
        // Registered in onCreate and removed in onDestroy, so the handler lives as long as the
        // fragment instance, not its view.
        this.appContext.registerEventListener(appEventHandler);
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // Only the reply to the confirm request is handled. A nonzero param0 shows the error text
        // looked up from param1 and keeps the screen open for another try.
        if (requestId == event.id) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                Intent intent = new Intent();
                // Result code 1 is the value the calling reboot screen checks before reloading its
                // info.
                settingActivity.setResult(1, intent);
                settingActivity.finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_setting_choose_date, container, false);
        initViews(view);
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.appContext.unregisterEventListener(this.appEventHandler);
    }

    private void refreshDayList() {
        dayNames.clear();
        buildDayList(rebootInfo.getDay());
    }

    private void initViews(View view) {
        // init title bar
        setupTitleBar();

        // day list view
        dayListView = (ListView)view.findViewById(R.id.date_choose_list_view);
        // The adapter receives the list and array already filled in onCreate, so their contents
        // are ready before the first row is drawn.
        dayAdapter = new DayAdapter(getActivity(), dayNames, selectedDays);
        dayListView.setAdapter(dayAdapter);

        dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The returned array is the one the adapter already holds, so marks change in
                // place and setSelection stores the same reference again. For example, tapping row
                // 4 while row 1 is marked sets slot 4 to FLAG_SELECTED and clears slot 1.
                int[] selection = dayAdapter.getSelection();
                selection[index] = FLAG_SELECTED;

                for (int i = 0; i < 8; i++) {
                    if (i == index) {
                        continue;
                    }

                    if (selection[i] == FLAG_SELECTED) {
                        selection[i] = 0;
                    }
                }

                dayAdapter.setSelection(selection);

                // Needed so getView runs again and redraws the check icons.
                dayAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setupTitleBar() {
        chooseTitleBar = settingActivity.getTitleBar();
        chooseTitleBar.setTitle(getString(R.string.setting_msg_notification_repeat_time));
        chooseTitleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.finish();
            }
        });
        chooseTitleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a negative request id the error shows at once and no loading appears.
                // Otherwise loading stays until onAppEvent sees the reply.
                rebootInfo.setDay(getSelectedDay(dayAdapter.getSelection()));

                requestId = appContext.devReqTimingReboot(deviceBean.getDeviceID(), rebootInfo, channelId);
                if (requestId < 0) {
                    showToast(appContext.getErrorMessage(requestId));
                } else {
                    showLoading("");
                }
            }
        });
    }

    /**
     * Day 0 marks slot 7 (every day); a day d from 1 to 7 marks slot d-1 and clears the rest, so
     * day 3 marks slot 2 (Wednesday). With day 0 the other slots are left as they were, and a day
     * above 7 marks none. The seven weekday names get the "every" prefix string, while the last
     * entry uses its name alone.
     */
    private void buildDayList(int day) {
        // day : 0 - 7
        for (int i = 0; i < 8; i++) {
            if (day == 0) {
                selectedDays[7] = FLAG_SELECTED;
            } else if (i != day - 1) {
                selectedDays[i] = 0;
            } else {
                selectedDays[i] = FLAG_SELECTED;
            }

            dayNames.add(i < 7 ? getResources().getString(R.string.setting_every) + getResources().getString(dayNameResIds[i])
                              : getResources().getString(dayNameResIds[i]));
        }
    }

    // the last list entry (every day) maps to day 0, the others to 1 - 7
    private int getSelectedDay(int[] selection) {
        // The first marked slot wins, so slot 4 (Friday) returns 5. With nothing marked, the loop
        // falls through to 0, the every-day value.
        for (int i = 0; i < 8; i++) {
            if (selection[i] == FLAG_SELECTED) {
                return i == 7 ? 0 : i + 1;
            }
        }

        return 0;
    }

    /**
     * Draws one row per name, showing the check icon only where the selection slot holds
     * FLAG_SELECTED. The selection array must have at least as many slots as the name list.
     */
    public class DayAdapter extends BaseAdapter {

        private int[] selection;    // 0 or FLAG_SELECTED
        private LayoutInflater inflater;
        private List<String> dayNameList;

        public DayAdapter(Context context, List<String> dayNames, int[] selection) {
            this.inflater = LayoutInflater.from(context);
            this.dayNameList = dayNames;
            this.selection = selection;
        }

        public int[] getSelection() {
            return this.selection;
        }

        public void setSelection(int[] selection) {
            this.selection = selection;
        }

        @Override
        public int getCount() {
            return dayNameList.size();
        }

        @Override
        public Object getItem(int i) {
            // Items and ids carry no data, so click handling works from the row position, as the
            // fragment's listener does.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            DayViewHolder holder;

            // Recycles rows: a new row is inflated and its views are cached in a DayViewHolder
            // tag, and reused rows read that holder back. Both the text and the icon are therefore
            // set on every call, overwriting the old row's state.
            if (view == null) {
                view = inflater.inflate(R.layout.device_setting_choose_date_list_view_item, null);
                holder = new DayViewHolder();
                holder.dayNameView = (TextView) view.findViewById(R.id.day_of_week_tv);
                holder.selectedIconView = (ImageView) view.findViewById(R.id.day_of_week_selected_iv);
                view.setTag(holder);
            } else {
                holder = (DayViewHolder)view.getTag();
            }

            holder.dayNameView.setText(dayNameList.get(index));
            if (selection[index] == FLAG_SELECTED) {
                holder.selectedIconView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIconView.setVisibility(View.GONE);
            }

            return view;
        }

        public final class DayViewHolder {
            public TextView dayNameView;
            public ImageView selectedIconView;
        }
    }

}
