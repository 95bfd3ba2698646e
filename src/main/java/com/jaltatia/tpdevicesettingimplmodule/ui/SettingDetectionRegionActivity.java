/*
 * Hosts the editor where a user draws detection areas or crossing lines over a device preview and
 * saves them through RegionSettingViewModel. The static launch methods pack the device, channel,
 * detection type and enhance flags into the Intent and start the screen for a result. prepareViews
 * binds the widgets for the current orientation, initViews labels them by mode and detection type,
 * and onPrepareCellView sizes the drawing container to the display ratio. onClick sends each
 * button to one of three save paths: line crossing, special mode or plain regions. The view
 * model's region list must stay index-aligned with getAreaViews(), and every reorder, reset or
 * sync below edits both.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import app.devicesetting.viewmodel.RegionSettingViewModel;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseUiViewModel;
import app.devicehelper.AppRecoveryUtils;
import res.AnimRes;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;
import ui.binding2.TitleBarPageBinding2;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

/**
 * Edits are written into the view model only on save, on a configuration change or when an area is
 * raised; until then the views hold the live geometry.
 */
public class SettingDetectionRegionActivity extends BaseSettingDetectionRegionActivity<RegionSettingViewModel, TitleBarPageBinding2> {
    public static final String TAG;

    /**
     * Pixel sizes are converted once from dp when the class loads, so BaseApplication.instance
     * must already exist at that time. onPrepareCellView uses them to fit the container, and
     * applyAreaCoordinates uses the 32dp value as its smallest usable container side.
     */
    public static final int MIN_SIZE_32DP;

    public static final int MIN_SIZE_64DP;

    public static final int SIZE_44DP;

    public static final int SIZE_132DP;

    public static final int SIZE_72DP;

    public static final int SIZE_24DP;

    public static final int SIZE_79DP;

    public static final int SIZE_40DP;

    /**
     * These are looked up only in the portrait branch of prepareViews, so in landscape they keep
     * whatever value they had before.
     */
    public TextView tvTitle;
    public TextView tvHint;

    /**
     * Assigned only in portrait; it is the control whose click id, landscape_switch_layout, makes
     * onClick request landscape orientation.
     */
    public LinearLayout llBottom;
    public TitleBar titleBar;
    /**
     * Holds the result of recoverAndFinish from onCreate and is passed back to restoreActivity in
     * onDestroy, so both lifecycle ends take the same branch.
     */
    public boolean mIsRestricted;

    static {
        // Every method is wrapped in matching traceEnter and traceExit calls with the same number,
        // and each early return below also calls traceExit first.
        MethodTrace.traceEnter(100063);
        TAG = SettingDetectionRegionActivity.class.getSimpleName();
        MIN_SIZE_32DP = TPScreenUtils.dp2px(32, BaseApplication.instance);
        MIN_SIZE_64DP = TPScreenUtils.dp2px(64, BaseApplication.instance);
        SIZE_44DP = TPScreenUtils.dp2px(44, BaseApplication.instance);
        SIZE_132DP = TPScreenUtils.dp2px(132, BaseApplication.instance);
        SIZE_72DP = TPScreenUtils.dp2px(72, BaseApplication.instance);
        SIZE_24DP = TPScreenUtils.dp2px(24, BaseApplication.instance);
        SIZE_79DP = TPScreenUtils.dp2px(79, BaseApplication.instance);
        SIZE_40DP = TPScreenUtils.dp2px(40, BaseApplication.instance);
        MethodTrace.traceExit(100063);
    }

    public static void resetRegionsStatic(SettingDetectionRegionActivity activity) {
        // Static entry point used by the confirm dialog's anonymous listener to clear all regions
        // on the outer activity.
        MethodTrace.traceEnter(100062);
        activity.resetRegions();
        MethodTrace.traceExit(100062);
    }

    /**
     * launch through fragment
     */
    public static void launchDetection(Fragment fragment, String devId, int listType, int channelID, int type,
                                       boolean ifPeopleEnhanceEnabled, int requestCode) {
        // Starts this screen for a result from a fragment, sending only the people-enhance flag.
        // The vehicle and non-vehicle flags are not put in the Intent here.
        MethodTrace.traceEnter(100059);
        Intent intent = new Intent(fragment.getActivity(), SettingDetectionRegionActivity.class);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_detection_type", type);
        intent.putExtra("setting_detection_people_enhance_enabled", ifPeopleEnhanceEnabled);
        // The page transition is applied only while the fragment is attached to an activity,
        // because getActivity() can return null after detach.
        fragment.startActivityForResult(intent, requestCode);
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(AnimRes.page_enter, AnimRes.page_exit);
        }
        MethodTrace.traceExit(100059);
    }

    /**
     * launch through fragment
     */
    public static void launchDetectionWithEnhance(Fragment fragment, String devId, int channelId, int listType, int type,
                                                  boolean ifPeopleEnhanceEnabled, boolean ifVehicleEnhanceEnabled, boolean ifNonvehicleEnhanceEnabled, int requestCode) {
        // The parameters take channelId before listType, the reverse of launchDetection, so
        // callers switching between the two methods must reorder their arguments.
        MethodTrace.traceEnter(100058);
        Intent intent = new Intent(fragment.getActivity(), SettingDetectionRegionActivity.class);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_detection_type", type);
        intent.putExtra("setting_detection_people_enhance_enabled", ifPeopleEnhanceEnabled);
        intent.putExtra("setting_detection_vehicle_enhance_enabled", ifVehicleEnhanceEnabled);
        intent.putExtra("setting_detection_nonvehicle_enhance_enabled", ifNonvehicleEnhanceEnabled);
        fragment.startActivityForResult(intent, requestCode);
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(AnimRes.page_enter, AnimRes.page_exit);
        }
        MethodTrace.traceExit(100058);
    }

    @Override
    public TitleBarPageBinding2 createBinding() {
        MethodTrace.traceEnter(100061);
        TitleBarPageBinding2 binding = inflateBinding();
        MethodTrace.traceExit(100061);
        return binding;
    }

    @Override
    public RegionSettingViewModel createViewModel() {
        MethodTrace.traceEnter(100060);
        RegionSettingViewModel viewModel = newViewModel();
        MethodTrace.traceExit(100060);
        return viewModel;
    }

    @Override
    public void setSelectedLine(DetectionFlexibleLineView lineView) {
        MethodTrace.traceEnter(100054);
        // After the base class selects the line, the "line is too short" tip is hidden, because it
        // refers to the line that was being edited before.
        super.setSelectedLine(lineView);
        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.line_shortest_tip));
        MethodTrace.traceExit(100054);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.traceEnter(100040);
        super.initViews(savedInstanceState);
        // In line-crossing mode the buttons are relabelled to match onClick's mapping: the
        // add-line controls delete the current line, the add-area controls add a line, and the
        // clear controls reset the line and become visible.
        if (getViewModel().isLineCrossingMode()) {
            TPViewUtils.setText(tvTitle, getString(StringRes.line_crossing_title));
            TPViewUtils.setText(tvHint, getString(StringRes.line_crossing_hint));
            TPViewUtils.setText(getAddLineText(), getString(StringRes.delete_line));
            TPViewUtils.setText(getClearText(), getString(StringRes.reset_line));
            TPViewUtils.setText(getAddAreaText(), getString(StringRes.add_line));
            TPViewUtils.setVisibility(View.VISIBLE, tvHint, getClearText(), getClearIcon());
        } else {
            // The generic title is set first and the switch overrides it only for some types. For
            // example, type 2 keeps detection_region_title with its own hint, and a type the
            // switch does not list keeps that title with the hint unchanged.
            TPViewUtils.setText(tvTitle, getString(StringRes.detection_region_title));
            // The clear controls are hidden in area mode because onClick routes them only to
            // resetCurrentLine.
            TPViewUtils.setVisibility(View.GONE, getClearText(), getClearIcon());
            switch (getViewModel().getDetectType()) {
                case 0:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_0_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_0_hint));
                    break;
                case 18:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_18_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_18_hint));
                    break;
                case 24:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_24_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_24_hint));
                    break;
                case 2:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_2_hint));
                    break;
                case 3:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_3_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_3_hint));
                    break;
                case 31:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_31_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_31_hint));
                    break;
                case 32:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_32_hint));
                    break;
                case 5:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_5_hint));
                    break;
                case 6:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_6_hint));
                    break;
                case 7:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_7_hint));
                    break;
                case 8:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_8_hint));
                    break;
                case 9:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_9_hint));
                    break;
                case 10:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_10_hint));
                    break;
                case 11:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_11_hint));
                    break;
                case 12:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_12_hint));
                    break;
                case 13:
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_13_hint));
                    break;
                case 39:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_39_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_39_hint));
                    break;
                case 40:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_40_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_40_hint));
                    break;
                case 41:
                // Types 41 and 42 share the same title and hint.
                case 42:
                    TPViewUtils.setText(tvTitle, getString(StringRes.detection_type_41_title));
                    TPViewUtils.setText(tvHint, getString(StringRes.detection_type_41_hint));
                    break;
                default:
                    break;
            }

            // In rect-only mode the add-line button asks to clear every region (showConfirmDialog
            // in onClick), so it is labelled clear_regions. Otherwise it deletes the selected
            // area.
            int tip1StrResId = getViewModel().isRectOnly() ? StringRes.clear_regions : StringRes.delete_area;

            TPViewUtils.setText(getAddLineText(), getString(tip1StrResId));
            TPViewUtils.setText(getAddAreaText(), getString(StringRes.add_area));
        }
        MethodTrace.traceExit(100040);
    }

    public final void bringAreaToFront(DetectionFlexibleAreaView view) {
        MethodTrace.traceEnter(100052);
        ArrayList<RegionInfo> regionInfos = getViewModel().getRegionInfos();
        ArrayList<DetectionFlexibleAreaView> areaViews = getAreaViews();
        // The view must be in getAreaViews(), because its index is used directly on the region
        // list and an index of -1 would make get throw.
        int index = areaViews.indexOf(view);

        //MP里后面的会展示在前面
        RegionInfo rectRegionInfo = regionInfos.get(index);
        // Moving the info to the end of the region list keeps it aligned with the area view moved
        // to the end below. For example, views [A, B, C] with A selected become [B, C, A], and
        // their infos follow the same order.
        regionInfos.remove(index);
        regionInfos.add(rectRegionInfo);


        areaViews.remove(view);
        areaViews.add(view);
        // Raises the view's drawing order inside its parent to match its new last position in the
        // lists.
        view.bringToFront();
        MethodTrace.traceExit(100052);
    }

    public final void resetRegions() {
        MethodTrace.traceEnter(100046);
        // The views are taken off the container before the region and view lists are cleared. The
        // selection is then dropped and updateEditButtons(false) runs, because no area is left to
        // edit.
        removeAreaViews();
        getViewModel().getRegionInfos().clear();
        getAreaViews().clear();
        setCurrentArea(null);
        updateEditButtons(false);
        MethodTrace.traceExit(100046);
    }

    public final void syncRegionInfos(ArrayList<RegionInfo> regionInfos) {
        MethodTrace.traceEnter(100050);
        // The list is rebuilt in place from a copy because callers pass the view model's own list,
        // and the view model must see the update. Each entry pairs area view i with old info i.
        // The result is as long as the shorter of the two, so with 3 views and 2 infos only 2
        // entries remain.
        ArrayList<RegionInfo> copy = new ArrayList<>(regionInfos);
        regionInfos.clear();
        for (int i = 0; i < getAreaViews().size() && i < copy.size(); i++) {
            regionInfos.add(getCurRegionInfo(getAreaViews().get(i), copy.get(i)));
        }
        MethodTrace.traceExit(100050);
    }

    public final void applyRegions() {
        MethodTrace.traceEnter(100049);
        // With no areas drawn, the save is refused, a tip dialog is shown, and nothing is written
        // to the view model.
        if (getAreaViews().isEmpty()) {
            showEmptyAreaTipsDialog();
        } else {
            // The current view geometry is copied into the region list before saveRegionRules
            // runs, so the save sends what is on screen.
            syncRegionInfos(getViewModel().getRegionInfos());
            getViewModel().saveRegionRules();
        }
        MethodTrace.traceExit(100049);
    }

    public final void initTitleBar() {
        MethodTrace.traceEnter(100048);
        titleBar = findViewById(ViewIds.title_bar);
        titleBar.updateDividerVisibility(View.GONE);
        // Clears the left icon so only the text buttons show. Both text buttons report to this
        // activity, and onClick treats title_bar_left_tv as cancel and title_bar_right_tv as save.
        titleBar.updateLeftImage(-1, null);
        titleBar.updateLeftText(getString(StringRes.cancel), androidx.core.content.ContextCompat.getColor(this, ColorRes.title_bar_left_text), this);
        titleBar.updateRightText(getString(StringRes.save), androidx.core.content.ContextCompat.getColor(this, ColorRes.title_bar_right_text), this);
        MethodTrace.traceExit(100048);
    }

    @Override
    public void onAreaSelected(FlexibleBaseView flexibleView) {
        MethodTrace.traceEnter(100053);
        super.onAreaSelected(flexibleView);
        // Views other than area views, such as lines, get only the base selection handling.
        if (!(flexibleView instanceof DetectionFlexibleAreaView)) {
            MethodTrace.traceExit(100053);
            return;
        }
        // Reordering happens only when a different area is picked, so tapping the selected area
        // again leaves the list order unchanged.
        if (getCurrentArea() != flexibleView) {
            bringAreaToFront((DetectionFlexibleAreaView) flexibleView);
        }
        setSelectedArea((DetectionFlexibleAreaView) flexibleView);
        MethodTrace.traceExit(100053);
    }

    public TitleBarPageBinding2 inflateBinding() {
        MethodTrace.traceEnter(100038);
        TitleBarPageBinding2 inflate = TitleBarPageBinding2.inflate(getLayoutInflater());
        MethodTrace.traceExit(100038);
        return inflate;
    }

    @Override
    public void prepareViews() {
        MethodTrace.traceEnter(100041);
        // Landscape uses its own bottom layout and has no title bar, title or hint. Portrait binds
        // those widgets and the orientation switch.
        if (isLandscape2()) {
            setBottomLayout(findViewById(ViewIds.landscape_bottom_layout));
        } else {
            tvTitle = findViewById(ViewIds.title_tv);
            tvHint = findViewById(ViewIds.hint_tv);
            llBottom = findViewById(ViewIds.landscape_switch_layout);

            initTitleBar();
        }

        setContainer(findViewById(ViewIds.region_container));
        setAddAreaIcon(findViewById(ViewIds.add_area_iv));
        setAddAreaText(findViewById(ViewIds.add_area_tv));
        setAddLineIcon(findViewById(ViewIds.add_line_iv));
        setAddLineText(findViewById(ViewIds.add_line_tv));
        setClearIcon(findViewById(ViewIds.clear_iv));
        setClearText(findViewById(ViewIds.clear_tv));
        // Every edit control and both orientation switches report clicks to onClick. llBottom may
        // not have been set in landscape.
        TPViewUtils.setOnClickListenerTo(this, getAddAreaIcon(), getAddAreaText(), getAddLineIcon(),
                getAddLineText(), getClearIcon(), getClearText(), llBottom, getBinding().iconFour,
                getBinding().labelFour);
        MethodTrace.traceExit(100041);
    }

    public RegionSettingViewModel newViewModel() {
        MethodTrace.traceEnter(100037);
        // The ViewModelProvider is scoped to this activity, so the same RegionSettingViewModel
        // instance, with its region and line lists, is returned for the activity's lifetime.
        RegionSettingViewModel regionSettingViewModel = new ViewModelProvider(this).get(RegionSettingViewModel.class);
        MethodTrace.traceExit(100037);
        return regionSettingViewModel;
    }

    @Override
    public void onPrepareCellView() {
        MethodTrace.traceEnter(100047);
        // Sizing is skipped until prepareViews has set the container.
        if (getContainer() == null) {
            MethodTrace.traceExit(100047);
            return;
        }
        // OriginX is used as the container height and OriginY as its width, as the layout params
        // below show. The two sides are tied by (OriginX - 32dp) = (OriginY - 32dp) *
        // getDisplayRatio(), so the 32dp margin is outside the ratio.
        int[] screenSize = TPScreenUtils.getRealScreenSize(this);
        int width = screenSize[0];
        int height = screenSize[1];

        if (this.isLandscape2()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getContainer().getLayoutParams();
            // Landscape starts from the available height minus 79dp. If the derived width exceeds
            // width minus 80dp, the width is clamped there and the height is recomputed from it.
            setOriginX(height - SIZE_79DP);
            setOriginY((int) ((getOriginX() - MIN_SIZE_32DP) / getDisplayRatio() + MIN_SIZE_32DP));
            if (getOriginY() > width - SIZE_40DP * 2) {
                setOriginY(width - SIZE_40DP * 2);
                setOriginX((int) ((getOriginY() - MIN_SIZE_32DP) * getDisplayRatio() + MIN_SIZE_32DP));
            }
            lp.width = getOriginY();
            lp.height = getOriginX();
            getContainer().setLayoutParams(lp);
        } else {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) getContainer().getLayoutParams();
            // Portrait starts from the full screen width taken from getScreenSize, while the
            // height limits use getRealScreenSize. With 1px per dp, a width of 1080 and a ratio of
            // 0.5625, the height becomes (1080 - 32) * 0.5625 + 32 = 621.
            setOriginY(TPScreenUtils.getScreenSize(this)[0]);
            setOriginX((int) ((getOriginY() - MIN_SIZE_32DP) * getDisplayRatio() + MIN_SIZE_32DP));
            // The height is capped so the title bar, hint and bottom bar (44 + 132 + 72 + 24 dp)
            // plus the status and navigation bars still fit. When the cap applies, the width is
            // recomputed from the capped height.
            int maxHeight = height - SIZE_44DP - SIZE_132DP - SIZE_72DP - SIZE_24DP
                    - TPScreenUtils.getStatusBarHeight(this) - TPScreenUtils.getNavigationBarHeight(this);
            if (getOriginX() > maxHeight) {
                setOriginX(maxHeight);
                setOriginY((int) ((getOriginX() - MIN_SIZE_32DP) / getDisplayRatio() + MIN_SIZE_32DP));
            }

            int layoutHeight = height - TPScreenUtils.getStatusBarHeight(this)
                    - TPScreenUtils.getNavigationBarHeight(this) - getOriginX() - SIZE_24DP;
            // If 38.2% of the space left below the container is smaller than 44dp + 132dp, the
            // container is pinned directly under hint_tv with top bias 0. For example, with 1px
            // per dp, 400px left gives 152.8, which is less than 176, so it is pinned.
            if (layoutHeight * 0.382f < SIZE_44DP + SIZE_132DP) {
                // -1 is ConstraintLayout's UNSET value; it clears the top-to-top constraint so
                // topToBottom takes effect.
                layoutParams.topToTop = -1;
                layoutParams.topToBottom = ViewIds.hint_tv;
                layoutParams.verticalBias = 0f;
            }
            layoutParams.width = getOriginY();
            layoutParams.height = getOriginX();
            getContainer().setLayoutParams(layoutParams);
        }
        MethodTrace.traceExit(100047);
    }

    public final void syncLineViews() {
        MethodTrace.traceEnter(100042);
        // Copies each line view into the line info at the same index, so getLineInfos() must hold
        // at least as many entries as there are line views.
        for (int i = 0; i < getLineViews().size(); ++i) {
            fillLineInfo(getLineViews().get(i), getViewModel().getLineInfos().get(i));
        }
        MethodTrace.traceExit(100042);
    }

    public final void applyAreaCoordinates() {
        MethodTrace.traceEnter(100043);
        // Nothing is sent while either container side is not larger than 32dp, which happens when
        // the container has not been sized past its margin.
        if (getOriginY() <= MIN_SIZE_32DP || getOriginX() <= MIN_SIZE_32DP) {
            MethodTrace.traceExit(100043);
            return;
        }
        if (getAreaViews().isEmpty()) {
            showEmptyAreaTipsDialog();
        } else {
            // Only the first area view's rectangle is reported to the view model in special mode,
            // though all region infos are still synced.
            DetectionFlexibleAreaView areaView = getAreaViews().get(0);
            syncRegionInfos(getViewModel().getRegionInfos());
            Rect normalRect = areaView.getCurAreaInfo().getRectAreaInfo();
            // Rect values are scaled by 1/10000 into fractions, so a left of 2500 becomes 0.25.
            // The array is ordered x, y, width, height, the same order saveRegions uses when it
            // sends {0, 0, 1, 1} for the whole frame.
            float x = normalRect.left * (1.0f / 10000);
            float y = normalRect.top * (1.0f / 10000);
            float width = normalRect.width() * (1.0f / 10000);
            float height = normalRect.height() * (1.0f / 10000);
            float[] area = {x, y, width, height};
            getViewModel().requestLocation(area);
        }
        MethodTrace.traceExit(100043);
    }

    public final void showConfirmDialog() {
        MethodTrace.traceEnter(100045);
        String leftStringString = getString(StringRes.cancel);
        String rightStringString = getString(StringRes.confirm_clear);

        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.clear_regions_tip), "", false, false)
                .addButton(1, leftStringString, ColorRes.dialog_cancel_text)
                .addButton(2, rightStringString, ColorRes.dialog_confirm_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.traceEnter(100036);
                        // Button id 2 is the confirm-clear button added above; id 1 (cancel) only
                        // dismisses the dialog.
                        if (id == 2) {
                            resetRegionsStatic(SettingDetectionRegionActivity.this);
                        }
                        tipsDialog.dismiss();
                        // After either button, the full-screen state is reapplied to match the
                        // current orientation.
                        setFullScreen(isLandscape2());
                        MethodTrace.traceExit(100036);
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.traceExit(100045);
    }

    @Override
    public void saveRegions() {
        MethodTrace.traceEnter(100057);
        // In special mode the whole frame is requested instead of the drawn rules.
        if (getViewModel().isSpecialMode()) {
            float[] area = {0.0f, 0.0f, 1.0f, 1.0f};
            getViewModel().requestLocation(area);
        } else {
            getViewModel().saveRegionRules();
        }
        MethodTrace.traceExit(100057);
    }

    @Override
    public RegionInfo getCurRegionInfo(DetectionFlexibleAreaView view, RegionInfo oldRegionInfo) {
        MethodTrace.traceEnter(100051);
        // The new info keeps the old id and sensitivity and takes the area from the view. The
        // enhance flags come from the activity's current values, and the three text fields are
        // left empty.
        RegionInfo regionInfo = new RegionInfo(oldRegionInfo.getId(), view.getCurAreaInfo(), "", "", "",
                isPeopleEnhanceEnabled(), isVehicleEnhanceEnabled(), isNonVehicleEnhanceEnabled(), oldRegionInfo.getSensitivity(), null);
        MethodTrace.traceExit(100051);
        return regionInfo;
    }

    @Override
    public void isLineShortest(boolean shortest) {
        MethodTrace.traceEnter(100055);
        // The too-short tip is shown only in portrait; in landscape this call changes nothing.
        if (!isLandscape2()) {
            TPViewUtils.setVisibility(shortest ? View.VISIBLE : View.GONE, findViewById(ViewIds.line_shortest_tip));
        }
        MethodTrace.traceExit(100055);
    }

    @Override
    public void fillLineInfo(DetectionFlexibleLineView view, LineCrossingDetectRegionInfo info) {
        MethodTrace.traceEnter(100044);
        // The base class fills the line data first, then the three enhance flags are overwritten
        // with the activity's values, so any flags the base class set are replaced.
        super.fillLineInfo(view, info);
        info.setPeopleEnhanceEnabled(isPeopleEnhanceEnabled());
        info.setVehicleEnhanceEnabled(isVehicleEnhanceEnabled());
        info.setNonvehicleEnhanceEnabled(isNonVehicleEnhanceEnabled());
        MethodTrace.traceExit(100044);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.traceEnter(100056);
        // The click is reported to tracking before it is dispatched, so it is counted even when
        // the branch that follows does nothing.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.landscape_switch_layout) {
            // 0 and 1 are Android's SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT
            // values.
            this.setRequestedOrientation(0);
        } else if (id == ViewIds.title_bar_right_tv) {
            // When saving, line-crossing mode is checked before special mode, so a screen in both
            // modes saves line rules.
            if (getViewModel().isLineCrossingMode()) {
                syncLineViews();
                getViewModel().saveLineCrossingRules();
            } else if (getViewModel().isSpecialMode()) {
                applyAreaCoordinates();
            } else {
                applyRegions();
            }
        } else if (id == ViewIds.portrait_switch_iv || id == ViewIds.portrait_switch_tv) {
            this.setRequestedOrientation(1);
        } else if (id == ViewIds.title_bar_left_tv) {
            finish();
        } else if (id == ViewIds.add_area_iv || id == ViewIds.add_area_tv) {
            if (getViewModel().isLineCrossingMode()) {
                addNewLine();
            } else {
                addNewArea();
            }
        } else if (id == ViewIds.add_line_iv || id == ViewIds.add_line_tv) {
            if (getViewModel().isLineCrossingMode()) {
                deleteCurrentLine();
            } else if (getViewModel().isRectOnly()) {
                showConfirmDialog();
            } else {
                // In plain area mode, deletion applies only to the selected area; with nothing
                // selected the click does nothing.
                if (getCurrentArea() != null) {
                    onAreaDeleted(getCurrentArea());
                }
            }
        } else if (id == ViewIds.clear_iv || id == ViewIds.clear_tv) {
            resetCurrentLine();
        }
        MethodTrace.traceExit(100056);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.traceEnter(100039);
        // The current view geometry is stored into the view model before the base class handles
        // the new configuration, so the edits are kept in the data the views are rebuilt from.
        if (getViewModel().isLineCrossingMode()) {
            syncLineViews();
        } else {
            syncRegionInfos(getViewModel().getRegionInfos());
        }

        super.onConfigurationChanged(newConfig);
        MethodTrace.traceExit(100039);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.traceEnter(100064);
        mIsRestricted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        // When recovery reports that the activity must not continue, super.onCreate is skipped and
        // the method returns at once.
        if (mIsRestricted) {
            MethodTrace.traceExit(100064);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.traceExit(100064);
    }

    @Override
    public void onDestroy() {
        MethodTrace.traceEnter(100065);
        // restoreActivity receives the flag from onCreate; when it returns true, super.onDestroy
        // is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, mIsRestricted)) {
            MethodTrace.traceExit(100065);
            return;
        }
        super.onDestroy();
        MethodTrace.traceExit(100065);
    }
}
