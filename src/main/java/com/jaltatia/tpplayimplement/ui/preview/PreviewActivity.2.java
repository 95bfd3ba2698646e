package com.jaltatia.tpplayimplement.ui.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.ObvaZoSubVideoView;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.util.TPViewUtils;
import app.motor.ServiceRegistry;
import app.res.ViewIds;
import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import norlalio.StartPage;
import playback.PlayController;
import render.VideoCellHolder;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements
        FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
        DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public AutoScrollView autoScrollView;
    public View scrollPaddingView;
    public int scrollOffset;
    public View tipsLayout;
    public TextView tipsText;
    public View noticeLayout;
    public TextView noticeText;
    public View noticeActionView;
    public LinearLayout guideLayout;
    public TextView messageText;
    public BadgeView messageBadge;
    public View zoomBarGuideLayout;
    public View obvaZoGuideLayout;
    public ImageView guideIndicator;
    public final StartPage startPage;
    public boolean waitingOverlayPermission;
    public boolean guideShown;

    /**
     * Static accessors like this one let lambdas and listeners outside the class reach members of
     * the activity. Each wraps its call in MethodTrace begin and end with its own id, and the id
     * must match on both calls.
     */
    public static BaseUiViewModel accessViewModel83338(PreviewActivity activity) {
        MethodTrace.begin(83338);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83338);
        return viewModel;
    }

    private void onObvaZoConfigChanged(Integer index) {
        MethodTrace.begin(83153);
        // Config updates for windows other than the current one are ignored. A null config is
        // never pushed to the view.
        if (index.intValue() == getCurrentVideoIndex() && obvaZoView != null
                && ((PreviewViewModel) getViewModel()).getObvaZoConfig() != null) {
            obvaZoView.setObvaZoConfig(((PreviewViewModel) getViewModel()).getObvaZoConfig());
        }
        MethodTrace.end(83153);
    }

    public static void accessUpdateCloudStatus(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83390);
        activity.updateCloudStatus(enabled);
        MethodTrace.end(83390);
    }

    public static ObvaZoSubVideoView accessObvaZoView(PreviewActivity activity) {
        return activity.obvaZoView;
    }

    public static BaseUiViewModel accessViewModel83339(PreviewActivity activity) {
        MethodTrace.begin(83339);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83339);
        return viewModel;
    }

    private void updateTipsText(String text) {
        MethodTrace.begin(83125);
        View view = tipsLayout;
        // The text is updated only while the tips layout is visible (0 is View.VISIBLE). Text sent
        // while it is hidden is dropped, not kept for later.
        if (view != null && view.getVisibility() == 0) {
            TPViewUtils.setText(tipsText, text);
        }
        MethodTrace.end(83125);
    }

    public static void accessDismissPopups(PreviewActivity activity) {
        MethodTrace.begin(83392);
        activity.dismissPopups();
        MethodTrace.end(83392);
    }

    /**
     * This returns the offset it stores, so it can be used inside an expression.
     * scrollToSavedOffset later restores this value.
     */
    public static int setScrollOffset(PreviewActivity activity, int offset) {
        activity.scrollOffset = offset;
        return offset;
    }

    public static void accessOnTimeUpdated(PreviewActivity activity, long time) {
        MethodTrace.begin(83341);
        activity.onTimeUpdated(time);
        MethodTrace.end(83341);
    }

    /**
     * This checks the channel state of the device and channel shown in the current window. When
     * the check returns true, it triggers feature action 35 and returns true so the caller can
     * stop. The result is boxed, but it is never null.
     */
    private Boolean checkChannelAndPrompt() {
        MethodTrace.begin(83198);
        boolean restricted = ServiceRegistry.INSTANCE.getDeviceSettingService()
                .checkChannelState(((PreviewViewModel) getViewModel()).getDeviceID2(getCurrentVideoIndex()),
                ((PreviewViewModel) getViewModel()).getChannelId4(getCurrentVideoIndex()));
        if (restricted) {
            triggerFeatureAction(35, true);
        }
        Boolean result = restricted;
        MethodTrace.end(83198);
        return result;
    }

    public static BaseUiViewModel accessViewModel83394(PreviewActivity activity) {
        MethodTrace.begin(83394);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83394);
        return viewModel;
    }

    public static VideoPager accessVideoPager1(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83342(PreviewActivity activity) {
        MethodTrace.begin(83342);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83342);
        return viewModel;
    }

    private void dismissVerifyPhoneDialog() {
        MethodTrace.begin(83207);
        dismissDialogByTag("verify_phone_dialog");
        MethodTrace.end(83207);
    }

    public static DeviceInfo2 accessDeviceInfo83397(PreviewActivity activity) {
        MethodTrace.begin(83397);
        DeviceInfo2 deviceInfo = activity.getDeviceInfo();
        MethodTrace.end(83397);
        return deviceInfo;
    }

    public static BaseUiViewModel accessViewModel83212(PreviewActivity activity) {
        MethodTrace.begin(83212);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83212);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83343(PreviewActivity activity) {
        MethodTrace.begin(83343);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83343);
        return viewModel;
    }

    private void applyCellDisplayRect(int index, float left, float top, float right, float bottom) {
        MethodTrace.begin(83206);
        // The incoming index is a window index and is mapped to a video index before looking up
        // the cell holder. When no holder exists for that video, nothing is drawn.
        int videoIndex = getVideoIndex(index);
        VideoCellHolder holder = cellHolders.get(videoIndex);
        if (holder != null) {
            RectF rect = new RectF(left, top, right, bottom);
            // The rect is given to the renderer together with the holder's own cell index, because
            // one renderer can serve several cells.
            holder.getRenderer().setDisplayRect(holder.getCellIndex(), rect);
        }
        MethodTrace.end(83206);
    }

    public static void accessUpdateBatteryInfo(PreviewActivity activity, PreviewBatteryInfo info) {
        MethodTrace.begin(83400);
        activity.updateBatteryInfo(info);
        MethodTrace.end(83400);
    }

    public static VideoPager accessVideoPager2(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83345(PreviewActivity activity) {
        MethodTrace.begin(83345);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83345);
        return viewModel;
    }

    /**
     * Parameters arrive as left, right, top, bottom and are passed on as left, top, right, bottom.
     * A caller must pass them in this method's order, not in RectF order. The rect is applied on
     * the UI thread because the renderer's display rect is set from a posted lambda, whatever
     * thread calls this.
     */
    private void postCellDisplayRect(int index, float left, float right, float top, float bottom) {
        MethodTrace.begin(83202);
        PreviewActivity activity = this;
        runOnUiThread(() -> activity.applyCellDisplayRect(index, left, top, right, bottom));
        MethodTrace.end(83202);
    }

    public static void accessRefreshBatteryView(PreviewActivity activity) {
        MethodTrace.begin(83403);
        activity.refreshBatteryView();
        MethodTrace.end(83403);
    }

    public static VideoPager accessVideoPager3(PreviewActivity activity) {
        return activity.videoPager;
    }

    public static BaseUiViewModel accessViewModel83346(PreviewActivity activity) {
        MethodTrace.begin(83346);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83346);
        return viewModel;
    }

    /**
     * Each guide click records its preference key as shown, so that guide is not offered again,
     * then moves on. If AR mode and the cloud feature are both active, the feature list scrolls to
     * feature 13.
     */
    private void onArModeFunctionGuideClick(View view) {
        MethodTrace.begin(83158);
        markGuideShown("spk_preview_ar_mode_function_guide", true, arModeGuideLayout);
        if (featureController != null && isArModeActive() && isCloudFeatureEnabled()) {
            featureController.scrollToFeature(13);
        }
        MethodTrace.end(83158);
    }

    public static DeviceInfo2 accessDeviceInfo83405(PreviewActivity activity) {
        MethodTrace.begin(83405);
        DeviceInfo2 deviceInfo = activity.getDeviceInfo();
        MethodTrace.end(83405);
        return deviceInfo;
    }

    public static TextView accessInfoText1(PreviewActivity activity) {
        return activity.infoText;
    }

    public static BaseUiViewModel accessViewModel83347(PreviewActivity activity) {
        MethodTrace.begin(83347);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83347);
        return viewModel;
    }

    /**
     * Unlike the label list guide, the label detail guide also runs the AR label guide handling
     * after it is marked shown.
     */
    private void onArLabelDetailGuideClick(View view) {
        MethodTrace.begin(83155);
        markGuideShown("spk_preview_ar_mode_label_detail_guide", true, arModeGuideLayout);
        handleArLabelGuide();
        MethodTrace.end(83155);
    }

    public static void accessUpdateLowPowerStatus(PreviewActivity activity, LowPowerStatus status) {
        MethodTrace.begin(83409);
        activity.updateLowPowerStatus(status);
        MethodTrace.end(83409);
    }

    public static TextView accessInfoText2(PreviewActivity activity) {
        return activity.infoText;
    }

    public static int accessWindowIndex(PreviewActivity activity, int index) {
        MethodTrace.begin(83219);
        int windowIndex = activity.getWindowIndex(index);
        MethodTrace.end(83219);
        return windowIndex;
    }

    private void onArLabelListGuideClick(View view) {
        MethodTrace.begin(83154);
        markGuideShown("spk_preview_ar_mode_label_list_guide", true, arModeGuideLayout);
        MethodTrace.end(83154);
    }

    public static void accessRefreshLowPowerView(PreviewActivity activity) {
        MethodTrace.begin(83411);
        activity.refreshLowPowerView();
        MethodTrace.end(83411);
    }

    public static TextView accessInfoText3(PreviewActivity activity) {
        return activity.infoText;
    }

    public static void accessUpdateFeatureState(PreviewActivity activity, int feature, boolean enabled) {
        MethodTrace.begin(83349);
        activity.updateFeatureState(feature, enabled);
        MethodTrace.end(83349);
    }

    /**
     * The start page callback is cleared before finishing so that it cannot call back into a
     * finishing activity.
     */
    private void finishPreview(long playerId, int index) {
        MethodTrace.begin(83117);
        dismissLoading2();
        startPage.setCallback(null);
        // Only battery doorbells report a result: code 1 with extra_to_finish set to true, which
        // tells the caller to close as well.
        if (getDeviceInfo().isBatteryDoorbell()) {
            Intent intent = new Intent();
            intent.putExtra("extra_to_finish", true);
            setResult(1, intent);
        }
        // A playerId of 0 means there is no player, so deletion is skipped. Otherwise the player
        // at this index is deleted before finish().
        if (playerId != 0L) {
            ((PreviewViewModel) getViewModel()).deleteMediaPlayer2(index);
        }
        finish();
        MethodTrace.end(83117);
    }

    public static DeviceInfo2 accessDeviceInfo83414(PreviewActivity activity) {
        MethodTrace.begin(83414);
        DeviceInfo2 deviceInfo = activity.getDeviceInfo();
        MethodTrace.end(83414);
        return deviceInfo;
    }

    public static void accessUpdateFeatureBar(PreviewActivity activity, boolean visible) {
        MethodTrace.begin(83279);
        activity.updateFeatureBar(visible);
        MethodTrace.end(83279);
    }

    public static BaseUiViewModel accessViewModel83351(PreviewActivity activity) {
        MethodTrace.begin(83351);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83351);
        return viewModel;
    }

    private void onOverlayPermissionDialogClick(int button, TipsDialog dialog) {
        MethodTrace.begin(83119);
        dialog.dismiss();
        if (button == 2) {
            // The flag is set before leaving for the system overlay settings screen, so that on
            // return the activity can tell the user was sent there. Button 2 is the only button
            // that leads there; every button dismisses the dialog first.
            waitingOverlayPermission = true;
            TPSystemUtils.gotoOverlaySetting(this);
        }
        MethodTrace.end(83119);
    }

    public static void accessSetToolbarVisible(PreviewActivity activity, boolean visible) {
        MethodTrace.begin(83229);
        activity.setToolbarVisible(visible);
        MethodTrace.end(83229);
    }

    public static AutoScrollView accessAutoScrollView(PreviewActivity activity) {
        return activity.autoScrollView;
    }

    public static BaseUiViewModel accessViewModel83353(PreviewActivity activity) {
        MethodTrace.begin(83353);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83353);
        return viewModel;
    }

    /**
     * This only dismisses the dialog, whatever button was pressed.
     */
    public static void dismissTipsDialog(int button, TipsDialog dialog) {
        MethodTrace.begin(83126);
        dialog.dismiss();
        MethodTrace.end(83126);
    }

    public static BaseUiViewModel accessViewModel83415(PreviewActivity activity) {
        MethodTrace.begin(83415);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83415);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83282(PreviewActivity activity) {
        MethodTrace.begin(83282);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83282);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83355(PreviewActivity activity) {
        MethodTrace.begin(83355);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83355);
        return viewModel;
    }

    private void onDeviceSettingDialogClick(int button, TipsDialog dialog) {
        MethodTrace.begin(83131);
        dialog.dismiss();
        // Only button 1 opens the device settings, for the current device and channel, with 76 as
        // the entry argument. Any other button just closes the dialog.
        if (button == 1) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .openDeviceSetting(this, getDeviceInfo().getDeviceID(), ((PreviewViewModel) getViewModel()).getListType3(), 76,
                    getDeviceInfo().getChannelID());
        }
        MethodTrace.end(83131);
    }

    public static View accessNoticeLayout(PreviewActivity activity) {
        return activity.noticeLayout;
    }

    public static DeviceInfo2 accessDeviceInfo83284(PreviewActivity activity) {
        MethodTrace.begin(83284);
        DeviceInfo2 deviceInfo = activity.getDeviceInfo();
        MethodTrace.end(83284);
        return deviceInfo;
    }

    public static void accessSelectWindow(PreviewActivity activity, int index) {
        MethodTrace.begin(83356);
        activity.selectWindow(index);
        MethodTrace.end(83356);
    }

    private void layoutGuideBelowSubVideo(Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83174);
        // Nothing is measured or changed once the activity is destroyed or when there is no
        // indicator. MethodTrace.end runs on both paths, so each begin stays paired.
        if (!isDestroyed() && guideIndicator != null) {
            obvaZoView.getGlobalVisibleRect(rect);
            // Global coordinates include the notch, while the margins are measured inside the
            // layout, so the notch height is subtracted. The guide is placed 36 dp above the sub
            // video's bottom edge. For example, with bottom 900, 36 dp = 108 px and a 90 px notch,
            // topMargin is 702.
            params.topMargin = rect.bottom - TPScreenUtils.dp2px(36) - TPScreenUtils.getNotchSize(this)[1];
            // Subtracting half the indicator width centres it horizontally on the target. A 40 px
            // wide indicator at centerX 540 gets leftMargin 520. Before the indicator is measured
            // its width is 0, so its left edge sits at the centre instead.
            params.leftMargin = rect.centerX() - guideIndicator.getWidth() / 2;
            guideIndicator.requestLayout();
            MethodTrace.end(83174);
            return;
        }
        MethodTrace.end(83174);
    }

    public static TextView accessNoticeText(PreviewActivity activity) {
        return activity.noticeText;
    }

    public static BaseUiViewModel accessViewModel83288(PreviewActivity activity) {
        MethodTrace.begin(83288);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83288);
        return viewModel;
    }

    public static DeviceInfo2 accessRemoteDeviceInfo(PreviewActivity activity) {
        MethodTrace.begin(83358);
        DeviceInfo2 deviceInfo = activity.getRemoteDeviceInfo();
        MethodTrace.end(83358);
        return deviceInfo;
    }

    /**
     * This marks the select-area guide as shown, then shows the next super definition guide in the
     * sequence.
     */
    private void onSelectAreaGuideClick(View view) {
        MethodTrace.begin(83171);
        markGuideShown("spk_preview_super_definition_select_area_guide", true, obvaZoGuideLayout);
        showNextObvaZoGuide();
        MethodTrace.end(83171);
    }

    public static BaseUiViewModel accessViewModel83417(PreviewActivity activity) {
        MethodTrace.begin(83417);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83417);
        return viewModel;
    }

    public static void accessUpdateSoundState(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83214);
        activity.updateSoundState(enabled);
        MethodTrace.end(83214);
    }

    public static void accessUpdateDeviceInfo(PreviewActivity activity, DeviceInfo2 deviceInfo) {
        MethodTrace.begin(83359);
        activity.updateDeviceInfo(deviceInfo);
        MethodTrace.end(83359);
    }

    private void layoutGuideAtVideoCenter(Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83169);
        if (!isDestroyed() && guideIndicator != null) {
            videoPager.getGlobalVisibleRect(rect);
            // The indicator's top is placed at the vertical centre of the video pager, corrected
            // for the notch height.
            params.topMargin = rect.centerY() - TPScreenUtils.getNotchSize(this)[1];
            params.leftMargin = rect.centerX() - guideIndicator.getWidth() / 2;
            guideIndicator.requestLayout();
            MethodTrace.end(83169);
            return;
        }
        MethodTrace.end(83169);
    }

    public static void accessRefreshLayout(PreviewActivity activity) {
        MethodTrace.begin(83420);
        activity.refreshLayout();
        MethodTrace.end(83420);
    }

    public static BaseUiViewModel accessViewModel83289(PreviewActivity activity) {
        MethodTrace.begin(83289);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83289);
        return viewModel;
    }

    public static void accessRefreshDeviceStatus(PreviewActivity activity, DeviceInfo2 deviceInfo) {
        MethodTrace.begin(83360);
        activity.refreshDeviceStatus(deviceInfo);
        MethodTrace.end(83360);
    }

    /**
     * This is the last step of the super definition guide chain. It records its key but shows no
     * further guide, and scrolls the feature list to feature 13 only when AR mode and the cloud
     * feature are both active.
     */
    private void onGestureGuideClick(View view) {
        MethodTrace.begin(83167);
        markGuideShown("spk_preview_super_definition_gesture_guide", true, obvaZoGuideLayout);
        if (isArModeActive() && isCloudFeatureEnabled()) {
            FeatureController controller = featureController;
            if (controller != null) {
                controller.scrollToFeature(13);
            }
        }
        MethodTrace.end(83167);
    }

    public static TextView accessMessageText(PreviewActivity activity) {
        return activity.messageText;
    }

    public static BaseUiViewModel accessViewModel83292(PreviewActivity activity) {
        MethodTrace.begin(83292);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83292);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83361(PreviewActivity activity) {
        MethodTrace.begin(83361);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83361);
        return viewModel;
    }

    private void layoutGuideAtSubVideoBottom(LinearLayout.LayoutParams params, Rect rect) {
        MethodTrace.begin(83164);
        // params is also checked here because this variant may be called before the indicator has
        // layout params.
        if (!isDestroyed() && guideIndicator != null && params != null) {
            obvaZoView.getGlobalVisibleRect(rect);
            // This variant does not correct for the notch. Half the indicator height is subtracted
            // so the indicator straddles the sub video's bottom edge.
            params.topMargin = rect.bottom - guideIndicator.getHeight() / 2;
            params.leftMargin = rect.centerX() - guideIndicator.getWidth() / 2;
            guideIndicator.requestLayout();
            MethodTrace.end(83164);
            return;
        }
        MethodTrace.end(83164);
    }

    public static BadgeView accessMessageBadge(PreviewActivity activity) {
        return activity.messageBadge;
    }

    public static BaseUiViewModel accessViewModel83293(PreviewActivity activity) {
        MethodTrace.begin(83293);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83293);
        return viewModel;
    }

    public static void accessOnChannelSelected(PreviewActivity activity, int channel) {
        MethodTrace.begin(83362);
        activity.onChannelSelected(channel);
        MethodTrace.end(83362);
    }

    private void onObvaZoFunctionGuideClick(View view) {
        MethodTrace.begin(83181);
        markGuideShown("spk_preview_super_definition_function_guide", true, obvaZoGuideLayout);
        showNextObvaZoGuide();
        MethodTrace.end(83181);
    }

    public static void accessResetPreview(PreviewActivity activity) {
        MethodTrace.begin(83422);
        activity.resetPreview();
        MethodTrace.end(83422);
    }

    public static BaseUiViewModel accessViewModel83294(PreviewActivity activity) {
        MethodTrace.begin(83294);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83294);
        return viewModel;
    }

    private void layoutGuideAboveView(ImageView view, Rect rect, LinearLayout.LayoutParams params) {
        MethodTrace.begin(83178);
        if (!isDestroyed() && guideIndicator != null) {
            view.getGlobalVisibleRect(rect);
            // The indicator is placed 50 dp above the centre of the given view, corrected for the
            // notch height.
            params.topMargin = rect.centerY() - TPScreenUtils.dp2px(50) - TPScreenUtils.getNotchSize(this)[1];
            params.leftMargin = rect.centerX() - guideIndicator.getWidth() / 2;
            guideIndicator.requestLayout();
            MethodTrace.end(83178);
            return;
        }
        MethodTrace.end(83178);
    }

    public static BaseUiViewModel accessViewModel83424(PreviewActivity activity) {
        MethodTrace.begin(83424);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83424);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83295(PreviewActivity activity) {
        MethodTrace.begin(83295);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83295);
        return viewModel;
    }

    private void onZoomBarGuideClick(View view) {
        MethodTrace.begin(83176);
        markGuideShown("spk_preview_super_definition_zoom_bar_guide", true, obvaZoGuideLayout);
        showNextObvaZoGuide();
        MethodTrace.end(83176);
    }

    public static BaseUiViewModel accessViewModel83426(PreviewActivity activity) {
        MethodTrace.begin(83426);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83426);
        return viewModel;
    }

    public static BaseUiViewModel accessViewModel83298(PreviewActivity activity) {
        MethodTrace.begin(83298);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83298);
        return viewModel;
    }

    private void onSwitchDialogClick(int value, int button, TipsDialog dialog) {
        MethodTrace.begin(83115);
        dialog.dismiss();
        // The switch to value is confirmed only for button 2. Other buttons dismiss the dialog
        // without changing anything.
        if (button == 2) {
            ((PreviewViewModel) getViewModel()).confirmSwitch(value);
        }
        MethodTrace.end(83115);
    }

    public static void accessRefreshFeatureList(PreviewActivity activity) {
        MethodTrace.begin(83232);
        activity.refreshFeatureList();
        MethodTrace.end(83232);
    }

    public static int accessVideoIndex(PreviewActivity activity, int index) {
        MethodTrace.begin(83301);
        int videoIndex = activity.getVideoIndex(index);
        MethodTrace.end(83301);
        return videoIndex;
    }

    private void layoutZoomBarGuide(View view, TorbeTixView cellView) {
        MethodTrace.begin(83190);
        // The cast throws ClassCastException unless the view's parent is a ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        Rect rect = new Rect();
        // The guide's top margin is set from the zoom seek bar's on-screen position. The bar must
        // already be laid out, otherwise the rect and height are empty and the guide lands near
        // the top.
        cellView.getMultipleZoomSeekBar().getGlobalVisibleRect(rect);
        // Align the guide with the vertical center of the zoom seek bar
        layoutParams.topMargin = rect.top + cellView.getMultipleZoomSeekBar().getHeight() / 2
                - TPScreenUtils.getNotchSize(this)[1];
        view.setLayoutParams(layoutParams);
        // The guide is made visible and clickable only after its position is set, so it does not
        // appear at a stale place. The value 0 is View.VISIBLE.
        TPViewUtils.setVisibility(0, zoomBarGuideLayout);
        TPViewUtils.setOnClickListenerTo(this, zoomBarGuideLayout);
        MethodTrace.end(83190);
    }

    public static BaseUiViewModel accessViewModel83427(PreviewActivity activity) {
        MethodTrace.begin(83427);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83427);
        return viewModel;
    }

    public static PlayController accessPlayController(PreviewActivity activity) {
        return activity.playController;
    }

    private void scrollToSavedOffset() {
        MethodTrace.begin(83195);
        NestedScrollView view = autoScrollView;
        if (view != null) {
            // Only the vertical position is restored; x is always 0.
            view.scrollTo(0, scrollOffset);
        }
        MethodTrace.end(83195);
    }

    public static BaseUiViewModel accessViewModel83428(PreviewActivity activity) {
        MethodTrace.begin(83428);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83428);
        return viewModel;
    }

    public static void accessUpdateTalkState(PreviewActivity activity, boolean enabled) {
        MethodTrace.begin(83303);
        activity.updateTalkState(enabled);
        MethodTrace.end(83303);
    }

    // Grows the padding view below the scroll content by the video area height, then restores the saved scroll offset
    private void extendScrollArea() {
        // The padding view is made taller than the scroll view by extraHeight, so the content can
        // scroll the video area out of view. In the fixed-height layout, extraHeight is the video
        // area height minus the preview container's bottom padding. Otherwise it is 0.4375 of the
        // screen width minus the status bar height. For example, a 1080 px wide screen gives 472
        // px, and with a 63 px status bar the result is 409 px.
        MethodTrace.begin(83193);
        if (autoScrollView != null) {
            int screenWidth = TPScreenUtils.getScreenSize(this)[0];
            int extraHeight;
            int paddingBottom;
            if (((PreviewViewModel) getViewModel()).isFixedHeightLayout()) {
                extraHeight = getVideoAreaHeight();
                // If the container is not found, extraHeight stays at the full video area height
                // and no padding is subtracted.
                View view = findViewById(ViewIds.previewContainer);
                if (view != null) {
                    paddingBottom = view.getPaddingBottom();
                    extraHeight -= paddingBottom;
                }
            } else {
                // The (int) cast truncates toward zero, so 1081 * 0.4375 = 472.9375 becomes 472.
                extraHeight = (int) (screenWidth * 0.4375F);
                paddingBottom = TPScreenUtils.getStatusBarHeight(this);
                extraHeight -= paddingBottom;
            }
            // The new height is based on the scroll view's current height. If this runs before the
            // scroll view is laid out, getHeight() is 0 and only extraHeight is applied.
            scrollPaddingView.getLayoutParams().height = autoScrollView.getHeight() + extraHeight;
            scrollPaddingView.requestLayout();
            PreviewActivity activity = this;
            // The scroll is posted so that it runs after the padding change has been laid out.
            // Scrolling immediately could be clamped to the old content height and lose the saved
            // offset.
            autoScrollView.post(() -> activity.scrollToSavedOffset());
        }
        MethodTrace.end(83193);
    }

    public static BaseUiViewModel accessViewModel83431(PreviewActivity activity) {
        MethodTrace.begin(83431);
        BaseUiViewModel viewModel = activity.getViewModel();
        MethodTrace.end(83431);
        return viewModel;
    }
}
