/*
 * Lets the user pick one of four firmware upgrade time options and returns the choice to the
 * hosting activity. initData clears the shared option list, resolves the device and channel, and
 * marks the preselected index read from the arguments. initViews then builds the list adapter over
 * that list and flag array, so initData must run first. The adapter holds the same flag array as
 * the fragment, so row taps update both. Confirm sends the selected index back with result code 1
 * under the same extra key the arguments use, while Cancel finishes without setting a result.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import ui.binding2.ListViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

/**
 * a fragment selecting upgrade time point
 */
public class SettingFirmwareUpgradeTimeFragment extends BaseModifyDeviceSettingInfoFragment {
    public static final String TAG = SettingFirmwareUpgradeTimeFragment.class.getSimpleName();
    
    public TitleBar titleBar2;
    public ListView listView;
    public TextView descriptionText;
    public TimeOptionAdapter adapter;
    /**
     * Static, so every instance shares it; initData clears it before setSelectedOption refills it
     * with the four labels.
     */
    public static List<String> options = new ArrayList<>();
    // 1 marks the selected option, 0 the others
    public final int[] selectedFlags = new int[4];
    /**
     * This order sets the row order and the index returned on confirm; label i pairs with
     * selectedFlags[i].
     */
    public int[] optionTextIds = {StringRes.upgrade_time_option_first, StringRes.upgrade_time_option_second,
            StringRes.upgrade_time_option_third, StringRes.upgrade_time_option_fourth};

    @Override
    public void onSettingViewCreated(final Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    /**
     * In one pass this sets the flag at index to 1 and the rest to 0, and appends each label to
     * options. An index outside 0..3 leaves every flag 0, and findSelectedIndex then falls back to
     * 0. Example: index 2 gives {0,0,1,0}.
     */
    public final void setSelectedOption(int index) {
        for (int i = 0; i < 4; i++) {
            selectedFlags[i] = i == index ? 1 : 0;
            options.add(getResources().getString(optionTextIds[i]));
        }
    }

    public ListViewBinding inflateBinding(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return ListViewBinding.inflateWithParent(inflater, parent, false);
    }

    public final void initViews(View v) {
        this.initTitleBar();
        this.listView = v.findViewById(ViewIds.setting_upgrade_time_point_list);
        this.descriptionText = v.findViewById(ViewIds.setting_upgrade_time_point_desc_tv);
        descriptionText.setText(getString(StringRes.upgrade_time_description));
        // The adapter keeps the options list and the flag array it is given, so later changes to
        // either show up after notifyDataSetChanged.
        this.adapter = new TimeOptionAdapter(this.getActivity(), options, this.selectedFlags);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // getSelected returns the array the adapter holds, which is this fragment's
                // selectedFlags, so these writes change it in place. Example: tapping row 3 while
                // row 0 was set gives {0,0,0,1}.
                final int[] selectedFlags = adapter.getSelected();
                selectedFlags[position] = 1;
                for (int i = 0; i < 4; i++) {
                    if (i != position && selectedFlags[i] == 1) {
                        selectedFlags[i] = 0;
                    }
                }
                adapter.setSelected(selectedFlags);
                // Redraws the rows so that only the tapped row shows its check icon.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the first index flagged 1, or 0 when no flag is set.
     */
    public final int findSelectedIndex(final int[] selectedFlags) {
        for (int i = 0; i < 4; i++) {
            if (selectedFlags[i] == 1) {
                return i;
            }
        }
        return 0;
    }

    public final void initData() {
        options.clear();
        // Without a host activity, the device comes from settingStateProvider and the channel id
        // is -1.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        if (getArguments() != null) {
            // This is the same key the confirm button writes the result under.
            setSelectedOption(getArguments().getInt("setting_device_setting_upgrade_time"));
        }
        else{
            setSelectedOption(0);
        }
    }

    public void initTitleBar() {
        // Relies on settingActivity having been set by initData, which runs before initViews calls
        // this.
        titleBar2 = settingActivity.getTitleBar();
        titleBar2.updateCenterText(getString(StringRes.upgrade_time_title));
        titleBar2.updateLeftText(getString(StringRes.common_cancel),
                ContextCompat.getColor(requireContext(), ColorRes.title_bar_left_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // Cancel finishes without calling setResult, so the caller gets no chosen
                        // index.
                        settingActivity.finish();
                    }
                });
        titleBar2.updateRightText(getString(StringRes.common_confirm),
                ContextCompat.getColor(requireContext(), ColorRes.title_bar_right_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TrackProxy.INSTANCE.onViewClicked(v);
                        final Intent intent = new Intent();
                        intent.putExtra("setting_device_setting_upgrade_time", findSelectedIndex(adapter.getSelected()));
                        // Result code 1 carries the index that findSelectedIndex reads from the
                        // adapter's flags.
                        settingActivity.setResult(1, intent);
                        settingActivity.finish();
                    }
                });
    }

    @Override
    public ViewBinding initVB(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return inflateBinding(inflater, parent);
    }

    public static final class ViewHolder {
        public TextView titleText;
        public ImageView checkIcon;
    }
    public static class TimeOptionAdapter extends BaseAdapter {

        public int[] getSelected() {
            return selectedFlags;
        }

        public void setSelected(final int[] selectedFlags) {
            this.selectedFlags = selectedFlags;
        }

        public final List<String> options;
        public int[] selectedFlags;
        public final LayoutInflater inflater;

        public TimeOptionAdapter(final Context context, final List<String> options, final int[] selectedFlags) {
            this.inflater = LayoutInflater.from(context);
            this.options = options;
            this.selectedFlags = selectedFlags;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            if (view == null) {

                view = this.inflater.inflate(LayoutRes.setting_device_upgrade_check_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleText = view.findViewById(ViewIds.setting_upgrade_time_point_title_tv);
                viewHolder.checkIcon = view.findViewById(ViewIds.setting_upgrade_time_point_check_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.titleText.setText(this.options.get(position));
            if (this.selectedFlags[position] == 1) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            return view;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
