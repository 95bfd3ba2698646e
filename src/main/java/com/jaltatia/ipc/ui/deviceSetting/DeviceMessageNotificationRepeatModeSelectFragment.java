/*
 * Shows the seven days as a checklist, Monday first, for choosing which days a notification plan
 * repeats on. The incoming mask is Sunday-first, so initData rotates it with toUiOrder and unpacks
 * one 0/1 flag per day into selectedDays, the same array the adapter draws from. Taps flip entries
 * of that array in place while keeping at least one day selected. Confirm packs the flags back
 * into a mask, rotates it to storage order and returns it with result code 1 under the key it was
 * read from.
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
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageNotificationRepeatModeSelectFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Read in the Sunday-first layout noted on toUiOrder, this mask covers bits 1 to 5, Monday to
     * Friday, and WEEKEND_MASK bits 0 and 6; EVERYDAY_MASK is all seven day bits.
     */
    public final static int WEEKDAYS_MASK = 0b0111110;
    public final static int WEEKEND_MASK = 0b1000001;
    public final static int EVERYDAY_MASK = 0b1111111;

    /**
     * Bit values in display order, index 0 Monday to index 6 Sunday, matching dayNameResIds and
     * the list rows.
     */
    private final static int MONDAY_BIT = 0b0000001;
    private final static int TUESDAY_BIT = 0b0000010;
    private final static int WEDNESDAY_BIT = 0b0000100;
    private final static int THURSDAY_BIT = 0b0001000;
    private final static int FRIDAY_BIT = 0b0010000;
    private final static int SATURDAY_BIT = 0b0100000;
    private final static int SUNDAY_BIT = 0b1000000;
    /**
     * Value an entry of selectedDays holds when its day is ticked; unticked days hold 0.
     */
    private final static int SELECTED_FLAG = 1;

    public final static int[] DAY_BITS = new int[]{MONDAY_BIT, TUESDAY_BIT, WEDNESDAY_BIT, THURSDAY_BIT, FRIDAY_BIT, SATURDAY_BIT, SUNDAY_BIT};

    private DayListAdapter adapter;
    private TitleBar titleBar;

    private int repeatMode;
    private ListView listView;
    /**
     * One 0/1 flag per row in display order; the adapter keeps this same array, so a change made
     * through either is seen by both.
     */
    private int[] selectedDays = new int[7];
    private List<String> dayNames = new ArrayList<>();
    int[] dayNameResIds = new int[]{
            R.string.common_monday, R.string.common_tuesday,
            R.string.common_wednesday, R.string.common_thursday,
            R.string.common_friday, R.string.common_saturday,
            R.string.common_sunday,};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_setting_choose_date, container, false);
        initData();
        initViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        // Clearing keeps the name list at seven entries if the view is built again, because
        // loadSelectedDays appends to it.
        dayNames.clear();
        activity = (DeviceSettingModifyActivity) getActivity();
        // The argument mask is in storage order and is rotated before it is unpacked.
        repeatMode = getArguments().getInt("setting_device_setting_repeat_mode");
        loadSelectedDays(toUiOrder(repeatMode));

    }

    private void initViews(View root) {
        setupTitleBar();

        listView = (ListView) root.findViewById(R.id.date_choose_list_view);

        adapter = new DayListAdapter(getActivity(), dayNames, selectedDays);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] daysSelected = adapter.getSelectedDays();
                // With zero or one day ticked, any tap ticks, so the last ticked day cannot be
                // cleared; otherwise the tapped flag toggles.
                if (adapter.countSelected(daysSelected) <= 1) {
                    daysSelected[position] = SELECTED_FLAG;
                } else if (daysSelected[position] == SELECTED_FLAG) {
                    daysSelected[position] = 0;
                } else if (daysSelected[position] == 0) {
                    daysSelected[position] = SELECTED_FLAG;
                }
                // The array was already changed in place; notifyDataSetChanged redraws the check
                // marks.
                adapter.setSelectedDays(daysSelected);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setupTitleBar() {
        titleBar = activity.getTitleBar();
        titleBar.updateCenterText(getString(R.string.setting_msg_notification_repeat_date_choose_title));
        titleBar.updateLeftText(getString(R.string.common_cancel),
                getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        titleBar.updateRightText(getString(R.string.common_confirm), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Example: Monday and Sunday ticked give flags 1,0,0,0,0,0,1, packed to 0b1000001
                // = 65, then stored as 3.
                i.putExtra("setting_device_setting_repeat_mode", toStorageOrder(packDays(adapter.getSelectedDays())));
                // Result code 1 is what the notification screen checks before it reads the extra.
                activity.setResult(1, i);
                activity.finish();
            }
        });
    }

    private void loadSelectedDays(int repeatMode) {
        for (int i = 0; i < 7; i++) {
            // The shift binds tighter than &, so each entry is bit i of the display-order mask,
            // either 0 or 1.
            selectedDays[i] = repeatMode >> i & SELECTED_FLAG;
            dayNames.add(getResources().getString(dayNameResIds[i]));
        }
    }

    /**
     * @param packed: {Sunday, Monday, ..., Saturday}
     * @return {Monday, Tuesday, ..., Sunday}
     */
    private int toUiOrder(int packed) {
        // Moves bits 1 to 6 (0x7e) down one place and bit 0 up to bit 6; storage 3, Sunday and
        // Monday, becomes 65, with Monday at bit 0 and Sunday at bit 6.
        return ((packed & 0x7e) >> 1) + ((packed & 1) << 6);
    }

    private int toStorageOrder(int packed) {
        // Inverse of toUiOrder: bits 0 to 5 move up one and bit 6 drops to bit 0, so 65 turns back
        // into 3.
        return ((packed & 0x3f) << 1) + ((packed & EVERYDAY_MASK) >> 6);
    }

    private int packDays(int[] days) {
        int packed = 0;
        for (int i = 0; i < 7; i++) {
            // Each flag is 0 or 1, so shifting it by its index rebuilds the mask that
            // loadSelectedDays unpacked.
            packed |= days[i] << i;
        }
        return packed & EVERYDAY_MASK;
    }

    public class DayListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> dayNames;
        private int[] selectedDays;

        public DayListAdapter(Context context, List<String> dayNames, int[] selectedDays) {
            inflater = LayoutInflater.from(context);
            this.dayNames = dayNames;
            this.selectedDays = selectedDays;
        }

        public int[] getSelectedDays() {
            // Returns the field itself, so callers change the adapter's state by writing into the
            // result.
            return selectedDays;
        }

        public void setSelectedDays(int[] selectedDays) {
            this.selectedDays = selectedDays;
        }

        /**
         * Looks at the first seven entries only, counting those equal to SELECTED_FLAG.
         */
        public int countSelected(int[] days) {
            int count = 0;
            for (int i = 0; i < 7; i++) {
                if (days[i] == SELECTED_FLAG) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            // The row count follows the name list, which holds seven names after loadSelectedDays.
            return dayNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder holder = null;
            // New rows cache their two views in a holder stored as the tag; recycled rows fetch
            // that holder instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_setting_choose_date_list_view_item, null);
                holder = new DayViewHolder();
                holder.dayText = (TextView) convertView.findViewById(R.id.day_of_week_tv);
                holder.checkedIcon = (ImageView) convertView.findViewById(R.id.day_of_week_selected_iv);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }

            holder.dayText.setText(dayNames.get(position));

            if (selectedDays[position] == SELECTED_FLAG) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        public final class DayViewHolder {
            public TextView dayText;
            public ImageView checkedIcon;
        }
    }
}
