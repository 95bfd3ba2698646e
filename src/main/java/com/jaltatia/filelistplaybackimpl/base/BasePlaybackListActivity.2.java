package com.jaltatia.filelistplaybackimpl.base;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.DialogManagerKt;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import playback.TimeLapseMissionViewModel;
import app.playback.filelist.FileListBaseViewModel;

import app.adapter.PlaybackSpeedAdapter;
import app.adapter.SpaceTagAdapter;

import app.status.StatusLabel;

import app.devicehelper.UiHelper;

import ui.callback.DataProvider;

import app.ui.binding6.CloudStoragePlaybackBinding;

import tracelog.MethodTrace;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding> implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener, TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider, ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {

    public static final String logTag;

    public TitleBar titleBar;
    public StatusLabel[] statusLabels;
    public TPSettingCheckBox seventhSettingCheckBox;
    public ImageView calendarImage;
    public ImageView horizontalIcon;
    public int channelId;
    public String deviceId;
    public int spaceTagCount;
    public SeekBar progressSeekBar;
    public PlaybackSpeedAdapter controller;
    public TPScreenUtils.OrientationListener orientationListener;
    public TextView cloudTimeText;
    public TextView dateText;
    public CustomLayoutDialog spaceTagDialog;
    public SpaceTagAdapter spaceTagAdapter;
    public ImageView middleBackImage;
    public LinearLayout contentLayout;
    public LinearLayout cloudStorageContainer;
    public FrameLayout container;
    public ConstraintLayout topToolbar;
    public ConstraintLayout leftPanelLayout;
    public ConstraintLayout landscapeLayout;
    public TPTextureGLRenderView primaryRenderView;
    public TPTextureGLRenderView secondaryRenderView;
    public View rightIndicator;
    public LinearLayout cloudStorageBottomContainer;
    public boolean isPlaybackPaused = false;
    public boolean isCloudMode = false;
    public boolean isRightPanelShown = false;
    public boolean isCloudTipsShown = false;
    public boolean isTipsLayoutShown = false;
    public boolean isAutoHideEnabled;
    public boolean isOrientationLocked;
    public boolean isAnimating;
    public boolean isSwiping;
    public long currentTime;
    public boolean showAdditionalRightImage;
    public int playbackMode;
    public Handler handler;
    public Runnable hideControlsRunnable;
    public ContentObserver contentObserver;

    private void onSpaceNotOpenClick(int which, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        // Button id 2 is the action button added in showDalraNiaDialog. Id 1 (cancel) only
        // dismisses the dialog.
        if (which == 2) {
            ((FileListBaseViewModel) getViewModel()).getCloudService().showCloudServicePage(this, this.deviceId, this.channelId);
        }
    }

    private void showDalraNiaDialog(Integer num) {
        // The code -86052 opens the space-full dialog and -86051 opens the not-open dialog. Any
        // other value shows nothing. The argument is unboxed, so a null Integer throws.
        if (num.intValue() == -86052) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaFullTitle), "", true, false).addButton(1, getString(StringRes.commonCancel)).addButton(2, getString(StringRes.dalraNiaFullAction), ColorRes.buttonHighlight).setOnClickListener((which, tipsDialog) -> onSpaceFullClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_fulled");
            return;
        }
        if (num.intValue() == -86051) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaNotOpenTitle), getString(StringRes.dalraNiaNotOpenContent), false, false).addButton(2, getString(StringRes.dalraNiaNotOpenAction), ColorRes.buttonHighlight).addButton(1, getString(StringRes.commonCancel)).setOnClickListener((which, tipsDialog) -> onSpaceNotOpenClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_not_open");
        }
    }

    public static void dismissTipsDialog(int which, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
    }

    private void showTipsDialog(String str) {
        TipsDialog.newInstance(str, null, false, false).addButton(2, getString(StringRes.commonOk)).setOnClickListener((which, tipsDialog) -> onTipsDialogClick(which, tipsDialog)).show(getSupportFragmentManager());
    }

    private void refreshRenderView() {
        TPTextureGLRenderView tPTextureGLRenderView = this.primaryRenderView;
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.refresh();
        }
    }

    /**
     * Landscape takes precedence. In portrait, spyhole doorbells get their own ratio and all other
     * devices get 16:9.
     */
    private void applyPlayerLayout(boolean isLandscape) {
        if (isLandscape) {
            adjustVerticalStreamRatio();
        } else if (((FileListBaseViewModel) getViewModel()).getDevice().isSpyholeDoorbell()) {
            applyDoorbellAspectRatio();
        } else {
            applyAspectRatio16x9();
        }
        // The render view is refreshed in a post so it runs after the new ratio has been laid out.
        // Refreshing at once would use the old size.
        findViewById(IdRes.playerLayout).post(() -> refreshRenderView());
    }

    private void requestDalraNiaInfo() {
        // Playback is stopped before the space info is requested, so the player does not keep
        // running behind the result dialogs.
        stopPlaybackTimer();
        ((FileListBaseViewModel) getViewModel()).getDepositService().loadDalraNiaInfo(this, logTag);
    }

    private void applyFourToThreeRatio() {
        DeviceForCloudStorage device = ((FileListBaseViewModel) getViewModel()).getDevice();
        // The 4:3 ratio applies only in portrait and only to devices that support nothing but 4:3.
        // It is cloned from and applied to the same parent layout, so other constraints are kept.
        if (!isLandscape2() && device.isOnlySupport4To3Ratio()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(IdRes.playerParentLayout));
            constraintSet.setDimensionRatio(IdRes.playerLayout, "4:3");
            constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.playerParentLayout));
        }
    }

    public boolean isLandscapeOnly() {
        return false;
    }

    private void refreshPlaybackList() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().refreshList();
                return;
            }
            return;
        }
        if (getFileListFragment() != null) {
            getFileListFragment().refreshList();
        }
    }

    /**
     * Cloud mode shows the tip count, and the other mode shows spaceTagCount as progress. If the
     * chosen count is 0, the indicator is hidden even when isTipsLayoutShown is true.
     */
    private void updateTipsLayout() {
        this.rightIndicator.setVisibility(isTipsLayoutShown ? 0 : 8);
        if (isTipsLayoutShown) {
            ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
            TextView textView = (TextView) findViewById(IdRes.tipsText);
            if (isCloudTipsShown) {
                if (getTipsCount() > 0) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconCount));
                    textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(getTipsCount())));
                } else {
                    this.rightIndicator.setVisibility(8);
                }
            } else if (this.spaceTagCount > 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconProgress));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(this.spaceTagCount)));
            } else {
                this.rightIndicator.setVisibility(8);
            }
        }
        // In landscape only the click listener is set. The portrait tips layout also gets a
        // rounded background with a 14 dp radius and a 1 dp value in the page background colour.
        if (isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayoutLandscape));
            return;
        }
        int dp2px = TPScreenUtils.dp2px(14, this);
        int dp2px2 = TPScreenUtils.dp2px(1, this);
        findViewById(IdRes.tipsLayout).setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(dp2px, dp2px2, ContextCompat.getColor(this, ColorRes.pageBackground)), null, null, null));
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayout));
    }

    private void showSpaceTagDialog() {
        // The dialog is built once and reused, and its tag preference key is fixed to the account
        // at that time. Later shows only clear the selection.
        if (this.spaceTagDialog == null) {
            // The last-selected-tag key is per account, e.g. account "7" gives
            // "account7_cloud_space_tag_last_selected".
            final String str = String.format("account%s_cloud_space_tag_last_selected", ((FileListBaseViewModel) getViewModel()).getAccountService().getAccountId());
            this.spaceTagDialog = CustomLayoutDialog.init().setLayoutId(LayoutRes.dialogSelectSpaceTag).setConvertViewHolder((holder, dialog) -> initSpaceTagDialogView(str, holder, dialog));
        } else {
            SpaceTagAdapter spaceTagAdapter = this.spaceTagAdapter;
            if (spaceTagAdapter != null) {
                spaceTagAdapter.setSelectedTagIds(new ArrayList<>());
            }
        }
        this.spaceTagDialog.setShowBottom(true).setDimAmount(0.3f);
        DialogManagerKt.showByManager(this.spaceTagDialog, this, getSupportFragmentManager(), "select_cloud_space_tag_dialog_tag", false);
    }

    private void hideSpeedLayout() {
        // This runs only while a swipe is in progress. It ends the swipe as if the seek bar touch
        // had stopped, so the seek is still applied.
        if (this.isSwiping) {
            this.isSwiping = false;
            TPViewUtils.setVisibility(8, this.cloudTimeText);
            onStopTrackingTouch(this.progressSeekBar);
        }
    }

    /**
     * With updateSelection false, the speed is applied without changing the selected item, the
     * icon or the panel state. Mode 4 uses panel state 3 and all other modes use state 0.
     */
    private void changePlaybackSpeed(int index, boolean showBottom, boolean updateSelection) {
        if (updateSelection) {
            this.controller.setSelectedIndex(index);
            TPViewUtils.setImageSource(this.calendarImage, this.controller.getSpeedIconId(index, true, TPScreenUtils.isLandscape(this)));
            if (this.playbackMode == 4) {
                setPanelState(3);
            } else {
                setPanelState(0);
            }
        }
        TPViewUtils.setVisibility(showBottom ? 0 : 8, this.cloudStorageBottomContainer);
        PlaybackScaleBean speed = this.controller.getSpeed(index);
        // The log shows the speed as a fraction, e.g. "1/2" for half speed.
        TPLog.i(logTag, "change playback speed to:" + speed.getNumerator() + "/" + speed.getDenominator());
        ((FileListBaseViewModel) getViewModel()).setPlaybackScale(speed);
    }

    private View[] toViewArray(List<View> list) {
        View[] viewArr = new View[list.size()];
        for (View view : list) {
            viewArr[list.indexOf(view)] = view;
        }
        return viewArr;
    }

    /**
     * Record-only mode is set before the 300 ms scale-in. The orientation listener is enabled only
     * when orientation is not locked.
     */
    private void startPlayerAnimation() {
        this.isAnimating = true;
        ((FileListBaseViewModel) getViewModel()).setRecordOnlyMode(true);
        refreshItemDecoration();
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null && !this.isOrientationLocked) {
            orientationEventListener.enable();
        }
        // The animation scales Y from 0 to 1 and leaves X at full width, so the player unfolds
        // vertically.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.begin(18332);
                BasePlaybackListActivity.this.findViewById(IdRes.playerLayout).setVisibility(0);
                // The player view stays disabled for the whole animation and is enabled again in
                // onAnimationEnd, so touches during the transition are ignored.
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, false);
                BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this).setVisibility(8);
                Transition transition = new ChangeBounds();
                transition.setDuration(300L);
                // A ChangeBounds transition on the decor view animates the header and footer
                // changes over the same 300 ms as the scale.
                TransitionManager.beginDelayedTransition((ViewGroup) BasePlaybackListActivity.this.getWindow().getDecorView(), transition);
                BasePlaybackListActivity.updatePlayerHeaderState(BasePlaybackListActivity.this, true);
                BasePlaybackListActivity.updatePlayerFooterState(BasePlaybackListActivity.this, true);
                MethodTrace.end(18332);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.begin(18343);
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, true);
                TPViewUtils.setVisibility(0, BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this));
                // When the animation ends, the file list and top toolbar are hidden and the
                // playback bar is shown. Only then are events and player views refreshed.
                TPViewUtils.setVisibility(8, BasePlaybackListActivity.getFileListView(BasePlaybackListActivity.this));
                TPViewUtils.setVisibility(8, BasePlaybackListActivity.this.topToolbar);
                BasePlaybackListActivity.this.refreshCloudEvent();
                BasePlaybackListActivity.refreshPlayerViews(BasePlaybackListActivity.this);
                BasePlaybackListActivity.this.onBeforeRefresh();
                MethodTrace.end(18343);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.container.startAnimation(scaleAnimation);
    }

    private void updateTipsText(boolean cloudTipsShown, int progressCount, int alertCount) {
        this.isCloudTipsShown = cloudTipsShown;
        // Auto-hide is enabled only when there are progress items and no alerts; an alert keeps
        // the indicator up until something else changes it.
        this.isAutoHideEnabled = progressCount > 0 && alertCount == 0;
        this.spaceTagCount = getTipsCount();
        int tipsCount = getTipsCount();
        Handler handler = this.handler;
        // Without a handler, nothing is shown and the indicator is left as it was. The flag and
        // count fields above are still updated.
        if (handler == null) {
            return;
        }
        Runnable runnable = this.hideControlsRunnable;
        if (runnable != null) {
            // Any pending hide is cancelled first, so an earlier 5-second timer cannot hide the
            // indicator that is about to be shown.
            handler.removeCallbacks(runnable);
        }
        this.isTipsLayoutShown = true;
        ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
        TextView textView = (TextView) findViewById(IdRes.tipsText);
        // Alerts take priority over progress, and progress over the plain tip count. With
        // progressCount 2 and alertCount 1, the alert icon and the text for 1 are shown, and no
        // auto-hide is scheduled.
        if (progressCount != 0 || alertCount != 0) {
            if (alertCount != 0) {
                this.rightIndicator.setVisibility(0);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconAlert, null));
                textView.setText(String.format(getString(StringRes.tipsAlertFormat), Integer.valueOf(alertCount)));
            } else {
                this.rightIndicator.setVisibility(0);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconProgress, null));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(progressCount)));
                Runnable runnable2 = this.hideControlsRunnable;
                if (runnable2 != null) {
                    // Only the progress state hides itself, after 5000 ms. It runs only if a hide
                    // runnable has been set.
                    this.handler.postDelayed(runnable2, 5000L);
                }
            }
        } else if (tipsCount > 0) {
            this.rightIndicator.setVisibility(0);
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconCount, null));
            textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(tipsCount)));
        } else {
            this.rightIndicator.setVisibility(8);
        }
        if (!isLandscape2() && getFileListFragment() != null) {
            // The portrait list gets a 132 dp bottom margin so its last rows are not covered by
            // the tips area.
            getFileListFragment().setListBottomMargin(TPScreenUtils.dp2px(132, this));
        }
    }

    private void sendPlaybackRequest(int width, int height) {
        ((FileListBaseViewModel) getViewModel()).onPlayerSizeChanged(width, height);
    }

    // True when no device in the device list has this cloud device ID.
    private boolean isCloudDeviceAbsent() {
        // This is true when no device returned by getDevicesByTypeAll(0) has a cloud ID equal to
        // deviceId. An empty list also gives true. A device with a null cloud ID would throw.
        boolean absent = true;
        Iterator<DeviceForList> it = ((DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()).getDevicesByTypeAll(0).iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().getCloudDeviceID().equals(this.deviceId)) {
                    absent = false;
                    break;
                }
            } else {
                break;
            }
        }
        return absent;
    }

    private void updateTitleBar(boolean isPlayerMode) {
        // Landscape always shows the title bar with the light back icon and no extra right image.
        // isPlayerMode only affects portrait.
        if (isLandscape2()) {
            this.titleBar.setVisibility(0);
            this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgLandscape).updateAdditionalRightImage(0, null);
        } else {
            TitleBar titleBar = this.titleBar;
            String str = "";
            titleBar.updateLeftText(str);
            this.titleBar.updateRightText("");
            // In player mode the right image is tagged and made clickable, and it gets pressed and
            // normal states.
            if (isPlayerMode) {
                this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateCenterText(null).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgPlayer);
                View rightImage = this.titleBar.getRightImage();
                if (rightImage != null) {
                    rightImage.setTag(getString(StringRes.tagRightImage));
                    TPViewUtils.setOnClickListenerTo(this, rightImage);
                    TPViewUtils.setVisibility(0, rightImage);
                    ((ImageView) rightImage).setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.rightImageNormal), ContextCompat.getDrawable(this, DrawableIds.rightImagePressed), null, null));
                }
                if (this.showAdditionalRightImage) {
                    this.titleBar.updateAdditionalRightImage(DrawableIds.additionalRightImage, this);
                } else {
                    this.titleBar.updateAdditionalRightImage(0, null);
                }
                // Cloud mode or a shown right panel hides the left panel in player mode and shows
                // it in list mode.
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(false);
                }
            } else {
                String string;
                if (isCloudMode || this.isRightPanelShown) {
                    string = str;
                } else {
                    // The empty-state title is shown only outside cloud mode when no right panel
                    // is shown.
                    string = getString(getEmptyTextResId());
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams();
                // The list content top margin is reset to 0 in list mode. This assumes its parent
                // is a ConstraintLayout.
                marginLayoutParams.topMargin = 0;
                this.contentLayout.setLayoutParams(marginLayoutParams);
                this.titleBar.updateLeftImage(DrawableIds.titleBackDark, this).updateCenterText(string, ContextCompat.getColor(this, ColorRes.titleText)).updateDividerVisibility(8).updateAdditionalRightImage(0, null).setBackgroundColor(ContextCompat.getColor(this, ColorRes.pageBackground));
                clearRightImage();
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(true);
                }
            }
            setToolbarVisible(!isPlayerMode);
        }
        // The left view is tagged in every orientation and mode.
        this.titleBar.findViewById(IdRes.titleBarLeftView).setTag(getString(StringRes.tagLeftImage));
    }

    public void onPlayerStatusChanged(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
    }

    public boolean hasNavigationBarFlag() {
        int navigationBarState = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", -1);
        // The system setting "navigationbar_is_min" wins when present, and 0 means a bar is shown.
        // When the setting is absent (-1), the device check decides. Any other value means no bar.
        return navigationBarState == 0 || (navigationBarState == -1 && TPScreenUtils.checkDeviceHasNavigationBar(this));
    }

    public boolean isFishEyeSupported() {
        return false;
    }

    @Override
    public void onModeTwoClick() {
        changeStorageMode(2);
    }

    @Override
    public void onModeOneClick() {
        changeStorageMode(1);
    }

    public void stopPlaybackTimer() {
        ((FileListBaseViewModel) getViewModel()).stopPlayback(true);
    }

    /**
     * This does nothing for devices without fish-eye support. The primary view uses channelId and
     * the secondary view uses the sub player type.
     */
    public final void applyFishEyeDisplay(boolean isPrimary) {
        TPTextureGLRenderView tPTextureGLRenderView;
        DeviceForCloudStorage device = ((FileListBaseViewModel) getViewModel()).getDevice();
        DeviceForCloudStorage deviceForCloudStorage = device;
        if (!deviceForCloudStorage.isSupportFishEye()) {
            return;
        }
        int channel = isPrimary ? this.channelId : ((FileListBaseViewModel) getViewModel()).getSubPlayerType();
        int storedDisplayMode = TPDeviceInfoStorageContext.INSTANCE.getFishEyeDisplayMode(this, device.getDeviceID(), channel, ((FileListBaseViewModel) getViewModel()).getAccountService().getAccountId());
        int displayMode = ((FileListBaseViewModel) getViewModel()).getDisplayMode();
        // The stored mode is corrected for the install mode and saved back to the view model
        // before it is applied to the view.
        int iFixDisplayModeByInstallMode = IPCPlayerManager.INSTANCE.fixDisplayModeByInstallMode(storedDisplayMode, displayMode);
        ((FileListBaseViewModel) getViewModel()).saveDisplayMode(iFixDisplayModeByInstallMode);
        if (isPrimary) {
            tPTextureGLRenderView = this.primaryRenderView;
        } else {
            tPTextureGLRenderView = this.secondaryRenderView;
        }
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.setDisplayMode(iFixDisplayModeByInstallMode);
        }
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.setDisplayInfo(new TPDisplayInfoFishEye(deviceForCloudStorage.isFishEyeCircle(), device.isFishEyeCenterCalibration(), device.getFishEyeInvalidPixelRatio(), device.getFishEyeCirlceCenterX(), device.getFishEyeCircleCenterY(), device.getFishEyeRadius()));
        }
    }

    public void updateFishEyeVisibility(boolean checked) {
        // The vertical-stream check box replaces the horizontal icon only in portrait for
        // vertical-stream devices. Mode 3 uses the active icon.
        boolean isModeThree = this.playbackMode == 3;
        if (((FileListBaseViewModel) getViewModel()).getDevice().isStreamVertical() && !isLandscape2()) {
            TPViewUtils.setVisibility(0, this.seventhSettingCheckBox);
            TPViewUtils.setVisibility(8, this.horizontalIcon);
            UiHelper.updateCheckBoxes(checked, isModeThree, new int[]{isModeThree ? DrawableIds.verticalStreamIconActive : DrawableIds.verticalStreamIcon}, new int[]{DrawableIds.verticalStreamIconLight}, new int[]{DrawableIds.verticalStreamIconDark}, this.seventhSettingCheckBox);
            return;
        }
        TPViewUtils.setVisibility(8, this.seventhSettingCheckBox);
        TPViewUtils.setVisibility(0, this.horizontalIcon);
    }

    public final void applyRotateType(boolean isPrimary) {
        // Device info is looked up per channel and stream type. The rotation is applied only when
        // the sensor needs it and the target view exists.
        DeviceForCloudStorage cloudStorageDevice = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation()).getCloudStorageDevice(this.deviceId, isPrimary ? this.channelId : ((FileListBaseViewModel) getViewModel()).getSubPlayerType(), ((FileListBaseViewModel) getViewModel()).getStreamType());
        if (cloudStorageDevice.isNeedSensorRotate()) {
            TPTextureGLRenderView tPTextureGLRenderView = isPrimary ? this.primaryRenderView : this.secondaryRenderView;
            if (tPTextureGLRenderView != null) {
                tPTextureGLRenderView.setRotateType(cloudStorageDevice.getSensorRotateType());
            }
        }
    }

    public void updatePortraitLayout(boolean showLeftPanel) {
        // This has no effect in landscape or when either panel layout is missing. The title's
        // center view is hidden in portrait regardless.
        if (!isLandscape2()) {
            this.titleBar.findViewById(IdRes.titleBarCenterView).setVisibility(8);
            ConstraintLayout constraintLayout = this.leftPanelLayout;
            if (constraintLayout != null && this.landscapeLayout != null) {
                if (showLeftPanel) {
                    TPViewUtils.setVisibility(0, constraintLayout);
                    TPViewUtils.setVisibility(8, this.landscapeLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.leftPanelLayout.getLayoutParams();
                    // A -44 dp top margin pulls the left panel up under the title bar area.
                    layoutParams.topMargin = TPScreenUtils.dp2px(-44, this);
                    this.leftPanelLayout.setLayoutParams(layoutParams);
                    return;
                }
                TPViewUtils.setVisibility(8, constraintLayout);
                TPViewUtils.setVisibility(0, this.landscapeLayout);
            }
        }
    }

    public void onPlayerReset() {
    }
}
