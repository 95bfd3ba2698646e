/*
 * Lets the user pick the weekdays on which a device setting repeats, shown as a checkable
 * Monday-to-Sunday list. initData reads the packed repeat mode from the arguments, reorders its
 * bits into display order and unpacks them into one 0/1 flag per day. initViews then builds the
 * title bar and binds the flags and the day names to the list adapter. The fragment and the
 * adapter share the same flag array and name list, so the click handler's toggles show up on
 * redraw. Confirm packs the flags back into the stored bit order and returns them to the hosting
 * activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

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

import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ColorRes;
import app.res.ResourceIds2;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

import ui.binding2.ListViewBinding;

public class SettingRepeatDateFragment extends BaseModifyDeviceSettingInfoFragment {
    public TitleBar titleBar3;
    public ListView listView;
    /**
     * One 0/1 flag per row, where index 0 is Monday and index 6 is Sunday, in the same order as
     * dayNameResIds. The adapter keeps this same array, so a flag written here or in the click
     * handler is what getView draws.
     */
    public final int[] selectedDays = new int[7];//记录选中的天
    public static final int[] dayBitValues = new int[]{1 << 0, 1 << 1, 1 << 2, 1 << 3, 1 << 4, 1 << 5, 1 << 6};
    public final List<String> dayNames = new ArrayList<>();
    public RepeatDateAdapter repeatDateAdapter;
    public int[] dayNameResIds = new int[]{
            StringRes.monday,
            StringRes.tuesday,
            StringRes.wednesday,
            StringRes.thursday,
            StringRes.friday,
            StringRes.saturday,
            StringRes.sunday,
    };

    /**
     * Packed bits in stored order. Going by toDisplayBits and loadDays, bit 0 is Sunday and bits 1
     * to 6 are Monday to Saturday.
     */
    public int repeatMode;

    public SettingRepeatDateFragment() {
        MethodTrace.enter(103136);
        MethodTrace.exit(103136);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(103137);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(103137);
    }


    public ListViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(103138);
        ListViewBinding binding = ListViewBinding.inflateWithParent(inflater, parent, false);
        MethodTrace.exit(103138);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(103144);
        ListViewBinding binding = inflateBinding(inflater, parent);
        MethodTrace.exit(103144);
        return binding;
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(103139);
        super.onDestroyView();
        MethodTrace.exit(103139);
    }


    /**
     * Rotates display order into stored order. Display bits 0-5 move up one place, and display bit
     * 6 (Sunday) drops to bit 0. For example, 65 (Monday and Sunday) becomes (1 << 1) + 1 = 3.
     */
    public final int toStoredBits(int displayBits) {
        return ((displayBits & 0x3f) << 1) + ((displayBits & 0x7f) >> 6);
    }

    /**
     * Inverse of toStoredBits. Stored bits 1-6 move down one place, and stored bit 0 moves up to
     * bit 6. For example, 3 becomes 1 + 64 = 65, which is Monday and Sunday in display order.
     */
    public final int toDisplayBits(int storedBits) {
        return ((storedBits & 0x7e) >> 1) + ((storedBits & 0x01) << 6);
    }

    /**
     * Each flag is assumed to be 0 or 1 and is shifted to its own index. The 0x7F mask keeps only
     * the seven day bits. For example, [1,0,0,0,0,0,1] gives 1 | 64 = 65.
     */
    public final int toBitmask(int[] selectedDays) {
        int mask = 0;
        for (int i = 0; i < 7; i++) {
            mask |= (selectedDays[i] << i);
        }
        return mask & 0x7F; // 只取低7位
    }

    public final void initData() {
        MethodTrace.enter(103140);
        // loadDays appends names, so the list is cleared first to stop a repeated call from
        // doubling the rows.
        dayNames.clear();
        settingActivity = (DeviceSettingModifyActivity) getActivity();

        // With no arguments the mode is 0, so the list opens with no day checked.
        if (getArguments() != null) {
            repeatMode = getArguments().getInt("setting_device_setting_repeat_mode");
        } else {
            repeatMode = 0;
        }
        // The stored mode is rotated into display order first, so that bit i lines up with row i.
        loadDays(toDisplayBits(repeatMode));
        MethodTrace.exit(103140);
    }


    public void initTitleBar() {
        MethodTrace.enter(103142);
        titleBar3 = settingActivity.getTitleBar();
        titleBar3.updateCenterText(getString(StringRes.repeatDateTitle));
        // Cancel closes the activity without calling setResult, so the caller gets no repeat mode
        // back.
        titleBar3.updateLeftText(getString(StringRes.cancel), ContextCompat.getColor(requireContext(), ColorRes.cancelText), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(103131);
                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();
                MethodTrace.exit(103131);
            }
        });
        titleBar3.updateRightText(getString(StringRes.confirm), ContextCompat.getColor(requireContext(), ColorRes.confirmText), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(103132);
                TrackProxy.INSTANCE.onViewClicked(v);
                Intent intent = new Intent();
                // Confirm reads the adapter's flags, packs them into display bits and then rotates
                // them into stored order. It returns that value under the same key it was read
                // from, with result code 1.
                intent.putExtra("setting_device_setting_repeat_mode",
                        toStoredBits(toBitmask(repeatDateAdapter.getSelectedDays())));
                settingActivity.setResult(1, intent);
                settingActivity.finish();
                MethodTrace.exit(103132);
            }
        });
        MethodTrace.exit(103142);
    }

    public final void initViews(View view) {
        MethodTrace.enter(103141);
        initTitleBar();
        // 初始化ListView和Adapter
        listView = view.findViewById(ViewIds.repeatDateListView);
        // The adapter gets the fragment's own list and array rather than copies. This is why
        // loadDays must have filled them before this line.
        repeatDateAdapter = new RepeatDateAdapter(getActivity(), dayNames, selectedDays);
        listView.setAdapter(repeatDateAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodTrace.enter(103130);
                int[] selectedDays = repeatDateAdapter.getSelectedDays();
                // When at most one day is checked, a tap can only check its row. So the last
                // checked day cannot be cleared, and a tap on an empty list checks that day. With
                // two or more checked, a tap toggles the row.
                if (repeatDateAdapter.countSelected(selectedDays) <= 1) {
                    selectedDays[position] = 1;
                } else {
                    if (selectedDays[position] == 1) {
                        selectedDays[position] = 0;
                    } else if (selectedDays[position] == 0) {
                        selectedDays[position] = 1;
                    }
                }
                // The same array is handed back. notifyDataSetChanged is what makes getView redraw
                // the check marks.
                repeatDateAdapter.setSelectedDays(selectedDays);
                repeatDateAdapter.notifyDataSetChanged();
                MethodTrace.exit(103130);
            }
        });
        MethodTrace.exit(103141);
    }


    /**
     * Bit i of filterDays (in display order) becomes selectedDays[i], and the matching day name is
     * appended. Only bits 0-6 are read, and each call adds seven names.
     */
    public final void loadDays(int filterDays) {
        MethodTrace.enter(103143);

        for (int i = 0; i < 7; i++) {
            if (((filterDays >> i) & 1) == 1) {
                selectedDays[i] = 1;
            } else {
                selectedDays[i] = 0;
            }
            dayNames.add(getResources().getString(dayNameResIds[i]));
        }
        MethodTrace.exit(103143);
    }

    // ViewHolder 类
    public static final class ViewHolder {
        /**
         * Row views cached by getView in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        public TextView textView;
        public ImageView checkImageView;
        public View dividerView;
    }


    // 自定义 BaseAdapter
    public static class RepeatDateAdapter extends BaseAdapter {
        public final List<String> dayNames;
        /**
         * Not final: setSelectedDays can swap in another array, and the click handler passes back
         * the one it got.
         */
        public int[] selectedDays;
        public final LayoutInflater inflater;

        public RepeatDateAdapter(Context context, List<String> dayNames, int[] selectedDays) {
            MethodTrace.enter(103133);
            this.inflater = LayoutInflater.from(context);
            this.dayNames = dayNames;
            this.selectedDays = selectedDays;
            MethodTrace.exit(103133);
        }

        public int[] getSelectedDays() {
            return selectedDays;
        }

        /**
         * Counts the entries equal to 1 among the first seven, so the array must have at least
         * seven entries.
         */
        public int countSelected(int[] days) {
            int count = 0;
            for (int i = 0; i < 7; i++) {
                if (days[i] == 1) count++;
            }
            return count;
        }

        public void setSelectedDays(int[] selectedDays) {
            this.selectedDays = selectedDays;
        }

        @Override
        public int getCount() {
            MethodTrace.enter(103134);
            int size = dayNames.size();
            MethodTrace.exit(103134);
            return size;
        }

        /**
         * Rows are used by position only. getView reads the day names and flags directly, so no
         * item object or stable id is given.
         */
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
            MethodTrace.enter(103135);
            ViewHolder holder;

            // A row is inflated only when there is no recycled view to reuse. Its child views are
            // looked up once and stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds2.repeatDateItem, parent, false);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(ViewIds.repeatDateItemText);
                holder.checkImageView = convertView.findViewById(ViewIds.repeatDateItemCheck);
                holder.dividerView = convertView.findViewById(ViewIds.repeatDateItemDivider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(dayNames.get(position));
            if (selectedDays[position] == 1) {
                holder.checkImageView.setVisibility(View.VISIBLE);
            } else {
                holder.checkImageView.setVisibility(View.GONE);
            }
            // The divider is hidden under the last row only, the one at position getCount() - 1.
            holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            MethodTrace.exit(103135);
            return convertView;
        }
    }
}
