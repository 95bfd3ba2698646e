/*
 * Runs a screen for picking recorded events on one day's timeline, then downloading or deleting
 * them. Launch extras set up the shared view model, and a hosted FileListFragment shows its list;
 * selection changes come back through LiveData to refresh the title bar, the bottom info bar and
 * the list footer. cloudStorageListType chooses the branch: 1 for download and 2 for delete. The
 * same value decides the title, the operation button's look and what a click does. While a section
 * axis bar is showing, dispatchTouchEvent routes touches to it so the user can jump through the
 * day. Subclasses supply startDownload, which receives items built from the fragment's events.
 */
package com.jaltatia.filelistplaybackimpl.filelist;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.tpplayexport.router.PlayService;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Triple;

import res.AnimRes;
import app.res.ids4.SytaToViewModel;
import app.res.ids4.GifDecodeViewModel;
import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

import filelistvm.TimeLapseMissionViewModel;
import app.playback.filelist.FileListBaseViewModel;

import app.ui.highlight.EventListMode;

import app.ui.binding6.AmplifyBarBinding;

import talravio.TalraVioViewModel;

import app.constants.StoragePaths;

import app.async.ResponseCallback;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

/**
 * 录像时间轴(下载、删云录像）
 */
public abstract class AbstractFileListOperationActivity extends BaseVMActivity<FileListBaseViewModel, AmplifyBarBinding> implements TimeLapseMissionViewModel {

    /**
     * Fragment tag for each dialog this screen shows, and the tag passed with the authorization
     * request.
     */
    public static final String TAG16 = "AbstractFileListOperationActivity";
    public String deviceId;
    public int channelId;
    /**
     * Read from the launch intent, default 0. Value 1 takes the download branch and 2 the delete
     * branch everywhere below; any other value leaves the button unstyled and hides the bottom
     * bar.
     */
    public int cloudStorageListType;
    public long deviceAddDeviceId;
    /**
     * Returned by getPresenter. initData2 touches it only when it is a SytaToViewModel, so a null
     * value just skips that step.
     */
    public GifDecodeViewModel presenter;
    public TitleBar titleBar;
    public RelativeLayout bottomLayout;
    public TextView infoTextView;
    public TextView operationButton;
    /**
     * Day shown by the list; without the extra it is the present time from the GMT-by-time-zone
     * calendar.
     */
    public long currentTime;
    /**
     * Used once the list is laid out, to select the event and point the view model finds for it;
     * defaults to 0.
     */
    public long playingTime;
    public int listType;
    /**
     * Set when the bar is shown without a touch position, so dispatchTouchEvent keeps forwarding
     * the gesture to the bar until an ACTION_UP clears it.
     */
    public boolean sectionBarTouching = false;
    public ArrayList<CloudStorageDownloadItem> downloadItems;
    public SectionAxisAmplifyBar sectionAxisBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        initData2(savedInstanceState);
    }

    /**
     * Copies the launch extras into fields and the view model. refreshMainPlayingList runs last,
     * after the calendar day, tab index, filter flags and any people capture selection have been
     * set.
     */
    public void initData2(Bundle savedInstanceState) {
        cloudStorageListType = getIntent().getIntExtra("cloud_storage_list_type", 0);
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        currentTime = getIntent().getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        playingTime = getIntent().getLongExtra("extra_playing_time", 0L);
        // -1 when absent; the value goes to initParams and later to the playback service.
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceAddDeviceId = getIntent().getLongExtra("device_add_device_id", -1L);
        getViewModel().setFrameFiltered(getIntent().getBooleanExtra("extra_from_cloud_storage_event_list", false));
        getViewModel().setLocalMode(getIntent().getBooleanExtra("extra_from_highlight_event_list", false));
        // A missing mode extra falls back to NORMAL's value before it is converted back to a mode.
        getViewModel().setPlayerState(EventListMode.fromValue(getIntent().getIntExtra("extra_event_list_mode", EventListMode.NORMAL.getValue())));
        getViewModel().initParams(deviceId, channelId, listType);
        // Only a SytaToViewModel presenter receives the privacy cover flag, and it must
        // read the view model after the device params were set just above.
        if (getPresenter() instanceof SytaToViewModel) {
            ((SytaToViewModel) getPresenter()).setPrivacyCoverVisible(getViewModel().getDeviceInfo().isSupportPrivacyCover());
        }
        downloadItems = new ArrayList<>();
        getViewModel().setCalendarTime(currentTime);
        boolean human = getIntent().getBooleanExtra("extra_human_filter", false);
        boolean car = getIntent().getBooleanExtra("extra_car_filter", false);
        boolean pet = getIntent().getBooleanExtra("extra_pet_filter", false);
        boolean motion = getIntent().getBooleanExtra("extra_motion_filter", false);
        getViewModel().setPlayModeLive(getIntent().getIntExtra("extra_tab_index", 0));
        // For a people capture launch the view model is cast to TalraVioViewModel, so such
        // launches require that view model type.
        if (getIntent().getBooleanExtra("extra_people_capture_operation", false)) {
            getViewModel().setPlaybackTypePet();
            TalraVioBean talraVioBean = getIntent().getParcelableExtra("extra_people_album_people_capture_info");
            if (talraVioBean != null) {
                ((TalraVioViewModel) getViewModel()).setTalraVio(talraVioBean);
                ((TalraVioViewModel) getViewModel()).updatePendingSelection(getIntent().getBooleanExtra("extra_people_album_people_capture_playing_header", false));
            }
        }

        // The four filter flags default to false when absent and are applied together in one call.
        getViewModel().onSelectionChanged(human, car, pet, motion);
        getViewModel().refreshMainPlayingList();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        observeViewModel4();
        titleBar = findViewById(IdRes.title_bar);
        updateTitleBar();
        bottomLayout = findViewById(IdRes.bottom_layout);
        infoTextView = findViewById(IdRes.selection_info_tv);
        operationButton = findViewById(IdRes.operation_btn);
        // 18 dp corner radius, converted to pixels for this display.
        int buttonRoundRadius = TPScreenUtils.dp2px(18, this);
        if (cloudStorageListType == 2) {
            operationButton.setText(getString(StringRes.common_delete));
            // The tag string is set only when isCalreRioModeFlag is true; otherwise no tag is set
            // here.
            if (getViewModel().isCalreRioModeFlag()) {
                operationButton.setTag(getString(StringRes.tag_delete_cloud));
            }
            int normalColor = ContextCompat.getColor(this, ColorRes.delete_normal);
            int pressedColor = ContextCompat.getColor(this, ColorRes.delete_pressed);
            GradientDrawable normal = TPViewUtils.getRectangularShape(buttonRoundRadius, normalColor);
            GradientDrawable checked = TPViewUtils.getRectangularShape(buttonRoundRadius, pressedColor);
            GradientDrawable pressed = TPViewUtils.getRectangularShape(buttonRoundRadius, pressedColor);
            // The checked and pressed states share the pressed colour, and the third state slot is
            // passed as null.
            StateListDrawable buttonShape = TPViewUtils.getRectangularSelector(normal, checked, null, pressed);
            operationButton.setBackground(buttonShape);
        } else if (cloudStorageListType == 1) {
            operationButton.setText(getString(StringRes.common_download));
            if (getViewModel().isCalreRioModeFlag()) {
                // Tag choice follows the same priority as the title: acquaintance first, then
                // visitor, then the plain cloud tag.
                if (getViewModel().isAcquaintanceMode()) {
                    operationButton.setTag(getString(StringRes.tag_download_acquaintance));
                } else if (getViewModel().isVisitorPlayMode()) {
                    operationButton.setTag(getString(StringRes.tag_download_visitor));
                } else {
                    operationButton.setTag(getString(StringRes.tag_download_cloud));
                }
            }
            int normalColor = ContextCompat.getColor(this, ColorRes.accent_normal);
            int pressedColor = ContextCompat.getColor(this, ColorRes.accent_pressed);
            GradientDrawable normal = TPViewUtils.getRectangularShape(buttonRoundRadius, normalColor);
            GradientDrawable checked = TPViewUtils.getRectangularShape(buttonRoundRadius, pressedColor);
            GradientDrawable pressed = TPViewUtils.getRectangularShape(buttonRoundRadius, pressedColor);
            StateListDrawable buttonShape = TPViewUtils.getRectangularSelector(normal, checked, null, pressed);
            operationButton.setBackground(buttonShape);
        }
        // Registered under FileListFragment.tag, the tag getFileListFragment searches by. commit
        // is asynchronous, so the fragment can be missing from the manager until the transaction
        // runs.
        getSupportFragmentManager().beginTransaction().replace(IdRes.file_list_container,
                FileListFragment.newInstance(true, cloudStorageListType,
                        getViewModel().getPlayerState().getValue(), currentTime), FileListFragment.tag).commit();
        // Deferred with post so it runs on a later pass of the main thread, and null-checked
        // because the fragment may still be absent. Drag selection turns on only when a subclass
        // enables the section bar.
        findViewById(IdRes.file_list_container).post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(80605);
                if (getFileListFragment() != null) {
                    CloudStorageEvent cloudStorageEvent = getViewModel().getEventByTimeStamp(playingTime, false);
                    getFileListFragment().selectEvent(cloudStorageEvent, true);
                    Point point = getViewModel().findPointByTime(playingTime);
                    getFileListFragment().selectPoint(point);
                    if (isSectionBarEnabled()) {
                        getFileListFragment().setDragSelectEnabled(true);
                    }
                }
                MethodTrace.end(80605);
            }
        });
        // Title bar text clicks also reach onClick, because updateTitleBar passes this activity as
        // their listener.
        TPViewUtils.setOnClickListenerTo(this, operationButton);
    }

    @Override
    public GifDecodeViewModel getPresenter() {
        return presenter;
    }

    /**
     * Looks the fragment up by tag on every call instead of caching it, so it returns null until
     * the transaction from initViews has run.
     */
    public FileListFragment getFileListFragment() {
        return (FileListFragment) (this).getSupportFragmentManager().findFragmentByTag(FileListFragment.tag);
    }

    public long getPlayingTime() {
        return playingTime;
    }

    /**
     * Resolves the play service through the router path and opens the search result at the given
     * index, with this screen's device, channel and list type.
     */
    public void startPlayback(ArrayList<PlaybackSearchVideoItemInfo> eventItemList, int index) {
        ((PlayService) ARouter.getInstance().build("/Play/ServicePath").navigation()).openPlaybackSearchResult(this, deviceId, channelId, eventItemList, index, listType, 0, 0);
    }

    public final void observeViewModel4() {
        // The emitted Integer is ignored; the selected count, total count and selected size are
        // read back from the view model.
        getViewModel().getEventCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MethodTrace.begin(80572);
                int selectedCount = getViewModel().getSelectedCount();
                int totalCount = getViewModel().getTotalEventCount();
                // Compares the counts only, so with no events 0 equals 0 and, in the delete
                // branch, the left text shows the deselect-all label.
                boolean isSelectAll = selectedCount == totalCount;
                updateSelectAllText(isSelectAll);
                updateSelectionInfo(selectedCount, getViewModel().getSelectedFileSize());
                MethodTrace.end(80572);
            }
        });
        // Each selected point from the view model is added to the fragment's selection, if the
        // fragment is present.
        getViewModel().getSelectedPointLive().observe(this, new Observer<Point>() {
            @Override
            public void onChanged(Point point) {
                MethodTrace.begin(80579);
                if (getFileListFragment() != null) {
                    getFileListFragment().addSelectedPoint(point);
                }
                MethodTrace.end(80579);
            }
        });
    }

    @Override
    public AmplifyBarBinding createBinding() {
        return AmplifyBarBinding.inflate(getLayoutInflater());
    }

    @Override
    public FileListBaseViewModel getViewModel3() {
        return getViewModel();
    }


    // Cover these method to updateTitleBar info
    public void updateSelectAllText(boolean isSelectAll) {
        // Only the delete branch has a select-all label on the left; the download title leaves
        // that text alone.
        if (cloudStorageListType == 2) {
            titleBar.updateLeftText(isSelectAll ? getString(StringRes.deselect_all) : getString(StringRes.select_all), this);
        }
    }

    // Return true to enable drag selection in the list once it is shown
    public boolean isSectionBarEnabled() {
        return false;
    }

    // Scrolls the list to the event at the given offset from the start of the current day
    public final void seekToTime(long timeFromZeroTime) {
        // With no record groups the list stays where it is, and none of the fragment calls below
        // run.
        if (((FileListBaseViewModel) getViewModel()).getRecordGroupList().isEmpty()) return;
        // Start of the calendar day, as returned by ignoreTimeInADay. requestTime adds the offset
        // to it: an offset of 9000000 ms lands at 02:30 on that day.
        long csTime = TPTimeUtils.ignoreTimeInADay(getViewModel().getCalendar().getTimeInMillis()).getTimeInMillis();
        long requestTime = csTime + timeFromZeroTime;
        // An offset of 0, or a time before the first event, scrolls to the top. 86400000 ms, a
        // full day, or a time after the last event, scrolls to the end.
        if (timeFromZeroTime == 0L || getViewModel().isBeforeFirstEvent(requestTime)) {
            getFileListFragment().scrollToAdapterPosition(0);
        } else if (timeFromZeroTime == 86400000L || getViewModel().isAfterLastEvent(requestTime)) {
            getFileListFragment().scrollToEnd();
        } else {
            // Integer division gives the whole hour of the offset. For example, 37800000 ms
            // (10:30) yields 10, formatted below as "10".
            long minuteFromZeroTime = timeFromZeroTime / 3600000L;
            // keep hour when enter sectionBar
            String hour = sectionAxisBar == null || sectionAxisBar.getSelectedTime().isEmpty() ? String.format(Locale.getDefault(), "%02d", minuteFromZeroTime) : sectionAxisBar.getSelectedTime().substring(0, 2);
            // The bar's selected time must start with a two-digit hour, because its first two
            // characters are taken as the hour.
            CloudStorageEvent event = ((FileListBaseViewModel) getViewModel()).findEventByHour(hour, requestTime);
            // If no event is found for that hour, the list stays where it is.
            if (event != null && getFileListFragment() != null) {
                int position = getFileListFragment().getEventPosition(event);
                getFileListFragment().scrollToAdapterPosition(position);
            }
        }
    }

    /**
     * Looks up the bar and sets a new listener on it. This runs from updateSectionBarIndex on each
     * index update. Touches seek the list, and a dismiss makes the fragment show its section bar
     * again.
     */
    public final void setupSectionBarListener() {
        sectionAxisBar = findViewById(IdRes.bar_section_axis);
        sectionAxisBar.setOnSectionAxisBarListener(new SectionAxisAmplifyBar.OnSectionAxisBarListener() {

            @Override
            public void onTouch(long timeFromZeroTime) {
                MethodTrace.begin(80635);
                seekToTime(timeFromZeroTime);
                MethodTrace.end(80635);
            }

            @Override
            public void onActionUp(long timeFromZeroTime) {
            }

            @Override
            public void onDismiss() {
                MethodTrace.begin(80637);
                getFileListFragment().setSectionBarVisible(true);
                MethodTrace.end(80637);
            }
        });
    }

    /**
     * Does nothing in landscape. A touch percentage of the day seeks at once: 0.5f gives 43200000
     * ms, noon. A null percentage means the bar opened without a position, so the flag routes the
     * following touch stream to the bar.
     */
    public void updateSectionBarVisibility(boolean visible, Float touchPercent) {
        if (isLandscape2()) return;
        if (sectionAxisBar != null) {
            sectionAxisBar.updateVisibility(visible, touchPercent);
            if (visible) {
                if (touchPercent != null) {
                    seekToTime((long) (touchPercent * 86400000f));
                } else {
                    sectionBarTouching = true;
                }
            }
        }
    }

    /**
     * The title comes from the first mode that matches, in this order: acquaintance, visitor, new
     * play mode, then playback type 1 or 6. Otherwise the plain download or delete title is used.
     */
    public final void updateTitleBar() {
        int albumTitleRes = StringRes.title_download;
        int cloudStorageTitleRes = StringRes.title_delete;
        if (cloudStorageListType == 1) {
            if (getViewModel().isAcquaintanceMode()) {
                albumTitleRes = StringRes.title_download_acquaintance;
            } else if (getViewModel().isVisitorPlayMode()) {
                albumTitleRes = StringRes.title_download_visitor;
            } else if (getViewModel().isNewPlayMode()) {
                albumTitleRes = StringRes.title_download_new_mode;
            } else if (getViewModel().getPlaybackType() == 1) {
                albumTitleRes = StringRes.title_download_type1;
            } else if (getViewModel().getPlaybackType() == 6) {
                albumTitleRes = StringRes.title_download_type6;
            }

            titleBar.updateLeftImage(-1, null)
                    .updateCenterText(getViewModel().isCalreRioModeFlag() || getViewModel().isAcquaintanceMode() ? getString(albumTitleRes) : getString(StringRes.title_download_non_cloud), true, ContextCompat.getColor(this, ColorRes.title_text), this)
                    .updateRightText(getString(StringRes.common_cancel), this);
        } else if (cloudStorageListType == 2) {
            if (getViewModel().isAcquaintanceMode()) {
                cloudStorageTitleRes = StringRes.title_delete_acquaintance;
            } else if (getViewModel().isVisitorPlayMode()) {
                cloudStorageTitleRes = StringRes.title_delete_visitor;
            } else if (getViewModel().isNewPlayMode()) {
                cloudStorageTitleRes = StringRes.title_delete_new_mode;
            } else if (getViewModel().getPlaybackType() == 1) {
                cloudStorageTitleRes = StringRes.title_delete_type1;
            } else if (getViewModel().getPlaybackType() == 6) {
                cloudStorageTitleRes = StringRes.title_delete_type6;
            }
            // The delete branch also puts select all on the left. Together with the right cancel
            // text, both clicks come back to onClick.
            titleBar.updateLeftImage(-1, null)
                    .updateLeftText(getString(StringRes.select_all), this)
                    .updateCenterText(getString(cloudStorageTitleRes), true, ContextCompat.getColor(this, ColorRes.title_text), this)
                    .updateRightText(getString(StringRes.common_cancel), this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (sectionAxisBar != null && sectionAxisBar.getVisibility() == View.VISIBLE) {
            int[] location = new int[]{0, 0};
            // Fills the bar's top-left corner; right and bottom add its size. Because the test
            // below uses strict comparisons, a touch exactly on an edge counts as inside.
            sectionAxisBar.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + sectionAxisBar.getWidth();
            int bottom = top + sectionAxisBar.getHeight();
            // Any touch outside the bar's window rectangle closes the bar and is consumed here, so
            // it never reaches the views below. All edges are compared in window coordinates.
            if (ev.getX() < left || ev.getX() > right || ev.getY() < top || ev.getY() > bottom) {
                sectionAxisBar.checkCloseSectionBar();
                return true;
            } else if (sectionBarTouching) {
                // Shifts the event into the bar's own coordinates before forwarding, then shifts
                // it back before it continues to super.
                ev.offsetLocation(-left, -top);
                // The same event reaches the bar here and then the normal view tree through super
                // below.
                sectionAxisBar.dispatchTouchEvent(ev);
                ev.offsetLocation(left, top);
                // Forwarding stops only on ACTION_UP.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    sectionBarTouching = false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each call runs setupSectionBarListener first, so the bar is looked up and its listener set
     * before the index list is applied.
     */
    public void updateSectionBarIndex(ArrayList<Triple<Float, Float, Integer>> indexList) {
        setupSectionBarListener();
        if (sectionAxisBar != null) {
            sectionAxisBar.updateIndexList(indexList);
        }
    }

    public void returnDeletedResult() {
        // Returns the view model's download list under the deleted-in-cloud-storage extra with
        // result code 1. It closes through the overridden finish, so the exit animation plays.
        Intent intent = new Intent();
        intent.putExtra("extra_list_deleted_in_cloud_storage", getViewModel().getDownloadList());
        setResult(1, intent);
        finish();
    }

    public void showDeleteDialog() {
        // The message format is filled with the selected count. The delete button has id 2 and
        // cancel id 1; only id 2 calls selectAllEventsEnd on the fragment, and either button
        // dismisses the dialog.
        TipsDialog.newInstance(String.format(Locale.getDefault(), getString(StringRes.delete_dialog_message),
                getViewModel().getSelectedCount()), "", false, false)
                .addButton(2, getString(StringRes.common_delete), ColorRes.delete_normal)
                .addButton(1, getString(StringRes.common_cancel), ColorRes.title_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.begin(80627);
                        if (id == 2) {
                            getFileListFragment().selectAllEventsEnd();
                        }
                        dialog.dismiss();
                        MethodTrace.end(80627);
                    }
                })
                .show(getSupportFragmentManager(), TAG16);

    }

    @Override
    public void onDestroy() {
        // After the base teardown, checkRemoveCallbacks runs on the bar; this is skipped when the
        // bar was never looked up.
        super.onDestroy();
        if (sectionAxisBar != null) {
            sectionAxisBar.checkRemoveCallbacks();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so it applies to this activity's closing. 0 means no enter
        // animation for the screen that shows again.
        overridePendingTransition(0, AnimRes.a_player_bottom_exit);
    }


    // for cloud storage
    public void updateSelectionInfo(int selectedCount, long selectedSize) {
        bottomLayout.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        String sizeStr = TPTransformUtils.getSizeStringFromBytes(selectedSize);
        String text;
        if (selectedSize != 0) {
            text = String.format(getString(StringRes.selection_info_with_size), selectedCount, sizeStr);
        } else {
            text = String.format(getString(StringRes.selection_info_count), selectedCount);
        }
        if (cloudStorageListType == 1) {
            String countStr = String.valueOf(selectedCount);
            // Only the count part of the text is coloured with the accent colour.
            infoTextView.setText(StringUtils.setColorString(this, text, countStr, ColorRes.accent_normal, null));
            File dcimPath = new File(StoragePaths.CAMERA_DIR);
            // Compares the selection size with free space on the camera directory's volume; free
            // space equal to the size counts as enough.
            boolean enoughRoom = dcimPath.getFreeSpace() >= selectedSize;
            findViewById(IdRes.storage_not_enough_layout).setVisibility(enoughRoom ? View.GONE : View.VISIBLE);
        } else if (cloudStorageListType == 2) {
            infoTextView.setText(text);
            findViewById(IdRes.storage_not_enough_layout).setVisibility(View.GONE);
        } else {
            // Other list types hide the bar even when items are selected.
            bottomLayout.setVisibility(View.GONE);
        }
        // Posted so the height is read after layout. The fragment's footer gets the bar height
        // when the bar is visible, and 0 otherwise.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(80633);
                if (getFileListFragment() != null) {
                    getFileListFragment().updateFooter(bottomLayout.getVisibility() == View.VISIBLE ? bottomLayout.getHeight() : 0);
                }
                MethodTrace.end(80633);
            }
        });

    }

    /**
     * Used by the delete branch. It requests a token and shows a loading indicator meanwhile. On
     * success an authorized account goes straight to the delete dialog; otherwise authorization is
     * requested from this activity under TAG16. A nonzero error code only shows the error text as
     * a toast.
     */
    public final void requestDownloadAuthority() {
        getViewModel().getAccountService().requestToken(new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(80613);
                showLoading("");
                MethodTrace.end(80613);
            }

            @Override
            public void callback(int errorCode, String cloudToken, String error) {
                MethodTrace.begin(80617);
                dismissLoading();
                if (errorCode == 0) {
                    if (getViewModel().getAccountService().isAuthorized()) {
                        showDeleteDialog();
                    } else {
                        getViewModel().getAccountService().requestAuthorization(AbstractFileListOperationActivity.this, TAG16);
                    }
                } else {
                    showToast(error);
                }
                MethodTrace.end(80617);
            }
        }, getClassName());
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        // Handles the operation button and the title bar's left and right texts.
        int viewId = v.getId();
        if (viewId == IdRes.operation_btn) {
            if (cloudStorageListType == 2) {
                // Delete goes through the token and authorization check before its confirm dialog.
                requestDownloadAuthority();
            } else if (cloudStorageListType == 1) {
                // Builds one item for each event returned by getEvents before any network check.
                // The empty first argument and the trailing 1 and 0 are the same for every item,
                // and the file size is passed as a string.
                ArrayList<CloudStorageDownloadItem> downloadItemList = new ArrayList<>();
                for (CloudStorageEvent event : getFileListFragment().getEvents()) {
                    CloudStorageDownloadItem downloadItem = new CloudStorageDownloadItem("", deviceId, channelId, event.getStartTimeStamp(), event.getEndTimeStamp(), event.getVideoTimeStamp(), getViewModel().getDownloadType(), event.getEncryptKey(), event.getBaseUrl(), event.coverImgpath, event.getDuration(), String.valueOf(event.getFileSize()), 1, 0);
                    downloadItem.setAesCover(getViewModel().isSpecialPlayType());
                    downloadItem.setDownloadWitchCover(getViewModel().getDeviceInfo().isSupportPrivacyCover());
                    downloadItemList.add(downloadItem);
                }
                // With no network only an OK dialog shows, and nothing is downloaded.
                if (!TPNetworkUtils.hasNetworkConnection(this)) {
                    TipsDialog.newInstance(getString(StringRes.no_network_title), getString(StringRes.no_network_message), false, false)
                            .addButton(2, getString(StringRes.common_ok))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int id, TipsDialog dialog) {
                                    MethodTrace.begin(80587);
                                    dialog.dismiss();
                                    MethodTrace.end(80587);
                                }
                            })
                            .show(getSupportFragmentManager(), TAG16);
                } else if (!TPNetworkUtils.hasWiFiConnection(this)) {
                    // On mobile data, an earlier confirmation stored through
                    // setMultiPlayback(true) skips the prompt. Continue (id 2) stores that flag
                    // and starts the download; cancel only dismisses.
                    if (getViewModel().isMultiPlayback()) {
                        startDownload(downloadItemList);
                    } else {
                        TipsDialog.newInstance(getString(StringRes.mobile_data_title),
                                getString(StringRes.mobile_data_message), false, false)
                                .addButton(1, getString(StringRes.common_cancel))
                                .addButton(2, getString(StringRes.common_continue))
                                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                    @Override
                                    public void onButtonClickListener(int id, TipsDialog dialog) {
                                        MethodTrace.begin(80595);
                                        dialog.dismiss();
                                        if (id == 2) {
                                            getViewModel().setMultiPlayback(true);
                                            startDownload(downloadItemList);
                                        }
                                        MethodTrace.end(80595);
                                    }
                                })
                                .show(getSupportFragmentManager(), TAG16);
                    }
                } else {
                    // On Wi-Fi the download starts at once.
                    startDownload(downloadItemList);
                }
            }
        } else if (viewId == IdRes.title_bar_right_tv) {
            finish();
        } else if (viewId == IdRes.title_bar_left_tv) {
            // Toggles the selection: when everything is selected it deselects all, otherwise it
            // selects all.
            boolean state = getViewModel().isAllSelected();
            getViewModel().selectAll(!state);
        }
    }

    /**
     * Subclasses run the download of the items built in onClick. It is called only after the
     * network checks pass or the user accepts mobile data.
     */
    public abstract void startDownload(ArrayList<CloudStorageDownloadItem> downloadItems);

}
