package com.jaltatia.tpplayimplement.ui.preview;

import device.DeviceInfo;
import app.device.JoyStickListener;
import app.device.ValueListener;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import kotlin.Pair;

import compat.ResourceHelper;
import tracelog.MethodTrace;

/**
 * Live preview screen of a device.
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG;
    public AutoScrollView autoScrollView;
    public ViewGroup controlPanel;
    public View featureContainer;
    public PreviewCustomFeatureView customFeatureView;
    public boolean zoomBarEnabled;
    public View customFeatureLayout;
    public ImageView customFeatureIcon;
    public TextView customFeatureTitle;
    public TextView customFeatureSubtitle;
    public View previewTopView;
    public View corridorLeftButton;
    public View corridorRightButton;
    public View corridorUpButton;
    public View corridorDownButton;
    public ImageView coverImageView;
    public View contentView;
    public ImageView previewStatusIcon;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox autoCheckBox;
    public ViewGroup rootLayout;
    public SparseArray<ImageView> corridorIcons;
    public SparseIntArray channelQualityMap;

    public final void observeBatteryInfo() {
        MethodTrace.begin(82849);
        ((PreviewViewModel) getViewModel()).getBatteryInfo().i(this, new Observer() {
            public void onBatteryInfoChanged(PreviewBatteryInfo previewBatteryInfo) {
                MethodTrace.begin(80832);
                DeviceInfo deviceInfo = PreviewActivity.borrowDeviceInfo(PreviewActivity.this);
                // Battery updates for another device are ignored, but the overview is refreshed in
                // either case.
                if (TextUtils.equals(previewBatteryInfo.getDevId(), deviceInfo.getDevID())) {
                    PreviewActivity.applyBatteryInfo(PreviewActivity.this, previewBatteryInfo);
                }
                PreviewActivity.invokeRefreshOverview(PreviewActivity.this);
                MethodTrace.end(80832);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80833);
                onBatteryInfoChanged((PreviewBatteryInfo) value);
                MethodTrace.end(80833);
            }
        });
        MethodTrace.end(82849);
    }

    public final void setPercentText(TextView textView, int percent) {
        MethodTrace.begin(82750);
        if (textView != null) {
            // Example: 42 is shown as "42%". A null text view is skipped.
            textView.setText(String.valueOf(percent) + "%");
        }
        MethodTrace.end(82750);
    }

    public final void updateZoomControls(boolean active, boolean show) {
        MethodTrace.begin(82494);
        DeviceInfo deviceInfo = getDeviceInfo();
        TorbeTixView view = videoPager.getCellView(getCellPosition(getCurrentCellIndex()));
        boolean deviceSupportZoom = deviceInfo.isDeviceSupportZoom();
        boolean deviceSupportSwitchZoomMultiple = deviceInfo.isDeviceSupportSwitchZoomMultiple();
        // Zoom controls are handled only when a cell view exists for the current index and the
        // device supports zoom. Otherwise only the landscape focusing layout is hidden, at the end
        // of the method.
        if (view != null && deviceSupportZoom) {
            // When zoom is not currently available, both the portrait and landscape controls are
            // hidden whatever the show flag is.
            if (((PreviewViewModel) getViewModel()).isZoomAvailable()) {
                if (isLandscapeMode()) {
                    if (deviceSupportSwitchZoomMultiple) {
                        // While the sub video is showing, no landscape zoom bar is shown, and the
                        // optional views are hidden instead.
                        if (isSubVideoShowing()) {
                            setOptionalViewVisible(false);
                            MethodTrace.end(82494);
                            return;
                        }
                        int seekBarId = ViewIds.landscapeMultipleZoomSeekBar;
                        // Showing needs three things: the bar is not already shown, the caller
                        // asked for it, and zoomBarEnabled is set. The second check below hides it
                        // only when it is shown and hiding was requested, so repeated calls do not
                        // re-run the animations.
                        if (!isFloatViewShown(true, findViewById(seekBarId)) && show && zoomBarEnabled) {
                            TPViewUtils.setVisibility(0, findViewById(seekBarId));
                            // In option modes 1 and 2 the bar is made visible without the slide-in
                            // animation.
                            if (((PreviewViewModel) getViewModel()).getOptionMode() != 2
                                    && ((PreviewViewModel) getViewModel()).getOptionMode() != 1) {
                                animateViewIn(true, findViewById(seekBarId));
                            }
                        }
                        if (isFloatViewShown(true, findViewById(seekBarId)) && !show) {
                            TPViewUtils.setVisibility(8, findViewById(seekBarId));
                            animateViewOut(true, findViewById(seekBarId));
                        }
                        view.refreshMultipleZoom(active);
                        view.setZoomSeekBarTouch(false, null);
                    } else {
                        int focusingId = ViewIds.landscapeFocusingLayout;
                        if (!isFloatViewShown(true, findViewById(focusingId)) && show && zoomBarEnabled) {
                            TPViewUtils.setVisibility(0, findViewById(focusingId));
                            if (((PreviewViewModel) getViewModel()).getOptionMode() != 2
                                    && ((PreviewViewModel) getViewModel()).getOptionMode() != 1) {
                                animateViewIn(true, findViewById(focusingId));
                            }
                        }
                        if (isFloatViewShown(true, findViewById(focusingId)) && !show) {
                            TPViewUtils.setVisibility(8, findViewById(focusingId));
                            animateViewOut(true, findViewById(focusingId));
                        }
                        view.refreshFocusing(active);
                        view.setFocusingLayoutTouch(false, this);
                    }
                } else if (deviceSupportSwitchZoomMultiple) {
                    // In portrait the controls live inside the cell view. Touch handling is
                    // attached on show and detached on hide, so a hidden bar does not keep
                    // receiving touches.
                    if (!isFloatViewShown(false, view.getMultipleZoomSeekBar()) && show) {
                        view.setZoomSeekBarTouch(true, this);
                        animateViewIn(false, view.getMultipleZoomSeekBar());
                    }
                    if (isFloatViewShown(false, view.getMultipleZoomSeekBar()) && !show) {
                        view.setZoomSeekBarTouch(false, null);
                        animateViewOut(false, view.getMultipleZoomSeekBar());
                    }
                    view.refreshMultipleZoom(active);
                } else {
                    if (!isFloatViewShown(false, view.getFocusingLayout()) && show) {
                        view.setFocusingLayoutTouch(true, this);
                        animateViewIn(false, view.getFocusingLayout());
                    }
                    if (isFloatViewShown(false, view.getFocusingLayout()) && !show) {
                        // Unlike the seek bar path, the focusing layout keeps this activity as its
                        // listener even while touch is turned off.
                        view.setFocusingLayoutTouch(false, this);
                        animateViewOut(false, view.getFocusingLayout());
                    }
                    view.refreshFocusing(active);
                }
            } else if (deviceSupportSwitchZoomMultiple) {
                view.setZoomSeekBarTouch(false, null);
                animateViewOut(false, view.getMultipleZoomSeekBar());
                View[] views = new View[1];
                int seekBarId = ViewIds.landscapeMultipleZoomSeekBar;
                views[0] = findViewById(seekBarId);
                TPViewUtils.setVisibility(8, views);
                animateViewOut(true, findViewById(seekBarId));
            } else {
                view.setFocusingLayoutTouch(false, this);
                animateViewOut(false, view.getFocusingLayout());
                View[] views = new View[1];
                int focusingId = ViewIds.landscapeFocusingLayout;
                views[0] = findViewById(focusingId);
                TPViewUtils.setVisibility(8, views);
                animateViewOut(true, findViewById(focusingId));
            }
            MethodTrace.end(82494);
            return;
        }
        if (TPScreenUtils.isLandscape(this)) {
            View[] views = new View[1];
            int focusingId = ViewIds.landscapeFocusingLayout;
            views[0] = findViewById(focusingId);
            TPViewUtils.setVisibility(8, views);
            animateViewOut(true, findViewById(focusingId));
            setOptionalViewVisible(false);
        }
        MethodTrace.end(82494);
    }

    @Override
    public void onDisplayModeSelected(int mode) {
        MethodTrace.begin(81521);
        // The base class handles the mode first, and the features are then refreshed for the new
        // mode.
        super.onDisplayModeSelected(mode);
        updateFeatureByCell(mode);
        MethodTrace.end(81521);
    }

    @Override
    public void onCellUnselected(TorbeTixView torbeTixView) {
        MethodTrace.begin(81963);
        // On unselect, every zoom and focusing control of the cell is hidden and its touch
        // handling detached, so none stays active on a cell that is no longer current.
        super.onCellUnselected(torbeTixView);
        if (TPScreenUtils.isLandscape(this)) {
            View[] views = new View[1];
            int focusingId = ViewIds.landscapeFocusingLayout;
            views[0] = findViewById(focusingId);
            TPViewUtils.setVisibility(8, views);
            animateViewOut(true, findViewById(focusingId));
            setOptionalViewVisible(false);
        }
        torbeTixView.setFocusingLayoutTouch(false, null);
        animateViewOut(false, torbeTixView.getFocusingLayout());
        torbeTixView.setZoomSeekBarTouch(false, null);
        animateViewOut(false, torbeTixView.getMultipleZoomSeekBar());
        MethodTrace.end(81963);
    }

    public final void observeCheckedState() {
        MethodTrace.begin(82834);
        ((PreviewViewModel) getViewModel()).getSwitchResult().i(this, new Observer() {
            public void onCheckedStateChanged(Pair<Integer, Boolean> pair) {
                MethodTrace.begin(80748);
                // The loading indicator is dismissed for both success and failure.
                PreviewActivity.this.dismissLoading();
                // A first value of 0 means success, and the second value is the new checked state.
                // Any other value is an error code that is turned into a toast.
                if (pair.getFirst().intValue() == 0) {
                    if (PreviewActivity.this.isLandscapeMode()) {
                        PreviewActivity.getCheckBoxFromActivity(PreviewActivity.this).setChecked(pair.getSecond().booleanValue());
                    } else {
                        FeatureController controller = PreviewActivity.this.featureController;
                        // In portrait the state goes through feature 5 of the feature controller
                        // when one exists. Otherwise it falls back to the check box.
                        if (controller != null) {
                            controller.setFeatureEnabledAndChecked(5, true, pair.getSecond().booleanValue()).dispatchDataChanges();
                        } else {
                            PreviewActivity.getCheckBoxFromActivity(PreviewActivity.this).setChecked(pair.getSecond().booleanValue());
                        }
                    }
                } else {
                    PreviewActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(pair.getFirst().intValue()));
                }
                MethodTrace.end(80748);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80749);
                onCheckedStateChanged((Pair) value);
                MethodTrace.end(80749);
            }
        });
        MethodTrace.end(82834);
    }

    public final void setClickListeners() {
        MethodTrace.begin(81401);
        TPViewUtils.setOnClickListenerTo(this, this.autoScrollView, this.rootLayout, findViewById(ViewIds.clickableViewPrimary), findViewById(ViewIds.clickableViewSecondary));
        MethodTrace.end(81401);
    }

    public final void updateStatusIcon(boolean enabled) {
        MethodTrace.begin(82519);
        TextView textView = (TextView) findViewById(ViewIds.featureStateText);
        if (isLandscapeMode()) {
            textView.setTextColor(ResourceHelper.getColor(this, enabled ? ColorRes.landscapeTextEnabled : ColorRes.landscapeTextDisabled));
        } else {
            textView.setTextColor(ResourceHelper.getColor(this, enabled ? ColorRes.textEnabled : ColorRes.textDisabled));
        }
        if (enabled) {
            TPViewUtils.setImageSource((ImageView) findViewById(ViewIds.featureStateIcon), DrawableRes.featureStateOnIcon);
            // The control panel's enabled state always follows the feature state.
            TPViewUtils.setEnabled(true, this.controlPanel);
        } else {
            TPViewUtils.setImageSource((ImageView) findViewById(ViewIds.featureStateIcon), DrawableRes.featureStateOffIcon);
            TPViewUtils.setEnabled(false, this.controlPanel);
        }
        // In landscape with play type 5, the state icon and text are hidden after being updated,
        // so the colour and icon set above do not show.
        if (isLandscapeMode() && ((PreviewViewModel) getViewModel()).getPlayType() == 5) {
            TPViewUtils.setVisibility(8, findViewById(ViewIds.featureStateIcon));
            TPViewUtils.setVisibility(8, findViewById(ViewIds.featureStateText));
        }
        MethodTrace.end(82519);
    }

    @Override
    public void cancelLensMask() {
        MethodTrace.begin(81412);
        ((PreviewViewModel) getViewModel()).setLensMask(getCurrentCellIndex(), false, getString(StringRes.cancelLensMaskText));
        MethodTrace.end(81412);
    }

    public final void initCustomFeatureViews() {
        MethodTrace.begin(81427);
        // These views are looked up only in portrait, so in landscape the fields keep their
        // earlier values, which may be null.
        if (!isLandscapeMode()) {
            this.featureContainer = findViewById(ViewIds.customFeatureContainer);
            this.customFeatureView = (PreviewCustomFeatureView) findViewById(ViewIds.customFeatureView);
            this.customFeatureLayout = findViewById(ViewIds.customFeatureLayout);
            this.customFeatureIcon = (ImageView) findViewById(ViewIds.customFeatureIcon);
            this.customFeatureTitle = (TextView) findViewById(ViewIds.customFeatureTitle);
            this.customFeatureSubtitle = (TextView) findViewById(ViewIds.customFeatureSubtitle);
            // This throws NullPointerException if the layout has no custom feature view.
            this.customFeatureView.setItemMovedListener(this);
            TPViewUtils.setTranslationZ(this.featureContainer, TPScreenUtils.dp2px(4));
            TPViewUtils.setOnClickListenerTo(this, this.customFeatureLayout, this.customFeatureIcon, this.customFeatureTitle, this.customFeatureSubtitle);
        }
        MethodTrace.end(81427);
    }

    public final void adjustBottomMargin() {
        MethodTrace.begin(82347);
        ImageView imageView = (ImageView) findViewById(ViewIds.guideImage);
        if (imageView == null) {
            MethodTrace.end(82347);
            return;
        }
        // Size 0 with mode 0 is an UNSPECIFIED measure spec, so the image reports its natural size
        // instead of one limited by its parent.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        imageView.measure(makeMeasureSpec, makeMeasureSpec);
        // This cast requires the guide image's parent to be a RelativeLayout. Any other parent
        // makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The margin is the anchor layout's current height minus the image's natural height, so
        // the image's bottom sits at the anchor's top. Example: anchor 600 px and image 150 px
        // give 450 px, before the 44 dp offset on the next line. If the anchor has not been laid
        // out yet, its height is 0 and the margin goes negative.
        layoutParams.bottomMargin = findViewById(ViewIds.guideAnchorLayout).getHeight() - imageView.getMeasuredHeight();
        layoutParams.bottomMargin = layoutParams.bottomMargin - TPScreenUtils.dp2px(44, this);
        imageView.setLayoutParams(layoutParams);
        View guideLayout = findViewById(ViewIds.guideLayout);
        guideLayout.setOnClickListener(this);
        guideLayout.setVisibility(0);
        MethodTrace.end(82347);
    }

    public final void initViewsForDevice() {
        MethodTrace.begin(82312);
        DeviceInfo deviceInfo = getDeviceInfo();
        adjustTopMargin();
        updateFishEyeGuide(getDeviceInfo().isSupportFishEye(), findViewById(ViewIds.fishEyeGuideView), findViewById(ViewIds.fishEyeSecondaryView));
        updateFeatureLayout();
        // Music controls are set up only for IPC devices that support music play and are not
        // "other" devices.
        if (deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC()) {
            initMusicControls();
        }
        MethodTrace.end(82312);
    }

    public final void observeDecorationDiary() {
        MethodTrace.begin(82852);
        ((PreviewViewModel) getViewModel()).getDecorationDiaryVisible().i(this, new Observer() {
            public void onShareVisibilityChanged(Boolean bool) {
                MethodTrace.begin(80845);
                // The diary is requested and its overlay shown only in portrait with a true value.
                // A false value, or landscape, hides the overlay.
                if (!PreviewActivity.this.isLandscapeMode() && bool.booleanValue()) {
                    ((PreviewViewModel) PreviewActivity.borrowPresenterForChannel(PreviewActivity.this))
                            .devReqGetDecorationTimeRange(PreviewActivity.borrowDeviceInfoForCall(PreviewActivity.this).getVideoShareUnitId());
                    TPViewUtils.setVisibility(0, PreviewActivity.getGuideOverlayView(PreviewActivity.this));
                    TPViewUtils.setText(PreviewActivity.getTitleTextView(PreviewActivity.this), PreviewActivity.this.getString(StringRes.decorationDiaryTitle));
                } else {
                    TPViewUtils.setVisibility(8, PreviewActivity.getGuideOverlayView(PreviewActivity.this));
                }
                MethodTrace.end(80845);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80846);
                onShareVisibilityChanged((Boolean) value);
                MethodTrace.end(80846);
            }
        });
        ((PreviewViewModel) getViewModel()).getDecorationDiaryCount().i(this, new Observer() {
            public void onCountChanged(Integer num) {
                MethodTrace.begin(80852);
                TPViewUtils.setText(PreviewActivity.getTitleTextView(PreviewActivity.this), PreviewActivity.this.getString(StringRes.decorationDiaryCount, num));
                MethodTrace.end(80852);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80853);
                onCountChanged((Integer) value);
                MethodTrace.end(80853);
            }
        });
        ((PreviewViewModel) getViewModel()).getDecorationDiaryUrl().i(this, new Observer() {
            public void onDiaryChanged(String str) {
                MethodTrace.begin(80859);
                // A null or empty URL never opens the diary page.
                if (!TextUtils.isEmpty(str)) {
                    DecorationDiaryActivity.launch(PreviewActivity.this, str);
                }
                MethodTrace.end(80859);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.begin(80860);
                onDiaryChanged((String) value);
                MethodTrace.end(80860);
            }
        });
        MethodTrace.end(82852);
    }

    public final void animateLayoutChange() {
        MethodTrace.begin(82776);
        // The bounds transition runs only in portrait, and only once the root layout exists.
        if (isLandscapeMode() || this.rootLayout == null) {
            MethodTrace.end(82776);
            return;
        }
        updateGotoAudioAlgorithmHint();
        Transition transition = new ChangeBounds();
        // The transition lasts 200 ms. The fade-in below is posted with the same delay, so it
        // starts only after the bounds change has finished.
        transition.X(200L);
        // This must run before the layout params change below, because only changes made after
        // this call are animated.
        TransitionManager.beginDelayedTransition(this.rootLayout, transition);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(ViewIds.marginAdjustView).getLayoutParams();
        layoutParams.leftMargin = TPScreenUtils.dp2px(0, this);
        findViewById(ViewIds.marginAdjustView).setLayoutParams(layoutParams);
        // INVISIBLE, not GONE, so the view keeps its space and the transition's bounds do not
        // shift when it reappears.
        findViewById(ViewIds.fadeInView).setVisibility(4);
        // Fade the hidden view back in once the bounds transition has finished
        findViewById(ViewIds.postAnchorView).postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(80614);
                // The delayed runnable can run after the layout has changed or the views are gone.
                // It bails out when the view no longer exists, so nothing is faded in.
                if (PreviewActivity.this.findViewById(ViewIds.fadeInView) == null) {
                    MethodTrace.end(80614);
                    return;
                }
                PreviewActivity.this.findViewById(ViewIds.fadeInView).setVisibility(0);
                if (PreviewActivity.getTextViewFromActivity(PreviewActivity.this) != null) {
                    PreviewActivity.getTextViewFromActivity(PreviewActivity.this).requestLayout();
                }
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(PreviewActivity.this.findViewById(ViewIds.fadeInView), "alpha", 0.0f, 1.0f);
                ofFloat.setDuration(200L);
                ofFloat.start();
                MethodTrace.end(80614);
            }
        }, 200L);
        MethodTrace.end(82776);
    }

    public final void updateCorridorViews(boolean useCached) {
        MethodTrace.begin(81474);
        // Both maps are cleared first so that no icon or quality entry from an earlier device
        // survives a switch. For example, a device without corridor support must not keep the up
        // and down keys 0 and 1.
        this.corridorIcons.clear();
        this.channelQualityMap.clear();
        // All four buttons are made visible first. The else branch then hides up and down again,
        // so each call starts from the same state whatever the previous device was.
        TPViewUtils.setVisibility(0, this.corridorDownButton, this.corridorUpButton, this.corridorRightButton, this.corridorLeftButton);
        if (((PreviewViewModel) getViewModel()).getCurrentDevice().isSupportCorridor()) {
            this.corridorIcons.put(3, (ImageView) findViewById(ViewIds.corridorLeftIcon));
            this.corridorIcons.put(2, (ImageView) findViewById(ViewIds.corridorRightIcon));
            this.corridorIcons.put(0, (ImageView) findViewById(ViewIds.corridorUpIcon));
            this.corridorIcons.put(1, (ImageView) findViewById(ViewIds.corridorDownIcon));
            // Each quality code is keyed by the same direction key as the icon map above: 3 left,
            // 2 right, 0 up, 1 down. Keep the two maps in step.
            this.channelQualityMap.put(3, 22);
            this.channelQualityMap.put(2, 23);
            this.channelQualityMap.put(0, 24);
            this.channelQualityMap.put(1, 25);
            TPViewUtils.setOnClickListenerTo(this, this.corridorLeftButton, this.corridorUpButton, this.corridorRightButton, this.corridorDownButton);
        } else {
            this.corridorIcons.put(3, (ImageView) findViewById(ViewIds.corridorLeftIcon));
            this.corridorIcons.put(2, (ImageView) findViewById(ViewIds.corridorRightIcon));
            this.channelQualityMap.put(3, 22);
            this.channelQualityMap.put(2, 23);
            TPViewUtils.setOnClickListenerTo(this, this.corridorLeftButton, this.corridorRightButton);
            TPViewUtils.setVisibility(8, this.corridorDownButton, this.corridorUpButton);
        }
        // When false, the image switch state is fetched from the device. When true, the state
        // already held by the view model is applied instead.
        if (!useCached) {
            ((PreviewViewModel) getViewModel()).devReqGetImageSwitch();
        } else {
            ((PreviewViewModel) getViewModel()).applyImageSwitchFromDevice();
        }
        MethodTrace.end(81474);
    }

    @Override
    public void handleMotorCalibration(int channel) {
        MethodTrace.begin(83002);
        // Nothing happens while the motor on this channel is still moving. In that case the guide
        // flag below is not written either.
        if (((PreviewViewModel) getViewModel()).isMotorOperating(channel)) {
            MethodTrace.end(83002);
            return;
        }
        // Marks the finger motor guide as finished
        SPUtils.putInt(this, "spk_preview_finger_motor_guide", 3);
        // This toggles the mode: touch mode switches to mode 1, and any other mode switches to
        // mode 0.
        if (((PreviewViewModel) getViewModel()).isMotorInTouchMode(channel)) {
            ((PreviewViewModel) getViewModel()).setMotorMode(channel, 1);
            updateMotorState(false, false);
            if (isLandscapeMode()) {
                applyMotorMode(0);
            }
        } else {
            ((PreviewViewModel) getViewModel()).setMotorMode(channel, 0);
            // Devices that need recalibration ask the device to calibrate. The motor state is
            // updated locally only for devices that do not.
            if (getDeviceInfo().isDeviceSupportNeedReCalibrate()) {
                ((PreviewViewModel) getViewModel()).requestMotorCalibrate(false, true, false, null);
            } else {
                updateMotorState(true, false);
            }
            // Option mode 2 is applied in landscape only if it is not already set, which avoids
            // reapplying the current mode.
            if (isLandscapeMode() && ((PreviewViewModel) getViewModel()).getOptionMode() != 2) {
                applyMotorMode(2);
            }
        }
        MethodTrace.end(83002);
    }

    @Override
    public View getNortaTroListView() {
        MethodTrace.begin(82114);
        View view = findViewById(ViewIds.nortaTroListView);
        MethodTrace.end(82114);
        return view;
    }

    public final void observeSupportState() {
        MethodTrace.begin(82121);
        PreviewActivity activity = this;
        ((PreviewViewModel) getViewModel()).getSupportState().i(this, visible -> activity.updateCloudMessageVisibility(visible));
        MethodTrace.end(82121);
    }

    public final void showDalraNiaTip() {
        MethodTrace.begin(81483);
        TipsDialog.newInstance(getString(StringRes.dalraNiaTipTitle), getString(StringRes.dalraNiaTipContent), false, false).addButton(1, getString(StringRes.dalraNiaTipCancel)).addButton(2, getString(StringRes.dalraNiaTipConfirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                MethodTrace.begin(80451);
                // Only button 2, the confirm button, opens the cloud account page. Both buttons
                // dismiss the dialog.
                if (buttonId == 2) {
                    ServiceService service = ServiceRegistry.INSTANCE.getServiceService();
                    PreviewActivity activity = PreviewActivity.this;
                    service.openCloudAccountPage(activity,
                            ((PreviewViewModel) PreviewActivity.borrowPresenterForScreen(activity)).getCurrentDevice().getCloudDeviceID(),
                            ((PreviewViewModel) PreviewActivity.borrowPresenterForSpeaker(PreviewActivity.this)).getCurrentDevice().getChannelID());
                }
                tipsDialog.dismiss();
                MethodTrace.end(80451);
            }
        }).show(getSupportFragmentManager(), TAG);
        // The tip flag is cleared as soon as the dialog is shown, whichever button is pressed
        // later.
        SPUtils.putBoolean(this, "cloud_space_new_function_tip", false);
        MethodTrace.end(81483);
    }
}
