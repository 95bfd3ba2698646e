/*
 * Lets the user choose the weekdays on which a timed action repeats. It starts from a day bitmask
 * in the fragment arguments and returns the new mask to the activity with result code 1. The
 * incoming mask has Sunday in bit 0; rotateToInternal moves it so that bit i matches list row i,
 * Monday first and Sunday last, and loadDays splits it into the 0/1 array selectedDays. The
 * adapter holds that same array and item clicks change it in place; on confirm, encodeDays and
 * rotateToStored turn it back into a mask in the incoming layout.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SettingRepeatDateFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * One 0/1 entry per list row, Monday at index 0; the adapter holds this same array.
     */
    private int[] selectedDays = new int[7];
    private List<String> dayNames = new ArrayList<>();
    /**
     * This order fixes what each index of selectedDays means.
     */
    int[] dayNameResIds = new int[]{
            R.string.common_monday,
            R.string.common_tuesday,
            R.string.common_wednesday,
            R.string.common_thursday,
            R.string.common_friday,
            R.string.common_saturday,
            R.string.common_sunday};
    private int repeatMode;

    private ListView dateListView;
    private RepeatDateAdapter repeatDateAdapter;
    private TitleBar titleBar4;

    private void initData(){
        // Clearing first keeps a repeated initData from appending the seven names a second time.
        dayNames.clear();
        activity = (DeviceSettingModifyActivity)getActivity();
        // The key is the one SettingRebootFragment's onClick fills. A missing key reads as 0,
        // which leaves every day unselected until a click.
        repeatMode = getArguments().getInt("setting_device_setting_repeat_mode");
        loadDays(rotateToInternal(repeatMode));
    }

    private void initView(View rootView){
        initTitleBar();
        dateListView = (ListView) rootView.findViewById(R.id.date_choose_list_view);
        repeatDateAdapter = new RepeatDateAdapter(getActivity(),dayNames,selectedDays);
        dateListView.setAdapter(repeatDateAdapter);
        // at least one day always stays selected
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the fragment's selectedDays array, so the change shows through both.
                // With one or no day selected a click can only select, so tapping the only
                // selected day leaves it set.
                int [] selectedDays = repeatDateAdapter.getSelectedDays();
                if (repeatDateAdapter.countSelected(selectedDays) <= 1) {
                    selectedDays[position] = 1;
                } else {
                    if(selectedDays[position] == 1)
                        selectedDays[position] = 0;
                    else if (selectedDays[position] == 0)
                        selectedDays[position] = 1;
                }
                repeatDateAdapter.setSelectedDays(selectedDays);
                repeatDateAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bit i of the internal mask becomes selectedDays[i], and bits above 6 are ignored. For
     * example, 65 (bits 0 and 6) selects Monday and Sunday.
     */
    private void loadDays(int repeatMode) {
        for(int i = 0; i < 7; i++){
            selectedDays[i] = ((repeatMode>>i)&1);
            dayNames.add(getResources().getString(dayNameResIds[i]));
        }
    }

    /**
     * Cancel finishes without setting a result. Confirm encodes the current selection and returns
     * it under the same key with result code 1.
     */
    public void initTitleBar() {
        titleBar4 = activity.getTitleBar();
        titleBar4.setCenterText(getString(R.string.setting_msg_notification_repeat_date_choose_title));
        titleBar4.setLeftTextWithClick(getString(R.string.common_cancel),
                getResources().getColor(R.color.text_black_87),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });

        titleBar4.setRightTextWithClick(getString(R.string.common_confirm),
                getResources().getColor(R.color.theme_highlight_on_bright_bg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        // With Monday and Sunday selected, encodeDays gives 65, which
                        // rotateToStored turns back into 3.
                        data.putExtra("setting_device_setting_repeat_mode",rotateToStored(encodeDays(repeatDateAdapter.getSelectedDays())));
                        activity.setResult(1, data);
                        activity.finish();
                    }
                });
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    protected void onRestoreState(Bundle savedState){
        super.onRestoreState(savedState);
        initData();
        initView(rootView);
    }

    @LayoutRes
    @Override
    protected int getLayoutId(){
        return R.layout.fragment_device_setting_choose_date;
    }

    /**
     * Shows one row per day name, with the check icon when the matching selectedDays entry is 1
     * and no divider under the last row.
     */
    public class RepeatDateAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String>   dayNames;
        private int[]    selectedDays;

        public RepeatDateAdapter(Context context, List<String> dayNames, int[] selectedDays) {
            this.inflater = LayoutInflater.from(context);
            this.dayNames = dayNames;
            this.selectedDays = selectedDays;
        }

        public int[] getSelectedDays() {
            return selectedDays;
        }

        public void setSelectedDays(int[] selectedDays) {
            this.selectedDays = selectedDays;
        }

        @Override
        public int getCount() {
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
            ItemViewHolder viewHolder;
            // Inflates a row only when no recycled view is passed in; a recycled row keeps its
            // holder in the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_setting_choose_date_list_view_item, null);
                viewHolder = new ItemViewHolder();
                viewHolder.dayText = (TextView) convertView.findViewById(R.id.day_of_week_tv);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.day_of_week_selected_iv);
                viewHolder.divider = convertView.findViewById(R.id.item_divider_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.dayText.setText(dayNames.get(position));
            if (selectedDays[position] == 1) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        /**
         * Counts entries equal to 1 in the first seven slots, so the array must have at least
         * seven.
         */
        public int countSelected(int[] selectedDays) {
            int n = 0;
            for (int i = 0; i < 7; i++) {
                if (selectedDays[i] == 1)
                    n++;
            }
            return n;
        }
    }

    public final class ItemViewHolder {
        public TextView  dayText;
        public ImageView selectedIcon;
        public View      divider;
    }

    /**
     * Sets bit i when dayValue[i] is 1 and then keeps only bits 0 to 6; for example,
     * [1,0,0,0,0,0,1] gives 65.
     */
    private int encodeDays(int[] dayValue) {
        int repeatMode = 0;
        for (int i = 0; i < 7; i++) {
            repeatMode |= (dayValue[i] << i);
        }
        repeatMode &= 0b01111111;
        return repeatMode;
    }

    /**
     * Moves stored bit 0 to bit 6 and shifts bits 1 to 6 down by one, dropping any higher bits.
     * For example, stored 3 (bits 0 and 1) gives 64 + 1 = 65.
     */
    private int rotateToInternal(int repeatMode) {
        int sunday = (repeatMode & 0b00000001) << 6;
        int otherDays = (repeatMode & 0b01111110) >> 1;
        return sunday + otherDays;
    }

    /**
     * Reverses rotateToInternal: bit 6 goes back to bit 0 and bits 0 to 5 move up by one, so 65
     * gives 1 + 2 = 3.
     */
    private int rotateToStored(int repeatMode) {
        int sunday = (repeatMode & 0b01000000) >> 6;
        int otherDays = (repeatMode & 0b00111111) << 1;
        return sunday + otherDays;
    }

}
