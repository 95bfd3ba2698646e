/*
 * Shows the playback file list as a dialog fragment that, in landscape, fills a strip on the right
 * side of the screen over the host playback activity. It reads its view model from the host
 * activity in onCreateView, adds a FileListFragment as a child in initViews, and binds the
 * toolbar, the four filter check boxes, the doorbell event-type tabs and a masking layout. Clicks
 * are turned into calls on the host activity, which then calls back into the public update methods
 * here to refresh labels, visibility and check states. Most of those update methods use rootView
 * or views bound in initViews, so they need onCreateView to have run first.
 */
package com.jaltatia.filelistplaybackimpl.filelist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType;
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;

import app.playback.filelist.FileListBaseViewModel;

import app.resid.ColorIds;
import app.res.ids4.DrawableIds;
import settingres.Ids;
import res.LayoutIds;
import app.res.ids4.StringIds;
import playbackres.StyleIds;

import filelist.cloudstorage.CloudStorageViewModel;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import tracelog.MethodTrace;

public class FileListLandscapeDialog extends SafeStateDialogFragment implements View.OnClickListener {
    public static final String TAG = FileListLandscapeDialog.class.getSimpleName();

    /**
     * Shared with the host activity, which provides it through getViewModel2 in onCreateView; it
     * stays null if the host is not a BasePlaybackListActivity, and most methods below then
     * dereference it without a check.
     */
    public FileListBaseViewModel presenter;
    /**
     * Inflated once per view creation; every findViewById lookup in the update methods goes
     * through it, so those methods must not be called before onCreateView.
     */
    public View rootView;

    /**
     * Created in onViewCreated; until then hideSystemBars returns without doing anything.
     */
    public ImmersionBar immersionBar;

    /**
     * Its height gives the top offset of the masking area, so the masking starts below the title
     * bar.
     */
    public RelativeLayout landscapeTitleLayout;

    public TextView dateTextView;

    /**
     * These four check boxes and the views bound after them are only set when initViews runs in
     * landscape; in portrait they stay null.
     */
    public CheckedTextView firstFilterCheck;
    public CheckedTextView secondFilterCheck;
    public CheckedTextView thirdFilterCheck;
    public CheckedTextView fourthFilterCheck;

    public ConstraintLayout bottomFilterLayout;

    public TextView summaryTextView;

    public ImageView toggleImageView;

    public NestedScrollView listScrollView;

    public RelativeLayout belowMaskingLayout;

    public CloudStorageListMaskingLayout maskingLayout;

    /**
     * Kept so the child list fragment can be scrolled to this time when it is first shown in
     * initViews, and again each time setSelectedTimestamp changes it.
     */
    public long selectedTimestamp;

    public static FileListLandscapeDialog newInstance() {
        MethodTrace.enter(82242);

        FileListLandscapeDialog dialog = new FileListLandscapeDialog();

        MethodTrace.exit(82242);
        return dialog;
    }

    /** 以下部分是UI数据更新逻辑 */

    public final void updateControls() {
        // The list and edit buttons are enabled only when the month has record groups and cloud
        // sync is off; the list button also needs a device that isn't shared, and the edit button
        // one that isn't deposited from others.
        MethodTrace.enter(82336);

        boolean isMonthEventNoData = presenter.getRecordGroupList().isEmpty();

        if (getHostActivity() != null) {
            // The list button is shown only when the host has auto play enabled; its enabled state
            // is set separately just below.
            TPViewUtils.setVisibility(getHostActivity().isAutoPlayEnabled() ? View.VISIBLE : View.GONE,
                    rootView.findViewById(Ids.playback_toolbar_right_list_iv));

            TPViewUtils.setEnabled((!isMonthEventNoData && !presenter.isCloudSyncEnabled()) && !getHostActivity().isSharedDevice(),
                    rootView.findViewById(Ids.playback_toolbar_right_list_iv));

            TPViewUtils.setEnabled((!isMonthEventNoData && !presenter.isCloudSyncEnabled()) && !getHostActivity().isDepositedFromOthers(),
                    rootView.findViewById(Ids.playback_toolbar_right_edit_iv));

            long currentTimeMillis = presenter.getCalendar().getTimeInMillis();
            // In default mode the previous and next buttons are always shown and the title is the
            // calendar day; otherwise the filter header is hidden and the title comes from the
            // cloud storage view model.
            if (presenter.isDefaultPlayMode()) {
                // 正常模式下的日期选择
                TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(Ids.playback_toolbar_left_edit_iv), rootView.findViewById(Ids.playback_toolbar_right_switch_iv));
                updateDateLabel(currentTimeMillis);
            } else {
                // 资源包日期的选择，这里应该重置右侧播放的按钮的状态，并更改标题
                TPViewUtils.setVisibility(View.GONE, rootView.findViewById(Ids.playback_filter_tl));
                // The play button is only touched for the cloud storage view model; for any other
                // view model it keeps whatever visibility it had.
                if (presenter instanceof CloudStorageViewModel) {
                    TPViewUtils.setVisibility(presenter.isSyncPlayEnabled() ? View.VISIBLE : View.GONE,
                            rootView.findViewById(Ids.playback_toolbar_right_play_iv));
                }
                updateCloudStorageTitle();
            }
        }
        MethodTrace.exit(82336);
    }

    public final void updateCloudStorageTitle() {
        MethodTrace.enter(82342);

        // Does nothing unless the view model is a CloudStorageViewModel, so the title and buttons
        // keep their previous state for other view models.
        if (presenter instanceof CloudStorageViewModel) {
            TPViewUtils.setText(dateTextView, ((CloudStorageViewModel) presenter).getCurrentDayLabel());

            boolean petSelected = ((CloudStorageViewModel) presenter).isCurrentTabSelected();
            // The two buttons are always set opposite to each other, so only one of them shows at
            // a time; INVISIBLE instead of GONE keeps their space in the toolbar so the title does
            // not move.
            TPViewUtils.setVisibility(petSelected ? View.VISIBLE : View.INVISIBLE, rootView.findViewById(Ids.playback_toolbar_left_edit_iv));
            TPViewUtils.setVisibility(petSelected ? View.INVISIBLE : View.VISIBLE, rootView.findViewById(Ids.playback_toolbar_right_switch_iv));
        }
        MethodTrace.exit(82342);
    }

    /**
     * 左侧图标对应的是向左的切换，更改日期
     * 右侧图标对应的是向右的切换，更改日期
     *
     * @param isPrevious 是左侧图标
     */
    public final void switchEditMode(boolean isPrevious) {
        MethodTrace.enter(82233);

        if (getHostActivity() != null) {
            // In default mode the calendar moves one day and the host resets playback and redraws
            // its timeline for the new day; in the other mode the buttons toggle the cloud storage
            // tab instead of changing the date.
            if (presenter.isDefaultPlayMode()) {
                if (isPrevious) {
                    presenter.previousDay();
                } else {
                    presenter.nextDay();
                }
                getHostActivity().resetPlaybackState();
                getHostActivity().refreshTimeline();
            } else {
                if (presenter instanceof CloudStorageViewModel) {
                    ((CloudStorageViewModel) presenter).toggleTab();
                }
            }

            // The labels are refreshed first, then the list and edit buttons and the host controls
            // are disabled; nothing here turns them back on, which happens only through
            // setEditButtonsEnabled(true) or the host.
            updateControls();
            setEditButtonsEnabled(false);
            getHostActivity().updateControlsState(false);
        }

        MethodTrace.exit(82233);
    }

    public void resetFileListState() {
        MethodTrace.enter(82290);

        // This method and the three after it forward to the child list fragment and do nothing
        // when it is absent, for example before the child transaction from initViews has run or
        // after onDestroyView removed it.
        if (getFileListFragment() != null) {
            getFileListFragment().showLoading();
        }

        MethodTrace.exit(82290);
    }

    public void refreshFileList() {
        MethodTrace.enter(82292);

        if (getFileListFragment() != null) {
            getFileListFragment().updateEmptyView();
        }

        MethodTrace.exit(82292);
    }

    public void refreshFileListItems() {
        MethodTrace.enter(82294);

        if (getFileListFragment() != null) {
            getFileListFragment().showTertiaryLayout();
        }

        MethodTrace.exit(82294);
    }

    public void clearFileListSelection() {
        MethodTrace.enter(82288);

        if (getFileListFragment() != null) {
            getFileListFragment().showSecondaryLayout();
        }

        MethodTrace.exit(82288);
    }

    public FileListFragment getFileListFragment() {
        MethodTrace.enter(82297);

        // Looked up by its container id rather than kept in a field, so the result always reflects
        // the fragment currently attached to the child manager.
        FileListFragment fileListFragment = (FileListFragment) getChildFragmentManager().findFragmentById(Ids.playback_listfragment_fl);

        MethodTrace.exit(82297);
        return fileListFragment;
    }

    public final BasePlaybackListActivity getHostActivity() {
        MethodTrace.enter(82236);

        // Returns null when the fragment is detached or hosted by another kind of activity, so
        // callers in this class check the result before using it.
        if (getActivity() instanceof BasePlaybackListActivity) {
            BasePlaybackListActivity activity = (BasePlaybackListActivity) getActivity();
            MethodTrace.exit(82236);

            return activity;
        }

        MethodTrace.exit(82236);
        return null;
    }

    public void setListVisible(boolean isVisible) {
        MethodTrace.enter(82286);

        // The list container and the event-type scroll view always take opposite visibility: true
        // shows the event-type list with the retract icon, false shows the file list with the
        // expand icon.
        TPViewUtils.setVisibility(isVisible ? View.GONE : View.VISIBLE, rootView.findViewById(Ids.playback_listfragment_fl));
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, listScrollView);
        TPViewUtils.setImageSource(toggleImageView, isVisible ? DrawableIds.playback_ic_retract : DrawableIds.playback_ic_expand);

        MethodTrace.exit(82286);
    }

    public void onListScrolling() {
        MethodTrace.enter(82246);

        // The filter header is hidden while the list scrolls and shown again by onListScrollEnd,
        // which decides visibility from the host flags.
        TPViewUtils.setVisibility(View.GONE, rootView.findViewById(Ids.playback_filter_tl));

        MethodTrace.exit(82246);
    }

    public void onListScrollEnd() {
        MethodTrace.enter(82251);

        BasePlaybackListActivity activity = getHostActivity();
        if (activity != null) {
            // The four host flags are passed by position, so they control the first, second, third
            // and fourth check box in this order: download supported, fish eye menu shown, fish
            // eye supported, timeline enabled.
            updateFilterVisibility(activity.isDownloadSupported(), activity.isFishEyeMenuShown(),
                    activity.isFishEyeSupported(), activity.isTimelineEnabled());
        }

        MethodTrace.exit(82251);
    }

    public void updateSummaryText() {
        MethodTrace.enter(82282);

        // The summary view is only bound in landscape; the null check makes this a no-op when
        // initViews returned early.
        if (summaryTextView != null) {
            summaryTextView.setText(presenter.getDoorbellEventTitle());
        }

        MethodTrace.exit(82282);
    }

    public void updateEventTypeColors() {
        MethodTrace.enter(82351);

        // Each tab label is paired with one event type; setEventTypeColor colours the tab that
        // matches the view model's current type, so after this call at most one tab is
        // highlighted.
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_all_events_tv), DoorbellLogEventType.ALL_EVENTS);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_visitor_tv), DoorbellLogEventType.VISITOR_SHOW_UP);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_call_tv), DoorbellLogEventType.DOORBELL_CALL);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_familiar_tv), DoorbellLogEventType.ACQUAINTANCE_VISIT);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_stranger_tv), DoorbellLogEventType.STRANGER_VISIT);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_express_tv), DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_force_demolition_tv), DoorbellLogEventType.FORCE_DEMOLITION_ALARM);
        setEventTypeColor((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_doorbell_video_tv), DoorbellLogEventType.DOORBELL_VIDEO);

        MethodTrace.exit(82351);
    }

    public final void setEventTypeColor(TextView textView, DoorbellLogEventType eventType) {
        MethodTrace.enter(82346);

        // Compared by identity, which works because the event types are enum constants; the
        // colours come from the application context, not from this fragment.
        if (presenter.getDoorbellEventType() == eventType) {
            textView.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorIds.blue_accent));
        } else {
            textView.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorIds.main_dark));
        }

        MethodTrace.exit(82346);
    }

    public void setSelectedTimestamp(long selectedTimestamp) {
        MethodTrace.enter(82244);

        // The field is stored before the list fragment is told, so a later initViews also reuses
        // the same value.
        this.selectedTimestamp = selectedTimestamp;
        updateControls();
        if (getFileListFragment() != null) {
            getFileListFragment().onDataChanged(this.selectedTimestamp);
        }

        MethodTrace.exit(82244);
    }

    public void updateDateLabel(long currentTimes) {
        MethodTrace.enter(82302);

        String title;
        // Both sides are cut to the start of their day before comparing, so any time on the
        // current day in the device time zone yields the today label, and any other day is
        // formatted with the localized month and day pattern.
        if (TPTimeUtils.ignoreTimeInADay(currentTimes).getTimeInMillis()
                == TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()).getTimeInMillis()) {
            title = getString(StringIds.playback_today);
        } else {
            SimpleDateFormat formatter = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringIds.month_day));
            title = TPTimeUtils.getTimeStringFromUTCLong(formatter, currentTimes);
        }
        TPViewUtils.setText(dateTextView, title);

        MethodTrace.exit(82302);
    }

    /**
     * 事件监听器
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(82221);
        // Reports every click to the tracking proxy before dispatching on the view id; ids that
        // match no branch only get that tracking call.
        TrackProxy.instance.onViewClicked(view);

        int id = view.getId();
        BasePlaybackListActivity activity = getHostActivity();

        // The edit and list buttons set list mode 1 and 2 on the host; the host type is checked
        // again here through getActivity, and a wrong host only logs an error.
        if (id == Ids.playback_toolbar_right_edit_iv) {
            // 资源包的相关显示操作
            trackAction(getString(StringIds.track_enter_cloud_playback_list));
            if (getActivity() instanceof BasePlaybackListActivity) {
                ((BasePlaybackListActivity) getActivity()).setListMode(1);
            } else {
                TPLog.e(TAG, "invalid state for activity use");
            }
        } else if (id == Ids.playback_toolbar_right_list_iv) {
            // 资源包的相关显示操作
            trackAction(getString(StringIds.track_enter_cloud_playback_view_mode));
            if (getActivity() instanceof BasePlaybackListActivity) {
                ((BasePlaybackListActivity) getActivity()).setListMode(2);
            } else {
                TPLog.e(TAG, "invalid state for activity use");
            }
        } else if (id == Ids.playback_toolbar_left_edit_iv) {
            switchEditMode(true);
        } else if (id == Ids.playback_toolbar_date_tv) {
            // Tapping the date closes the dialog and then disables the edit buttons, which still
            // works because rootView is kept after dismiss.
            if (activity != null) {
                dismiss();
                activity.refreshDisplayState();
                setEditButtonsEnabled(false);
                activity.updateControlsState(false);
            }
        } else if (id == Ids.playback_toolbar_right_switch_iv) {
            switchEditMode(false);
        } else if (id == Ids.playback_first_check_ctv) {
            trackAction(getString(StringIds.track_filter_event_type));
            // Each check box click is forwarded to a different host method; the instanceof check
            // keeps the cast from failing if the id is reused on another kind of view.
            if (activity != null && view instanceof CheckedTextView) {
                activity.onFilterUnchecked((CheckedTextView) view);
            }
        } else if (id == Ids.playback_second_check_ctv) {
            if (activity != null && view instanceof CheckedTextView) {
                activity.onFilterChecked((CheckedTextView) view);
            }
        } else if (id == Ids.playback_third_check_ctv) {
            trackAction(getString(StringIds.track_cloud_playback_switch_time_period));
            if (activity != null && view instanceof CheckedTextView) {
                activity.onTimeChecked((CheckedTextView) view);
            }
        } else if (id == Ids.playback_fourth_check_ctv) {
            trackAction(getString(StringIds.track_cloud_playback_filter_moving_object));
            if (activity != null && view instanceof CheckedTextView) {
                activity.onSortChecked((CheckedTextView) view);
            }
        } else if (id == Ids.playback_event_type_tl) {
            // 切换事件类型列表的可见性
            setListVisible(listScrollView.getVisibility() == View.GONE);
        } else if (id == Ids.filelist_landscape_dialog_tab_all_events_layout) {
            // Each tab layout maps to one event type; choosing any of them also closes the
            // event-type list in onEventTypeSelected.
            onEventTypeSelected(DoorbellLogEventType.ALL_EVENTS);
        } else if (id == Ids.filelist_landscape_dialog_tab_visitor_layout) {
            onEventTypeSelected(DoorbellLogEventType.VISITOR_SHOW_UP);
        } else if (id == Ids.filelist_landscape_dialog_tab_call_layout) {
            onEventTypeSelected(DoorbellLogEventType.DOORBELL_CALL);
        } else if (id == Ids.filelist_landscape_dialog_tab_familiar_layout) {
            onEventTypeSelected(DoorbellLogEventType.ACQUAINTANCE_VISIT);
        } else if (id == Ids.filelist_landscape_dialog_tab_stranger_layout) {
            onEventTypeSelected(DoorbellLogEventType.STRANGER_VISIT);
        } else if (id == Ids.filelist_landscape_dialog_tab_force_demolition_layout) {
            onEventTypeSelected(DoorbellLogEventType.FORCE_DEMOLITION_ALARM);
        } else if (id == Ids.filelist_landscape_dialog_tab_doorbell_video_layout) {
            onEventTypeSelected(DoorbellLogEventType.DOORBELL_VIDEO);
        } else if (id == Ids.filelist_landscape_dialog_tab_express_layout) {
            onEventTypeSelected(DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE);
        }
        MethodTrace.exit(82221);
    }

    public void setEditButtonsEnabled(boolean enabled) {
        MethodTrace.enter(82304);

        // Both toolbar buttons on the right always get the same enabled state in one call.
        TPViewUtils.setEnabled(enabled, rootView.findViewById(Ids.playback_toolbar_right_list_iv),
                rootView.findViewById(Ids.playback_toolbar_right_edit_iv));

        MethodTrace.exit(82304);
    }

    public void setSecondaryButtonEnabled(boolean enabled) {
        MethodTrace.enter(82306);

        TPViewUtils.setEnabled(enabled, rootView.findViewById(Ids.playback_toolbar_right_switch_iv));

        MethodTrace.exit(82306);
    }

    public final void onEventTypeSelected(DoorbellLogEventType eventType) {
        MethodTrace.enter(82224);

        if (getHostActivity() != null) {
            // The host applies the new event type; the list is closed even when no host is
            // attached.
            getHostActivity().onDoorbellEventSelected(eventType);
        }
        setListVisible(false);

        MethodTrace.exit(82224);
    }

    public final void trackAction(String actionId) {
        MethodTrace.enter(82240);

        // Tracking is only recorded for the cloud storage playback host, with one parameter
        // holding the device id taken from that host.
        if (getHostActivity() instanceof CloudStoragePlaybackActivity) {
            HashMap<String, String> paramsMap = new HashMap<>(1);
            paramsMap.put("devId",
                    getHostActivity().getPlaybackDeviceId());
            DataRecordUtils.INSTANCE.trackEventOnActivity(actionId, getHostActivity(), paramsMap);
        }

        MethodTrace.exit(82240);
    }

    /**
     * Fragment的生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(82183);
        super.onCreate(savedInstanceState);

        MethodTrace.exit(82183);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodTrace.enter(82175);

        // When there is no live activity a bare dialog on the application context is returned so
        // the fragment can still finish its lifecycle; none of the window set-up below is applied
        // to it.
        if (getActivity() == null || getActivity().isDestroyed()) {
            Dialog dialog = new Dialog(BaseApplication.instance.getBaseContext());
            MethodTrace.exit(82175);

            return dialog;
        }
        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            // Landscape and portrait get different window animations; the fullscreen and immersive
            // flags below are only applied in landscape.
            if (TPScreenUtils.isLandscape(getActivity())) {
                dialog.getWindow().getAttributes().windowAnimations = StyleIds.LandscapeDialogAnimation;
            } else {
                dialog.getWindow().getAttributes().windowAnimations = StyleIds.PlaybackPortraitDialogAnimation;
            }
            if (TPScreenUtils.isLandscape(getActivity())) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A window feature has to be requested before the dialog content is set, which
                // DialogFragment does only after onCreateDialog returns.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            // From Android R onwards system bar changes are seen through window insets; older
            // versions use the system UI visibility listener instead, and both paths hide the bars
            // again in landscape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> handleWindowInsets(v, insets));
            } else {
                dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::handleSystemUiVisibility);
            }
        }
        MethodTrace.exit(82175);
        return dialog;
    }

    private void handleSystemUiVisibility(int visibility) {
        MethodTrace.enter(82391);

        // 系统栏重新显示时，在横屏下再次隐藏
        TPLog.v(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
        // Only a change back to fully visible bars triggers hiding; other visibility values are
        // just logged.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE
                && TPScreenUtils.isLandscape(BaseApplication.instance)) {
            hideSystemBars();
        }

        MethodTrace.exit(82391);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private WindowInsets handleWindowInsets(View v, WindowInsets insets) {
        MethodTrace.enter(82395);

        boolean visible = insets.isVisible(WindowInsets.Type.systemBars());
        TPLog.v(TAG, "onApplyWindowInsetsListener::visible = " + visible);
        if (visible
                && TPScreenUtils.isLandscape(BaseApplication.instance)) {
            hideSystemBars();
        }

        // Setting a listener replaces the view's own insets handling, so the insets are still
        // passed to the view here to keep its default layout.
        WindowInsets windowInsets = v.onApplyWindowInsets(insets);
        MethodTrace.exit(82395);
        return windowInsets;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(82193);

        if (getHostActivity() != null) {
            presenter = getHostActivity().getViewModel2();
        }

        // The dialog layout is inflated without attaching it to the container; the masking
        // background is bound here so it is set in portrait too, before initViews may return
        // early.
        rootView = inflater.inflate(LayoutIds.filelist_layout_landscape_dialog, container, false);
        belowMaskingLayout = rootView.findViewById(Ids.filelist_landscape_dialog_below_masking_rl);
        initViews(rootView);

        MethodTrace.exit(82193);
        return rootView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(82197);

        super.onDestroy();

        MethodTrace.exit(82197);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(82196);

        super.onDestroyView();

        // The child list fragment is removed when the view goes away; commitAllowingStateLoss
        // avoids an exception if this runs after the state was saved, and initViews adds a fresh
        // one the next time the view is created.
        FileListFragment fileListFragment = (FileListFragment) getChildFragmentManager().findFragmentById(Ids.playback_listfragment_fl);
        if (fileListFragment != null) {
            getChildFragmentManager().beginTransaction().remove(fileListFragment).commitAllowingStateLoss();
        }

        MethodTrace.exit(82196);
    }

    @Override
    public void onStart() {

        MethodTrace.enter(82187);
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A zero dim amount keeps the playback view behind the dialog undimmed.
                params.dimAmount = 0F;
                if (!TPScreenUtils.isLandscape(requireActivity())) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // In landscape the window is pinned to the right edge with its width taken
                    // from the second entry of the screen size array; in portrait it covers the
                    // whole screen.
                    params.gravity = Gravity.RIGHT;
                    params.width = TPScreenUtils.getScreenSize(requireActivity())[1];
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                window.setAttributes(params);
                // 这里需要将window的父view背景变透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        MethodTrace.exit(82187);
    }

    public void hideSystemBars() {
        MethodTrace.enter(82180);

        // Returns early when called before onViewCreated has created the immersion bar, for
        // example from an early insets callback.
        if (immersionBar == null) {
            MethodTrace.exit(82180);
            return;
        }
        // The bar state is reset before the full-screen, hidden-bar, no-fit settings are applied,
        // so settings from an earlier call do not carry over.
        immersionBar.reset()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .init();

        MethodTrace.exit(82180);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(82176);

        super.onViewCreated(view, savedInstanceState);

        // Bound to this fragment, so bar changes made through it apply to the dialog's window.
        immersionBar = ImmersionBar.with(this);
        if (TPScreenUtils.isLandscape(requireActivity())) {
            hideSystemBars();
        }

        MethodTrace.exit(82176);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(82403);

        // The tracking proxy is told about visibility changes, pauses and resumes so the dialog is
        // counted like a page.
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);

        MethodTrace.exit(82403);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(82402);

        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();

        MethodTrace.exit(82402);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(82400);

        TrackProxy.instance.onFragmentShown(this);
        super.onResume();

        MethodTrace.exit(82400);
    }

    /**
     * 以下是独立的交互逻辑
     */

    public final void initViews(View view) {
        MethodTrace.enter(82383);

        // Everything after this check is landscape only; in portrait nothing is bound and the
        // fields above stay null.
        if (getActivity() == null || !TPScreenUtils.isLandscape(getActivity())) {
            MethodTrace.exit(82383);

            return;
        }

        // The list fragment is created for the view model's current calendar time; replace ensures
        // only one list fragment sits in the container.
        getChildFragmentManager().beginTransaction().replace(Ids.playback_listfragment_fl,
                FileListFragment.newInstanceWithTime(false, 0, presenter.getCalendar().getTimeInMillis()),
                FileListFragment.tag).commitAllowingStateLoss();

        landscapeTitleLayout = view.findViewById(Ids.filelist_landscape_dialog_tl);

        dateTextView = view.findViewById(Ids.playback_toolbar_date_tv);
        View editImageView = view.findViewById(Ids.playback_toolbar_right_edit_iv);
        View listImageView = view.findViewById(Ids.playback_toolbar_right_list_iv);
        TPViewUtils.setOnClickListenerTo(this, editImageView, listImageView);
        TPViewUtils.setOnClickListenerTo(this, view.findViewById(Ids.playback_toolbar_left_edit_iv), dateTextView, view.findViewById(Ids.playback_toolbar_right_switch_iv));

        firstFilterCheck = view.findViewById(Ids.playback_first_check_ctv);
        secondFilterCheck = view.findViewById(Ids.playback_second_check_ctv);
        thirdFilterCheck = view.findViewById(Ids.playback_third_check_ctv);
        fourthFilterCheck = view.findViewById(Ids.playback_fourth_check_ctv);
        // The initial check states and filter visibility come from the cloud storage view model
        // only; for other view models the check boxes keep their layout defaults until the host
        // sets them.
        if (presenter instanceof CloudStorageViewModel) {
            firstFilterCheck.setChecked(((CloudStorageViewModel) presenter).isHumanFilterOn());
            secondFilterCheck.setChecked(((CloudStorageViewModel) presenter).isSpecialFilterEnabled());
            thirdFilterCheck.setChecked(((CloudStorageViewModel) presenter).isPetFilterEnabled());
            fourthFilterCheck.setChecked(((CloudStorageViewModel) presenter).isMotionFilterEnabled());

            // 这里应该更新一次可见性来保证正确表现
            updateFilterVisibility(((CloudStorageViewModel) presenter).isHumanRecordExist(),
                    ((CloudStorageViewModel) presenter).isSpecialEventExist(),
                    ((CloudStorageViewModel) presenter).isPetDetectOpen(),
                    ((CloudStorageViewModel) presenter).isConsecutiveEventExist());
        }
        TPViewUtils.setOnClickListenerTo(this, firstFilterCheck, secondFilterCheck, thirdFilterCheck, fourthFilterCheck);

        // The new fragment is told the stored selectedTimestamp and the current event, so it opens
        // at the item that was active before the dialog was shown. A null event leaves the
        // selection untouched. This runs once the view is attached, when the list fragment has
        // been added and has its own views.
        if (presenter != null) {
            CloudStorageEvent currentEvent = presenter.getCurrentEventLiveData().getValue();
            view.post(() -> {
                if (getFileListFragment() != null) {
                    getFileListFragment().onTimeChanged(selectedTimestamp);
                    if (currentEvent != null) {
                        getFileListFragment().selectEvent(currentEvent, true);
                    }
                }
            });
        }

        // 与事件控制标题展示相关的图标
        bottomFilterLayout = view.findViewById(Ids.playback_event_type_tl);
        summaryTextView = view.findViewById(Ids.playback_list_tv);
        toggleImageView = view.findViewById(Ids.playback_list_switch_iv);
        listScrollView = view.findViewById(Ids.playback_listview_nsv);

        TPViewUtils.setOnClickListenerTo(this, bottomFilterLayout, rootView.findViewById(Ids.filelist_landscape_dialog_tab_all_events_layout), rootView.findViewById(Ids.filelist_landscape_dialog_tab_visitor_layout),
                rootView.findViewById(Ids.filelist_landscape_dialog_tab_call_layout), rootView.findViewById(Ids.filelist_landscape_dialog_tab_familiar_layout),
                rootView.findViewById(Ids.filelist_landscape_dialog_tab_stranger_layout), rootView.findViewById(Ids.filelist_landscape_dialog_tab_force_demolition_layout),
                rootView.findViewById(Ids.filelist_landscape_dialog_tab_doorbell_video_layout), rootView.findViewById(Ids.filelist_landscape_dialog_tab_express_layout));
        // The event-type bar shows only in type five mode when cloud storage is not enabled.
        TPViewUtils.setVisibility((presenter.isTypeFiveMode() && !presenter.isCloudStorageEnabled()) ? View.VISIBLE : View.GONE, bottomFilterLayout);

        // The force demolition tab depends on the device being online and the express tab on it
        // being shared; the familiar tab text is replaced when the device does not support people
        // visit follow.
        TPViewUtils.setVisibility(presenter.isDeviceOnline() ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.filelist_landscape_dialog_tab_force_demolition_layout));
        TPViewUtils.setVisibility(presenter.isDeviceShared() ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.filelist_landscape_dialog_tab_express_layout));
        if (!presenter.getDeviceInfo().isSupportPeopleVisitFollow()) {
            ((TextView) rootView.findViewById(Ids.filelist_landscape_dialog_tab_familiar_tv)).setText(StringIds.device_previous_configured);
        }

        // The labels, tab colours and toolbar are refreshed only after all views are bound,
        // because these calls read the fields set above.
        updateSummaryText();
        updateEventTypeColors();
        updateControls();

        // Runs last, because the masking offset callback reads landscapeTitleLayout, which is
        // bound above.
        initMaskingLayout();

        MethodTrace.exit(82383);
    }

    public final void initMaskingLayout() {
        MethodTrace.enter(82386);

        maskingLayout = rootView.findViewById(Ids.playback_masking_uml);
        // The first listener answers with the view model's free upgrade flag and forwards the
        // action to the host; the second supplies the layout geometry for the blurred masking.
        maskingLayout.attachServiceListener(new CloudStorageListMaskingLayout.ServiceListener() {
            @Override
            public boolean isCloudStorageOn() {
                MethodTrace.enter(82148);

                boolean isFreeServiceEnabled = FileListLandscapeDialog.this.presenter.isFreeUpgradeSupported();

                MethodTrace.exit(82148);
                return isFreeServiceEnabled;
            }

            @Override
            public void onActionRequested() {
                MethodTrace.enter(82146);

                BasePlaybackListActivity activity = FileListLandscapeDialog.this.getHostActivity();
                if (activity != null) {
                    activity.onServiceClicked();
                }

                MethodTrace.exit(82146);
            }
        }, new BlurBackgroundMaskingLayout.MaskingViewListener() {
            @Override
            public android.graphics.Rect onGetMaskingOffsetRect() {
                MethodTrace.enter(82153);

                // Only the top is offset, by the title layout's current height, so the masking
                // leaves the title bar uncovered.
                android.graphics.Rect rect = new android.graphics.Rect(0,
                        FileListLandscapeDialog.this.landscapeTitleLayout.getHeight(), 0, 0);

                MethodTrace.exit(82153);
                return rect;
            }

            @Override
            public View onGetViewBelowMasking() {
                MethodTrace.enter(82154);

                View candidate = null;
                // The landscape background below the masking is only supplied when cloud sync is
                // on; otherwise null is returned and the masking layout chooses on its own.
                if (TPScreenUtils.isLandscape(FileListLandscapeDialog.this.requireActivity())
                        && FileListLandscapeDialog.this.presenter.isCloudSyncEnabled()) {
                    // 这里重置为横屏模式的masking底板
                    candidate = FileListLandscapeDialog.this.belowMaskingLayout;
                }

                MethodTrace.exit(82154);
                return candidate;
            }
        });
        // The masking starts visible exactly when cloud sync is enabled.
        setMaskingVisible(presenter.isCloudSyncEnabled());

        MethodTrace.exit(82386);
    }

    public int getBottomLayoutHeight() {
        MethodTrace.enter(82310);

        int heightMasking = 0;
        // A hidden filter layout adds nothing, so the result is 0 for GONE or INVISIBLE; a visible
        // layout 120 pixels high gives 120.
        if (bottomFilterLayout.getVisibility() == View.VISIBLE) {
            heightMasking += bottomFilterLayout.getHeight();
        }

        MethodTrace.exit(82310);
        return heightMasking;
    }

    public void setHeaderVisible(boolean headerVisible) {
        MethodTrace.enter(82255);
        TPViewUtils.setVisibility(headerVisible ? View.VISIBLE : View.GONE,
                rootView.findViewById(Ids.playback_filter_tl));
        MethodTrace.exit(82255);
    }

    /**
     * 与IPC设备相关的可见性表现
     */
    public void updateFilterVisibility(boolean isRecordVisible, boolean isTimelineVisible, boolean isFishEyeVisible, boolean isFishEyeMenuShown) {
        MethodTrace.enter(82270);

        // 仅在默认播放模式下才显示筛选栏
        if (!presenter.isDefaultPlayMode()) {
            setHeaderVisible(false);

            MethodTrace.exit(82270);
            return;
        }

        // 四个选项中有任意一个可见时才显示筛选栏
        if (isRecordVisible || isTimelineVisible || isFishEyeVisible || isFishEyeMenuShown) {
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(Ids.playback_filter_tl));
        } else {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(Ids.playback_filter_tl));
        }
        TPViewUtils.setVisibility(isRecordVisible ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.playback_first_check_ctv));
        TPViewUtils.setVisibility(isTimelineVisible ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.playback_second_check_ctv));
        TPViewUtils.setVisibility(isFishEyeVisible ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.playback_third_check_ctv));
        // 仅在需要显示的时候才能展示
        TPViewUtils.setVisibility(isFishEyeMenuShown ? View.VISIBLE : View.GONE, rootView.findViewById(Ids.playback_fourth_check_ctv));

        MethodTrace.exit(82270);
    }

    public boolean isMaskingVisible() {
        MethodTrace.enter(82316);

        // A masking layout that was never bound counts as not visible.
        boolean isMaskingVisible = maskingLayout != null && maskingLayout.getVisibility() == View.VISIBLE;

        MethodTrace.exit(82316);
        return isMaskingVisible;
    }

    public void setMaskingVisible(boolean isVisible) {
        MethodTrace.enter(82313);

        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, maskingLayout);

        MethodTrace.exit(82313);
    }

    public void setFirstFilterChecked(boolean isChecked) {
        MethodTrace.enter(82273);

        // The four setters do nothing when the check boxes are not bound, which is the case in
        // portrait or before initViews.
        if (firstFilterCheck != null) {
            firstFilterCheck.setChecked(isChecked);
        }

        MethodTrace.exit(82273);
    }

    public void setSecondFilterChecked(boolean isChecked) {
        MethodTrace.enter(82276);

        if (secondFilterCheck != null) {
            secondFilterCheck.setChecked(isChecked);
        }

        MethodTrace.exit(82276);
    }

    public void setThirdFilterChecked(boolean isChecked) {
        MethodTrace.enter(82278);

        if (thirdFilterCheck != null) {
            thirdFilterCheck.setChecked(isChecked);
        }

        MethodTrace.exit(82278);
    }

    public void setFourthFilterChecked(boolean isChecked) {
        MethodTrace.enter(82280);

        if (fourthFilterCheck != null) {
            fourthFilterCheck.setChecked(isChecked);
        }

        MethodTrace.exit(82280);
    }

    /**
     * 与资源包相关的可见性表现
     */
    public void setTitleText(String title) {
        MethodTrace.enter(82252);

        // The header text view is looked up on each call rather than kept in a field.
        TPViewUtils.setText((TextView) rootView.findViewById(Ids.playback_header_tv), title);

        MethodTrace.exit(82252);
    }

    public void setBottomLayoutVisible(boolean isVisible) {
        MethodTrace.enter(82307);

        // Sets the event-type bar directly, overriding the visibility chosen in initViews from the
        // view model's mode.
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, bottomFilterLayout);

        MethodTrace.exit(82307);
    }
}
