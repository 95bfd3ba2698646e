/*
 * Shows and edits a device's weather-report settings: an on/off switch, a location row and a list
 * of report times capped at four. All state lives in the shared SettingsCache singleton (weather
 * info and the time list), which every getter here reads. The fragment edits that list in place,
 * then sends it to the device through ringtoneSettingProvider. On view creation it draws the views
 * from the cache and requests the plan from the device; a successful reply is sorted, cached and
 * the views are rebuilt. Device replies are posted onto a view so the handlers run on the UI
 * thread, and the time and location editors report back through onActivityResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WeatherInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import res.AnimRes;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import app.async.ResponseCallback;

import app.track2.TrackProxy;

import devicesetting.SettingsCache;
import devicesetting.OblaVikRepository;

import tracelog.MethodTrace;

import ui.binding2.RecyclerPanelBinding;

import weathercity.WeatherRepository;

import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 设置天气快报设置页
 */
public class SettingWeatherFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, AlarmTimeAdapter.OnAlarmItemListener {

    public SettingItemView locationItem;
    public AlarmTimeAdapter alarmAdapter;
    public RecyclerView alarmTimeList;
    public View weatherContainer;
    public View weatherDetailLayout;
    public ImageView weatherImage;
    public View emptyLayout;
    public Button addButton;
    public Button applyButton;
    public TextView limitTipView;
    public AnimationSwitch weatherSwitch;
    /**
     * Main-looper handler that holds the fragment only weakly; message 0 copies the repository's
     * current city name into the location row.
     */
    public final Handler handler;
    /**
     * Built in initData, so initData must run before refreshAlarmList or the load callback sorts
     * with it.
     */
    public Comparator<SettingAlarmTimeBean> timeComparator;

    public SettingWeatherFragment() {
        MethodTrace.enter(104500);
        handler = new FragmentHandler(this);
        MethodTrace.exit(104500);
    }

    /**
     * The weak reference stops a queued message from keeping the fragment alive; once the fragment
     * is collected, messages do nothing.
     */
    public static class FragmentHandler extends Handler {
        public final WeakReference<SettingWeatherFragment> fragmentRef;

        public FragmentHandler(SettingWeatherFragment fragment) {
            super(Looper.getMainLooper());
            MethodTrace.enter(104498);
            fragmentRef = new WeakReference<>(fragment);
            MethodTrace.exit(104498);
        }

        @Override
        public void handleMessage(Message message) {
            MethodTrace.enter(104499);
            super.handleMessage(message);
            SettingWeatherFragment fragment = fragmentRef.get();
            // Other message codes are ignored, and an empty city name leaves the row's current
            // text in place.
            if (message.what == 0 && fragment != null) {
                String cityName = WeatherRepository.getInstance().getCurrentCityName();
                if (!cityName.isEmpty()) {
                    fragment.locationItem.updateRightTv(cityName);
                }
            }
            MethodTrace.exit(104499);
        }
    }

    @Override
    public RecyclerPanelBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(104502);
        RecyclerPanelBinding binding = RecyclerPanelBinding.inflate(inflater, container, false);
        MethodTrace.exit(104502);
        return binding;
    }

    /**
     * initData runs first because it sets settingActivity and timeComparator, which initViews and
     * the sort need. The views are then drawn from cached data, and loadAlarmTimes fetches fresh
     * data, rebuilding the views when the reply arrives.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(104501);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        updateLocationText();
        if (isWeatherEnabled()) {
            refreshAlarmList();
        }
        loadAlarmTimes(true);
        MethodTrace.exit(104501);
    }

    @Override
    public boolean onBackPressed() {
        MethodTrace.enter(104505);
        // With the report on but no location chosen, back opens the exit confirmation and returns
        // true so the base class does not close the page.
        if (isWeatherEnabled() && isLocationEmpty()) {
            showExitConfirm();
            MethodTrace.exit(104505);
            return true;
        }
        boolean handled = super.onBackPressed();
        MethodTrace.exit(104505);
        return handled;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(104504);
        super.onDestroy();
        MethodTrace.exit(104504);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(104518);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.tv_sw_alarm_time_add) {
            // Position -1 tells the editor to add a new entry rather than edit an existing one.
            openAlarmTimeEditor(-1);
        } else if (id == ViewIds.iv_sw_switch || id == ViewIds.tv_sw_bottom_button) {
            toggleWeather();
        } else if (id == ViewIds.top_bar_left) {
            // Same check as onBackPressed, so the top-bar back button and the system back key
            // behave alike.
            if (isWeatherEnabled() && isLocationEmpty()) {
                showExitConfirm();
            } else {
                settingActivity.finish();
            }
        }
        MethodTrace.exit(104518);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(104519);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, so a cancelled child screen changes nothing here. Code 40
        // matches the request started in initLocationItem, and 38 matches openAlarmTimeEditor.
        if (resultCode == 1) {
            if (requestCode == 518) {
                //选择城市返回
                showToast(getString(StringRes.location_set_tip));
                updateLocationText();
            } else if (requestCode == 40) {
                //修改位置返回
                updateLocationText();
            } else if (requestCode == 38) {
                //修改提醒时间返回
                refreshAlarmList();
            }
        }
        MethodTrace.exit(104519);
    }

    @Override
    public void onItemClick(int position) {
        MethodTrace.enter(104520);
        openAlarmTimeEditor(position);
        MethodTrace.exit(104520);
    }

    /**
     * Removes the entry straight from the cached list before the request. handleSaveResult
     * refreshes from that list whatever the error code, so the row disappears either way. Passing
     * true shows a success toast.
     */
    @Override
    public void onItemLongClick(int position) {
        MethodTrace.enter(104521);
        ArrayList<SettingAlarmTimeBean> times = getAlarmTimeList();
        times.remove(position);
        saveAlarmTimes(true);
        MethodTrace.exit(104521);
    }

    /**
     * Changes the flag on the cached bean itself, then saves without a success toast.
     */
    @Override
    public void onAlarmSwitchChanged(int position, boolean boolValue) {
        MethodTrace.enter(104522);
        getAlarmTimeList().get(position).setIsAlarm(boolValue);
        saveAlarmTimes(false);
        MethodTrace.exit(104522);
    }

    /**
     * Reloads the plan from the device without the loading indicator.
     */
    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(104503);
        loadAlarmTimes(false);
        MethodTrace.exit(104503);
    }

    /**
     * Runs on view creation and again after each successful load, so it looks up the views and
     * sets listeners each time. addButton and limitTipView must be assigned before
     * updateAddButtonState, and locationItem before updateWeatherViews, which uses it.
     */
    public final void initViews(View rootView) {
        MethodTrace.enter(104508);
        initTitleBar();
        weatherContainer = rootView.findViewById(ViewIds.rl_sw_weather);
        weatherDetailLayout = rootView.findViewById(ViewIds.ll_sw_weather_detail);
        TextView titleTv = rootView.findViewById(ViewIds.tv_sw_weather_title);
        TextView descTv = rootView.findViewById(ViewIds.tv_sw_weather_desc);
        weatherImage = rootView.findViewById(ViewIds.iv_sw_weather_icon);
        // Video-call devices get the display-screen text and a static drawable; other devices get
        // the play-alarm text and the small image through the image loader, with GIF enabled and
        // memory cache only.
        if (deviceForSetting.isSupportVideoCall()) {
            TPViewUtils.setText(titleTv, getString(StringRes.setting_weather_title_display_screen));
            TPViewUtils.setText(descTv, getString(StringRes.setting_weather_desc_your_device_will_display_visitor));
            TPViewUtils.setImageDrawable(weatherImage, ContextCompat.getDrawable(settingActivity, ResourceIds.device_setting_weather_icon_phone));
        } else {
            TPViewUtils.setText(titleTv, getString(StringRes.setting_weather_title_play_alarm));
            TPViewUtils.setText(descTv, getString(StringRes.setting_weather_desc_camera_will_report_weather));
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, ResourceIds.device_setting_weather_ic_phone_small, weatherImage, new TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(true));
        }
        emptyLayout = rootView.findViewById(ViewIds.ll_sw_empty);

        addButton = rootView.findViewById(ViewIds.tv_sw_alarm_time_add);
        applyButton = rootView.findViewById(ViewIds.tv_sw_bottom_button);
        limitTipView = rootView.findViewById(ViewIds.tv_sw_alarm_qty_limit_tip);
        updateAddButtonState();

        weatherSwitch = rootView.findViewById(ViewIds.iv_sw_switch);
        weatherSwitch.initAnimationSwitch(isWeatherEnabled());

        TPViewUtils.setOnClickListenerTo(this, addButton, applyButton, weatherSwitch);
        initLocationItem(rootView);
        initRecyclerView(rootView);
        updateWeatherViews();
        MethodTrace.exit(104508);
    }

    public final void initTitleBar() {
        MethodTrace.enter(104509);
        titleBar.updateDividerVisibility(View.GONE);
        titleBar.updateLeftImage(this);
        MethodTrace.exit(104509);
    }

    public final void initRecyclerView(View rootView) {
        MethodTrace.enter(104510);
        alarmTimeList = rootView.findViewById(ViewIds.rv_sw_times);
        alarmTimeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        TPDividerItemDecoration decoration = new TPDividerItemDecoration(getActivity(), RecyclerView.VERTICAL, ContextCompat.getDrawable(requireContext(), ResourceIds.bg_rec_r9_lower_h4));
        decoration.setLastItemDividerVisible(false);
        // Because initViews can run several times, this keeps the dividers from piling up; a new
        // adapter is also attached on every run.
        if (alarmTimeList.getItemDecorationCount() > 0) { //移除已添加的第一条分隔线
            alarmTimeList.removeItemDecorationAt(0);
        }
        alarmTimeList.addItemDecoration(decoration);
        alarmAdapter = new AlarmTimeAdapter(getActivity(), ResourceIds2.item_weather_alarm_time, this, getAlarmTimeList());
        alarmTimeList.setAdapter(alarmAdapter);
        MethodTrace.exit(104510);
    }

    public final void initLocationItem(View rootView) {
        MethodTrace.enter(104511);
        locationItem = rootView.findViewById(ViewIds.sitem_sw_location);
        locationItem.setSingleLineWithRightTextStyle(getLocationText())
                .updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.bg_item_res_upper_w3))
                .setOnItemViewClickListener(new SettingItemView.OnItemViewClickListener() {
                    @Override
                    public void onItemViewClicked(SettingItemView v) {
                        MethodTrace.enter(104494);
                        // Devices that set location by city id go to the device-add flow with this
                        // fragment as caller. Others open the modify screen with request code 40
                        // and an empty bundle.
                        if (deviceForSetting.isSupportSetLocationByCityId()) {
                            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromEither(
                                    settingActivity,
                                    SettingWeatherFragment.this,
                                    deviceForSetting.getDeviceID(),
                                    deviceChannelId,
                                    true
                            );
                        } else {
                            Bundle bundle = new Bundle();
                            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity,
                                    SettingWeatherFragment.this, deviceForSetting.getDeviceID(),
                                    deviceSettingCategory, deviceChannelId,
                                    40, bundle);
                        }
                        MethodTrace.exit(104494);
                    }

                    @Override
                    public void onItemSwitchClicked(SettingItemView v) {

                    }
                });
        if (isWeatherEnabled()) {
            locationItem.setVisibility(View.VISIBLE);
        } else {
            locationItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(104511);
    }

    /**
     * Throws ClassCastException if the host activity is not a DeviceSettingModifyActivity. Each
     * successful load calls this again, re-seeding the city id from the cache.
     */
    public final void initData() {
        MethodTrace.enter(104506);
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        // Seeds the weather repository with the cached city id so getCurrentCityName works from it.
        String cityId = SettingsCache.Companion.getInstance().getWeatherInfo().getCityId();
        WeatherRepository.getInstance().setCurrentCityId(cityId);
        timeComparator = new Comparator<SettingAlarmTimeBean>() {
            @Override
            public int compare(SettingAlarmTimeBean lhs, SettingAlarmTimeBean rhs) {
                MethodTrace.enter(104492);
                int hourCompare = lhs.getAlarmHour().compareTo(rhs.getAlarmHour());
                if (hourCompare != 0) {
                    MethodTrace.exit(104492);
                    return hourCompare;
                }
                int minuteCompare = lhs.getAlarmMinute().compareTo(rhs.getAlarmMinute());
                MethodTrace.exit(104492);
                return minuteCompare;
            }
        };
        MethodTrace.exit(104506);
    }

    /**
     * The callback sorts and caches the result before it checks errorCode, so the cache takes
     * whatever list arrives. Only on success are the views rebuilt from it.
     */
    public final void loadAlarmTimes(boolean isShowLoading) {
        MethodTrace.enter(104524);
        if (isShowLoading) {
            showLoading("");
        }
        ringtoneSettingProvider.devReqGetWeatherForecastPlan(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, new ResponseCallback<ArrayList<SettingAlarmTimeBean>>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, ArrayList<SettingAlarmTimeBean> result, String nowAlarmTime) {
                MethodTrace.enter(104496);
                Collections.sort(result, timeComparator);
                SettingsCache.Companion.getInstance().setAlarmTimes(result);
                setActivityProgress(false);
                dismissLoading();
                if (errorCode == 0) {
                    initData();
                    initViews(rootView);
                    refreshAlarmList();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(104496);
            }
        });
        MethodTrace.exit(104524);
    }

    public final void toggleWeather() {
        MethodTrace.enter(104512);
        showLoading("");
        //先更改本地状态
        getWeatherInfo().setEnabled(!isWeatherEnabled());
        ringtoneSettingProvider.devReqSetWeatherForecastInfo(getMainScope(), settingActivity.getDeviceForSetting().getDevID(), deviceSettingCategory, deviceChannelId, isWeatherEnabled(), WeatherRepository.getInstance().getCurrentCityId(), it -> postEnableResult(it));
        weatherSwitch.startSwitchAnimation(isWeatherEnabled());
        MethodTrace.exit(104512);
    }

    /**
     * When on, this shows the location row and detail layout with a filled background; when off,
     * it hides them and shows the empty layout on a transparent background.
     */
    public final void updateWeatherViews() {
        MethodTrace.enter(104513);
        boolean enabled = isWeatherEnabled();
        weatherContainer.setBackground(ContextCompat.getDrawable(requireContext(), enabled ? ResourceIds.bg_item_res_lower_p2 : ColorRes.transparent));
        locationItem.setVisibility(enabled ? View.VISIBLE : View.GONE);
        weatherDetailLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        MethodTrace.exit(104513);
    }

    /**
     * Sends the whole cached list with its size. needRefresh only decides whether a success toast
     * appears, because it arrives in handleSaveResult as needShowResult.
     */
    public final void saveAlarmTimes(boolean needRefresh) {
        MethodTrace.enter(104514);
        showLoading("");
        ringtoneSettingProvider.devReqSetWeatherForecastPlan(getMainScope(), settingActivity.getDeviceForSetting().getDevID(), deviceSettingCategory, deviceChannelId, getAlarmTimeList(), getAlarmTimeList().size(), it -> postSaveResult(needRefresh, it));
        MethodTrace.exit(104514);
    }

    /**
     * Sorts the cached list in place, pushes it to the adapter, and hides the list view when it
     * has no items.
     */
    public final void refreshAlarmList() {
        MethodTrace.enter(104515);
        Collections.sort(getAlarmTimeList(), timeComparator);
        updateAddButtonState();
        alarmAdapter.setData(getAlarmTimeList());
        alarmAdapter.notifyDataSetChanged();
        TPViewUtils.setVisibility(alarmAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE, alarmTimeList);
        MethodTrace.exit(104515);
    }

    public final void updateAddButtonState() {
        MethodTrace.enter(104516);
        // The cap is four: three entries keep adding enabled; four or more disable it and show the
        // limit tip.
        if (getAlarmTimeList().size() >= 4) {
            limitTipView.setVisibility(View.VISIBLE);
            addButton.setEnabled(false);
        } else {
            limitTipView.setVisibility(View.GONE);
            addButton.setEnabled(true);
        }
        MethodTrace.exit(104516);
    }

    public final void updateLocationText() {
        MethodTrace.enter(104507);
        // The repository has read the city list when it was created, so the name is there.
        locationItem.updateRightTv(getLocationText());
        MethodTrace.exit(104507);
    }

    public final void openAlarmTimeEditor(int position) {
        MethodTrace.enter(104517);
        Bundle bundle = new Bundle();
        // The editor gets the whole list plus the index (-1 for new) and type 0, and returns under
        // request code 38.
        bundle.putParcelableArrayList("setting_alarm_time_list", getAlarmTimeList());
        bundle.putInt("setting_alarm_time_position", position);
        bundle.putInt("setting_alarm_type", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity,
                SettingWeatherFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 38, bundle);
        settingActivity.overridePendingTransition(AnimRes.page_enter, AnimRes.page_exit);
        MethodTrace.exit(104517);
    }

    public final void showExitConfirm() {
        MethodTrace.enter(104523);
        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.device_setting_weather_exit_tips), null, true, true);
        // Button ids: 1 only closes the dialog, and 2 also finishes the activity.
        tipsDialog.addButton(1, getString(StringRes.common_cancel));
        tipsDialog.addButton(2, getString(StringRes.alert_window_btn_exit));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(104495);
                tipsDialog.dismiss();
                if (which == 2) {
                    settingActivity.finish();
                }
                MethodTrace.exit(104495);
            }
        });
        tipsDialog.show(getChildFragmentManager(), tagName);
        MethodTrace.exit(104523);
    }

    /**
     * Always hides progress and redraws the list, success or not, so the screen matches whatever
     * the cached list now holds.
     */
    private void handleSaveResult(Integer errorCode, boolean needShowResult) {
        MethodTrace.enter(104532);
        setActivityProgress(false);
        dismissLoading();
        if (errorCode == 0) {
            if (needShowResult) {
                showToast(getString(StringRes.setting_modify_success));
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        refreshAlarmList();
        MethodTrace.exit(104532);
    }

    private void handleEnableResult(Integer it) {
        MethodTrace.enter(104534);
        dismissLoading();
        // On failure the cached flag and the switch go back to the old state. For example, turning
        // on from off sets the flag to true; a failed request resets it to false and animates the
        // switch off.
        if (it == 0) {
            updateWeatherViews();
            refreshAlarmList();
        } else {
            getWeatherInfo().setEnabled(!isWeatherEnabled());
            weatherSwitch.startSwitchAnimation(isWeatherEnabled());
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(it));
        }
        MethodTrace.exit(104534);
    }

    public final boolean isLocationEmpty() {
        MethodTrace.enter(104529);
        String location = getLocationText();
        // For city-id devices, empty means the no-city placeholder, which getLocationText also
        // puts in place of the city-error string. Either case counts as empty.
        if (deviceForSetting.isSupportSetLocationByCityId()) {
            boolean result = TextUtils.equals(location, getString(StringRes.setting_solar_controller_no_city));
            MethodTrace.exit(104529);
            return result;
        } else {
            boolean result = location.isEmpty();
            MethodTrace.exit(104529);
            return result;
        }
    }

    public final String getLocationText() {
        MethodTrace.enter(104528);
        String location;
        if (deviceForSetting.isSupportSetLocationByCityId()) {
            // Looked up by cloud device id, unlike the request calls, which use getDevID.
            location = OblaVikRepository.INSTANCE.getCachedAddress(deviceForSetting.getCloudDeviceID());
            if (TextUtils.equals(location, getString(StringRes.setting_solar_controller_city_error))) {
                location = getString(StringRes.setting_solar_controller_no_city);
            }
        } else {
            location = WeatherRepository.getInstance().getCurrentCityName();
        }
        MethodTrace.exit(104528);
        return location;
    }

    public final ArrayList<SettingAlarmTimeBean> getAlarmTimeList() {
        MethodTrace.enter(104525);
        // Callers here sort and edit this list in place and then call the getter again to send it,
        // so the edits reach the request only if the same instance comes back each time.
        ArrayList<SettingAlarmTimeBean> times = SettingsCache.Companion.getInstance().getAlarmTimes();
        MethodTrace.exit(104525);
        return times;
    }

    public final WeatherInfoBean getWeatherInfo() {
        MethodTrace.enter(104526);
        WeatherInfoBean info = SettingsCache.Companion.getInstance().getWeatherInfo();
        MethodTrace.exit(104526);
        return info;
    }

    public final boolean isWeatherEnabled() {
        MethodTrace.enter(104527);
        Boolean enabled = getWeatherInfo().getEnabled();
        // A null flag counts as off.
        boolean result = enabled != null && enabled;
        MethodTrace.exit(104527);
        return result;
    }

    /**
     * Returns Unit to fit the Kotlin callback lambda. Once the fragment is detached the result is
     * dropped, so no views are touched.
     */
    private Unit postSaveResult(boolean needShowResult, Integer it) {
        MethodTrace.enter(104531);
        if (!isDetached()) {
            //确保在主线程执行
            alarmTimeList.post(() -> handleSaveResult(it, needShowResult));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(104531);
        return unit;
    }

    /**
     * Posts to weatherSwitch without the detach check that postSaveResult makes.
     */
    private Unit postEnableResult(Integer it) {
        MethodTrace.enter(104533);
        weatherSwitch.post(() -> handleEnableResult(it));
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(104533);
        return unit;
    }
}
