/*
 * Lets the user pick one of four firmware upgrade time ranges and returns the choice to the host
 * activity. The starting index from the fragment arguments becomes a 0/1 flag array and a list of
 * four labels. Both are shared with the list adapter, which shows a check icon on the flagged row.
 * Tapping a row moves the single flag to it; Confirm returns the first flagged index in the result
 * intent under the key it was read from, and Cancel closes without a result. An event handler
 * registered in onCreate and removed in onDestroy hides loading and shows errors for events
 * matching the pending request id.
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
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFirmwareUpgradeTimeChooseFragment extends BaseModifyDeviceSettingInfoFragment {
    private static final String TAG = DeviceSettingFirmwareUpgradeTimeChooseFragment.class.getSimpleName();

    /**
     * Result code passed to setResult when the user confirms.
     */
    private static final int RESULT_CODE_SAVE = 1;

    /**
     * Static, so every instance shares it; initData clears it before initSelection refills it with
     * the four labels.
     */
    public static List<String> timeRangeLabels = new ArrayList<>();

    private ListView chooseListView;
    private TextView tipsView;
    private TitleBar titleBar;

    private TimeRangeAdapter adapter;
    /**
     * One slot per time range, with 1 marking the selected range and 0 the rest. The same array is
     * handed to the adapter, so row clicks change it in place.
     */
    private int[] selectedFlags = new int[4];

    private IPCAppEvent.AppEventHandler eventHandler;
    /**
     * Events are acted on only when their id equals this value.
     */
    private int pendingRequestId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
        ipcAppContext.registerEventListener(eventHandler);
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        if (pendingRequestId == event.id) {
            this.hideLoading();
            // A zero param0 just hides loading; any other value also shows the message for param1.
            if (event.param0 != 0) {
                this.showToast(ipcAppContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Label order defines the index used in the flags, the argument and the result: 0 is the
     * default range and 3 the last.
     */
    int[] labelResIds = {R.string.setting_firmware_upgrade_time_range_default,
            R.string.setting_firmware_upgrade_time_range_second,
            R.string.setting_firmware_upgrade_time_range_third,
            R.string.setting_firmware_upgrade_time_range_last};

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
        ipcAppContext.unregisterEventListener(eventHandler);
    }

    private void initData() {
        timeRangeLabels.clear();
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDevice();
        listType = activity.getListType();
        final Bundle argument = getArguments();
        // Bundle.getInt yields 0 when the key is absent, which selects the first range.
        int initIndex = argument.getInt("setting_device_setting_upgrade_time");
        initSelection(initIndex);
    }

    private void initViews(View view) {
        initTitleBar();
        chooseListView = (ListView) view.findViewById(R.id.date_choose_list_view);
        tipsView = (TextView) view.findViewById(R.id.tv_firmware_upgrade_date_selection_tips);
        tipsView.setText(getString(R.string.setting_upgrade_time_period_hint));
        adapter = new TimeRangeAdapter(getActivity(), timeRangeLabels, selectedFlags);
        chooseListView.setAdapter(adapter);
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags the tapped row and clears every other flag, so one row stays selected;
                // e.g. flags {1,0,0,0} with a tap on row 2 become {0,0,1,0}.
                int[] flags = adapter.getSelectedFlags();
                flags[position] = 1;
                for (int i = 0; i < flags.length; i++) {
                    if (i != position && flags[i] == 1) {
                        flags[i] = 0;
                    }
                }
                // The array was changed in place, so this stores the same reference again;
                // notifyDataSetChanged redraws the icons.
                adapter.setSelectedFlags(flags);
                adapter.notifyDataSetChanged();

            }
        });

    }

    public void initTitleBar() {
        titleBar = activity.getTitleBar();
        titleBar.setTitleText(getString(R.string.setting_firmware_upgrade_time_range));
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The chosen index goes back under the same key the argument used, so the caller
                // reads it the way it wrote it.
                int index = findSelectedIndex(adapter.getSelectedFlags());
                result.putExtra("setting_device_setting_upgrade_time", index);
                activity.setResult(RESULT_CODE_SAVE, result);
                activity.finish();
            }
        });
    }


    /**
     * Flags only the slot equal to index and loads each slot's label in order; an index outside 0
     * to 3 leaves every flag at 0. For index 2 the flags become {0,0,1,0}.
     */
    private void initSelection(int index) {
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                selectedFlags[i] = 1;
            } else {
                selectedFlags[i] = 0;
            }
            timeRangeLabels.add(getResources().getString(labelResIds[i]));
        }
    }

    /**
     * Returns the first flagged slot, or 0 when none is flagged, so an out-of-range starting index
     * confirms as the first range.
     */
    private int findSelectedIndex(int[] flags) {
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (flags[i] == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    public class TimeRangeAdapter extends BaseAdapter {
        private List<String> labels;
        private LayoutInflater inflater;
        /**
         * The constructor replaces this array with the fragment's own, so both refer to the same
         * flags.
         */
        private int[] selectedFlags = new int[4];

        public TimeRangeAdapter(Context context, List<String> labels, int[] flags) {
            this.inflater = LayoutInflater.from(context);
            this.labels = labels;
            this.selectedFlags = flags;
        }

        public int[] getSelectedFlags() {
            return selectedFlags;
        }

        public void setSelectedFlags(int[] selectedFlags) {
            this.selectedFlags = selectedFlags;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed only by position; the click handler uses neither the item nor its
            // id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder holder;
            // Inflates a row only when no recycled view is given and caches its child views in a
            // holder tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_setting_choose_date_list_view_item, null);
                holder = new DayViewHolder();
                holder.dayText = (TextView) convertView.findViewById(R.id.day_of_week_tv);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.day_of_week_selected_iv);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }
            holder.dayText.setText(labels.get(position));

            // Visibility is set in both branches because a recycled row may still carry the icon
            // state of the row it last showed.
            if (selectedFlags[position] == 1) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        public final class DayViewHolder {
            public TextView dayText;
            public ImageView selectedIcon;
        }

    }

}
