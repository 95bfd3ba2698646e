/*
 * A side panel in landscape that lists playback records for one day. It lets the user step between
 * days, open delete or download, toggle the human filter and jump to the date picker. onCreate
 * reads deviceId, channelId and currentTime from the arguments set by newInstance. onCreateView
 * inflates the layout, and in landscape only, wires the controls and sets up the embedded
 * PlaybackListFragment, which is looked up in the parent fragment manager. currentTime is the day
 * on show and feeds the date label, the button states and both file-operation launches. The host
 * activity changes it through setCurrentTime or the day buttons, and onDestroyView removes the
 * list fragment again.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import shared.base.data.manager.record.RecordManager;
import shared.base.util.DisplayUtils;
import shared.base.util.Logger;
import shared.base.util.ViewUtils;

import java.util.HashMap;

public class PlaybackListLandscapeDialog extends DialogFragment implements View.OnClickListener{
    public static final String TAG = PlaybackListLandscapeDialog.class.getSimpleName();

    private String                  deviceId;
    private int                     channelId;
    /**
     * Milliseconds timestamp of the shown day. The day buttons move it by a fixed 86,400,000 ms,
     * so it keeps whatever time of day it started with.
     */
    private long                    currentTime;
    /**
     * Assigned only in initView's landscape branch, so in portrait it stays null when
     * updateDateText runs.
     */
    private TextView                dateTextView;

    /**
     * Set in onCreateView; the public methods that call rootView.findViewById must only run after
     * the view exists.
     */
    private View                    rootView;

    /**
     * Returns null when the fragment is detached or its host is another kind of activity; each
     * caller in this class checks for null before using the result.
     */
    private PlaybackListBaseActivity getPlaybackListActivity(){
        if (getActivity() instanceof PlaybackListBaseActivity){
            return (PlaybackListBaseActivity)getActivity();
        }
        return null;
    }

    /**
     * Refreshes the date label, then sets the delete and download states from the day's events.
     * Delete is shown only if the host canDelete, and is enabled only when the day has events and
     * the device is not shared. Download is enabled only when the day has events and the device is
     * not deposited from others. For example, a day with no events disables both whatever the host
     * reports.
     */
    private void updateOperationButtons() {
        updateDateText(currentTime);
        boolean hasNoRecords = PlaybackListManager.getInstance().getEventsOfDay(currentTime).isEmpty();
        if (getPlaybackListActivity() != null) {
            ViewUtils.setVisibility((getPlaybackListActivity().canDelete() ? View.VISIBLE : View.GONE), rootView.findViewById(R.id.delete_iv));
            ViewUtils.setEnabled((hasNoRecords || getPlaybackListActivity().isSharedDevice()) == false, rootView.findViewById(R.id.delete_iv));
            ViewUtils.setEnabled((hasNoRecords || getPlaybackListActivity().isDepositedFromOthers()) == false, rootView.findViewById(R.id.download_iv));
            getPlaybackListActivity().updateNextDayButton();
        }
    }

    /**
     * Created in onViewCreated; until then hideSystemBars returns without doing anything.
     */
    private ImmersionBar immersionBar;

    /**
     * The values go into the arguments Bundle so they survive fragment recreation; the keys must
     * match those read in initData.
     */
    public static PlaybackListLandscapeDialog newInstance(String deviceId, int channelId, long time) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putInt("channel_id", channelId);
        args.putLong("current_time", time);
        PlaybackListLandscapeDialog fragment = new PlaybackListLandscapeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate and needs the arguments Bundle, so the fragment must be created through
     * newInstance.
     */
    private void initData(){
        deviceId = getArguments().getString("device_id");
        channelId = getArguments().getInt("channel_id");
        currentTime = getArguments().getLong("current_time");
    }

    /**
     * Everything here runs only in landscape; in portrait no click listeners are set and the list
     * fragment is left unconfigured. resetRecordFragment first puts the list into its loading
     * state.
     */
    private void initView(View parentView){
        if (DisplayUtils.isLandscape(getActivity())) {
            resetRecordFragment();
            RelativeLayout deleteDownloadTopLayout = (RelativeLayout) parentView.findViewById(R.id.download_and_delete_top_layout);

            dateTextView = (TextView) parentView.findViewById(R.id.current_date_tv);


            //删除 下载按钮
            ViewUtils.setOnClickListener(this, parentView.findViewById(R.id.download_iv), parentView.findViewById(R.id.delete_iv));

            //上一天 date_tv 下一天
            ViewUtils.setOnClickListener(this, parentView.findViewById(R.id.former_day_iv), dateTextView, parentView.findViewById(R.id.next_day_iv));

            CheckedTextView humanFilterTv = (CheckedTextView) parentView.findViewById(R.id.human_filter_btn);
            humanFilterTv.setChecked(PlaybackListManager.getInstance().isHumanFilterChecked());
            ViewUtils.setOnClickListener(this, humanFilterTv);

            // Stays null when there is no host, and the list then receives null as its current
            // event.
            CloudStorageEvent cloudStorageEvent = null;
            if (getPlaybackListActivity() != null) {
                View humanFilterLayout = parentView.findViewById(R.id.human_filter_layout);
                // Finds the event at the host's current play position, so the list can mark the
                // clip being played.
                cloudStorageEvent = PlaybackListManager.getInstance().getEventAtTime(getPlaybackListActivity().getCurrentPlayTime(), false);
                ViewUtils.setVisibility((getPlaybackListActivity().isHumanFilterEnabled() ? View.VISIBLE : View.GONE), humanFilterLayout);
            }

            if (getRecordListFragment() != null && getPlaybackListActivity() != null) {
                getRecordListFragment().setDeviceInfo(deviceId, channelId, getPlaybackListActivity().getCurrentWindow(), currentTime);
                getRecordListFragment().setCurrentEvent(cloudStorageEvent, true);
                // Picking an event in the list closes this dialog.
                getRecordListFragment().setOnEventClickListener(new PlaybackListFragment.OnEventClickListener() {
                    @Override
                    public void onEventClick() {
                        PlaybackListLandscapeDialog.this.dismiss();
                    }
                });
            }
            // Runs last, so the label and buttons reflect currentTime once the list is set up.
            updateOperationButtons();
        }
    }
    public void refreshRecordList(){
        if (getRecordListFragment() != null){
            getRecordListFragment().showListView();
        }
    }
    /**
     * A no-op before onViewCreated has created immersionBar. It is called on view creation in
     * landscape and again whenever the system bars reappear.
     */
    public void hideSystemBars(){
        if (immersionBar == null){
            return;
        }
        immersionBar.d();
        immersionBar.b(true);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.a(false);
        immersionBar.c();
    }
    /**
     * Searches the parent fragment manager, not the child one, and returns null once onDestroyView
     * has removed the fragment.
     */
    public PlaybackListFragment getRecordListFragment(){
        return (PlaybackListFragment) (getParentFragmentManager()).findFragmentById(R.id.cloud_storage_record_list_fragment);
    }
    /**
     * Unlike hideHumanFilter, this follows the host's setting and does nothing without a host.
     */
    public void updateHumanFilterVisibility(){
        if (getPlaybackListActivity() != null) {
            ViewUtils.setVisibility((getPlaybackListActivity().isHumanFilterEnabled() ? View.VISIBLE : View.GONE), rootView.findViewById(R.id.human_filter_layout));
        }
    }
    public void hideHumanFilter(){
        ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.human_filter_layout));
    }
    /**
     * Despite the name, this switches the list to its load-failed state.
     */
    public void refreshRecordFragment(){
        if (getRecordListFragment() != null){
            getRecordListFragment().showLoadFailed();
        }
    }
    public void resetRecordFragment(){
        if (getRecordListFragment() != null){
            getRecordListFragment().showLoading();
        }
    }
    /**
     * Compares the start of day of timeStamp with the start of the current day. For example, 23:59
     * today and 00:01 today share one day start and both show the "today" string. Any other day is
     * formatted with the playback_date_formatter pattern.
     */
    public void updateDateText(long timeStamp) {
        long timeInLong = DisplayUtils.getDayStartCalendar(timeStamp).getTimeInMillis();
        long cTimeInLong = DisplayUtils.getDayStartCalendar(TimeUtils.getCalendar().getTimeInMillis()).getTimeInMillis();
        if (timeInLong == cTimeInLong) {
            ViewUtils.setText(dateTextView, getString(R.string.chart_date_text_today));
        } else {
            String date = DisplayUtils.formatDate(TimeUtils.getDateFormat(getString(R.string.playback_date_formatter)), timeStamp);
            ViewUtils.setText(dateTextView, date);
        }
    }
    /**
     * Changes only the enabled state of delete and download, not their visibility; false disables
     * both.
     */
    public void setOperationButtonsVisible(boolean visibility) {
        ViewUtils.setEnabled(visibility, rootView.findViewById(R.id.delete_iv), rootView.findViewById(R.id.download_iv));
    }

    /**
     * Unlike setOperationButtonsVisible, this really shows or hides the layout.
     */
    public void setHumanFilterVisible(boolean visibility) {
        View layout = rootView.findViewById(R.id.human_filter_layout);
        ViewUtils.setVisibility((visibility ? View.VISIBLE : View.GONE), layout);
    }

    /**
     * Enables or disables the next-day button; it stays visible either way.
     */
    public void setNextDayVisible(boolean visibility) {
        ViewUtils.setEnabled(visibility, rootView.findViewById(R.id.next_day_iv));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.former_day_iv:
                if (getPlaybackListActivity() != null) {

                    if(RecordManager.getInstance().isRecordEnabled()) {
                        DataRecordUtils.record(getString(R.string.operands_switch_day), getString(R.string.action_click), RecordManager.getInstance().getRecordInfo(), getActivity(), new HashMap<String, String>());
                    }
                    // One day back, for example 172,800,000 becomes 86,400,000. The host gets the
                    // new time before events are requested. The later
                    // setOperationButtonsVisible(false) overrides the enabling that
                    // updateOperationButtons just computed, so delete, download and the bottom
                    // tabs stay off after the switch.
                    currentTime -= 24*60*60*1000;
                    getPlaybackListActivity().setSelectedTime(currentTime);
                    getPlaybackListActivity().requestEventsForDay();
                    updateOperationButtons();
                    setOperationButtonsVisible(false);
                    getPlaybackListActivity().setBottomTabsEnabled(false);
                }

                break;
            case R.id.next_day_iv:
                if (getPlaybackListActivity() != null) {

                    if(RecordManager.getInstance().isRecordEnabled()) {
                        DataRecordUtils.record(getString(R.string.operands_switch_day), getString(R.string.action_click), RecordManager.getInstance().getRecordInfo(), getActivity(), new HashMap<String, String>());
                    }
                    // Mirrors the previous-day case, moving forward by the same 86,400,000 ms.
                    currentTime += 24*60*60*1000;
                    getPlaybackListActivity().setSelectedTime(currentTime);
                    getPlaybackListActivity().requestEventsForDay();
                    updateOperationButtons();
                    setOperationButtonsVisible(false);
                    getPlaybackListActivity().setBottomTabsEnabled(false);
                }
                break;
            case R.id.human_filter_btn:
                if(getPlaybackListActivity() != null && v instanceof CheckedTextView) {
                    // Hands the checked view itself to the host, which decides the new filter
                    // state.
                    getPlaybackListActivity().onHumanFilterClicked((CheckedTextView)v);
                }
                break;
            case R.id.current_date_tv:
                if (getPlaybackListActivity() != null) {
                    if(RecordManager.getInstance().isRecordEnabled()) {
                        DataRecordUtils.record(getString(R.string.operands_date), getString(R.string.action_click), RecordManager.getInstance().getRecordInfo(), getActivity(), new HashMap<String, String>());
                    }
                    // The dialog is dismissed before the host toggles its date picker. The
                    // operation buttons and bottom tabs are then disabled, as they are for a day
                    // switch.
                    dismiss();
                    getPlaybackListActivity().toggleDatePicker();
                    setOperationButtonsVisible(false);
                    getPlaybackListActivity().setBottomTabsEnabled(false);
                }
                break;
            case R.id.delete_iv:
                if(getPlaybackListActivity() != null && RecordManager.getInstance().isRecordEnabled()) {
                    DataRecordUtils.record(getString(R.string.operands_delete_list), getString(R.string.action_click), RecordManager.getInstance().getRecordInfo(), getActivity(), new HashMap<String, String>());
                }
                // Mode 2 opens the file operation screen for deleting, and mode 1 below opens it
                // for downloading. The screen is only opened from a PlaybackListBaseActivity host.
                if (getPlaybackListActivity() == null) break;
                // Passes the current day and the host's play position so the operation screen
                // opens on the same records.
                PlaybackListFilesOperationActivity.launch(getActivity(), 2, deviceId,
                        ((PlaybackListBaseActivity) (getActivity())).getDeviceId(), channelId, currentTime, (getPlaybackListActivity() != null)?getPlaybackListActivity().getCurrentPlayTime():0, ((PlaybackListBaseActivity) (getActivity())).getCurrentWindow());
                break;
            case R.id.download_iv:
                if(getPlaybackListActivity() != null && RecordManager.getInstance().isRecordEnabled()) {
                    DataRecordUtils.record(getString(R.string.operands_download_list), getString(R.string.action_click), RecordManager.getInstance().getRecordInfo(), getActivity(), new HashMap<String, String>());
                }
                if (getPlaybackListActivity() == null) break;
                PlaybackListFilesOperationActivity.launch(getActivity(), 1, deviceId,
                        ((PlaybackListBaseActivity) (getActivity())).getDeviceId(), channelId, currentTime, (getPlaybackListActivity() != null)?getPlaybackListActivity().getCurrentPlayTime():0, ((PlaybackListBaseActivity) (getActivity())).getCurrentWindow());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The enter and exit animation style is chosen by orientation. Landscape also gets a
        // full-screen, untitled, immersive window.
        Dialog dialog = new Dialog(getActivity());
        if (DisplayUtils.isLandscape(getActivity())) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.preview_select_device_animation_land;
        } else {
            dialog.getWindow().getAttributes().windowAnimations = R.style.preview_select_device_animation_port;
        }
        if (DisplayUtils.isLandscape(getActivity())) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

        }
        // When the bars become visible again (visibility 0) while the app is in landscape, they
        // are hidden again.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.d(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
                if (visibility == 0 && DisplayUtils.isLandscape(IPCApplication.instance)) {
                    hideSystemBars();
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the dialog machinery adds the returned view itself.
        rootView = inflater.inflate(R.layout.dialog_cloud_storage_records_list, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionBar.a();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list fragment lives in the parent manager, so it is removed there to keep it from
        // outliving this dialog. commitAllowingStateLoss lets the removal go through even after
        // the host has saved its state.
        PlaybackListFragment fragment = (PlaybackListFragment) (getParentFragmentManager()).findFragmentById(R.id.cloud_storage_record_list_fragment);
        if (fragment != null) {
            getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window settings are applied here because the dialog exists by onStart. Dimming is
        // turned off in both orientations.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        if (!DisplayUtils.isLandscape(getActivity())) {
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // In landscape the panel is pinned to the right, full height, with its width taken
            // from the second element returned by DisplayUtils.getScreenSize.
            windowParams.gravity = Gravity.RIGHT;
            windowParams.width = DisplayUtils.getScreenSize(getActivity())[1];
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes((android.view.WindowManager.LayoutParams) windowParams);
        // A transparent window background lets the layout's own background decide how the panel
        // looks.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after the view exists, which is the earliest point hideSystemBars can act.
        immersionBar = ImmersionBar.with(getActivity());
        if (DisplayUtils.isLandscape(getActivity())) {
            hideSystemBars();
        }
    }

    /**
     * Used by the host to push a new day. It refreshes the label and buttons, then asks the list
     * to show records for that time.
     */
    public void setCurrentTime(long timesta){
        currentTime = timesta;
        updateOperationButtons();
        if (getRecordListFragment() != null){
            getRecordListFragment().updateRecordsByTime(currentTime);
        }
    }
    /**
     * Needs rootView, so it must only be called after onCreateView.
     */
    public void setHumanFilterTime(String time){
        TextView tvHumanFilterTime = (TextView) rootView.findViewById(R.id.human_filter_time_tv);
        ViewUtils.setText(tvHumanFilterTime, time);
    }
}
