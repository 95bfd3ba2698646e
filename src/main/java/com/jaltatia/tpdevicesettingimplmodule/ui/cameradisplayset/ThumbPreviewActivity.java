/*
 * Shows a swipeable full-screen preview of a list of device pictures, with one
 * ThumbPreviewFragment per PicDownloadBean. From the current page the user can delete the picture,
 * open the clip editor, or set the picture as the device screen saver. The caller starts it
 * through start, which puts the list, device id, list type and start index into the intent. In
 * onCreate, readIntentData builds the fragments and ids that initUi then uses. While the page is
 * open it listens to the shared CameraPicDownloader for finished downloads and updates picList
 * from them. Setting a screen saver chains three asynchronous requests: display info check,
 * setting, then image override. Results go back to the caller through setResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.imageview.MatrixImageView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.ViewPager;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;
import ui.binding2.PagerScreenBinding;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingDisplayDevManagerImp;
import tracelog.MethodTrace;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * 缩略图预览页面
 */

public class ThumbPreviewActivity extends CommonBaseActivity implements MatrixImageView.MatrixSingleTapListener, CameraPicDownloader.DownloadListener {
    /**
     * Used as the log tag, as the delete dialog's fragment tag, and as the prefix of
     * deleteRequestTag.
     */
    public final String TAG;

    public ViewPager viewPager;
    /**
     * Parallel to picList: element i is built from picList element i in readIntentData, so
     * currentPosition indexes both lists.
     */
    public ArrayList<ThumbPreviewFragment> fragments;

    public String deviceId;
    /**
     * Index of the selected page. It starts from the intent extra, is updated in onPageSelected,
     * and picks the picture for delete, clip and screen-saver actions.
     */
    public int currentPosition;
    public int listType;
    public View bgView;
    public TitleBar titleBar;
    public ArrayList<PicDownloadBean> picList;
    public PagerAdapter pagerAdapter;

    /**
     * Added to the list from getPendingPermissions in initView and passed as the tag of the delete
     * request. onDestroy hands that list to onEventNames.
     */
    public final String deleteRequestTag;

    /**
     * Result of recoverAndFinish. When true, onCreate skips all setup, and onDestroy passes the
     * value to restoreActivity.
     */
    public boolean isDenied;
    /**
     * Set from the clip editor's result. When true, onBackPressed returns the updated picList to
     * the caller.
     */
    public boolean editClipped;
    /**
     * Current bar state, flipped by single taps through setBarsHidden.
     */
    public boolean barsHidden;

    public ThumbPreviewActivity() {
        MethodTrace.enter(105532);
        TAG = ThumbPreviewActivity.class.getSimpleName();
        deleteRequestTag = TAG + "_reqDelTAG";
        editClipped = false;
        barsHidden = false;
        MethodTrace.exit(105532);
    }

    /**
     * Starts the page from the fragment with request code 1805, so that fragment's
     * onActivityResult receives the delete or clip result.
     */
    public static void start(Fragment fragment, ArrayList<PicDownloadBean> picList, String deviceId, int listType, int currentPosition) {
        MethodTrace.enter(105554);
        Intent intent = new Intent(fragment.getActivity(), ThumbPreviewActivity.class);
        intent.putExtra("extra_pic_info", picList);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_position", currentPosition);
        fragment.startActivityForResult(intent, 1805);
        MethodTrace.exit(105554);
    }

    @Override
    public int getNavigationBarColor() {
        return ColorRes.lightColor;
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(105556);
        // The base class uses this binding; onCreate later casts getBinding() back to
        // PagerScreenBinding.
        PagerScreenBinding inflateBinding = inflateBinding();
        MethodTrace.exit(105556);
        return inflateBinding;
    }

    public PagerScreenBinding inflateBinding() {
        MethodTrace.enter(105533);
        PagerScreenBinding mbinding = PagerScreenBinding.inflate(getLayoutInflater());
        MethodTrace.exit(105533);
        return mbinding;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(105535);
        // When this returns true, the method returns before super.onCreate and no fields are set.
        isDenied = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isDenied) {
            MethodTrace.exit(105535);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before initUi: initViewPager reads fragments and currentPosition, and initViews
        // reads deviceId and listType.
        readIntentData();
        setContentView(((PagerScreenBinding) getBinding()).getRootLayout());
        initUi();
        MethodTrace.exit(105535);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(105536);
        // Given the same isDenied flag as onCreate. If it returns true, super.onDestroy and
        // listener removal are skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isDenied)) {
            MethodTrace.exit(105536);
            return;
        }
        super.onDestroy();
        // Any exception from removing the listener or from onEventNames is only logged, so
        // destruction finishes anyway.
        try {
            CameraPicDownloader.getOrCreate(deviceId, listType).removeListener(this);
            SettingDisplayDevManagerImp.INSTANCE.onEventNames(getPendingPermissions());
        } catch (Exception e){
            TPLog.e(TAG, "observable has been unregistered");
        }
        MethodTrace.exit(105536);
    }

    @Override
    public void initView() {
        MethodTrace.enter(105555);
        getPendingPermissions().add(deleteRequestTag);
        MethodTrace.exit(105555);
    }

    public final void readIntentData() {
        MethodTrace.enter(105537);
        deviceId = getIntent().getStringExtra("extra_device_id");
        // Defaults are -1 for the list type and 0 for the start position.
        listType = getIntent().getIntExtra("extra_list_type", -1);
        picList = getIntent().getParcelableArrayListExtra("extra_pic_info");
        fragments = new ArrayList<>();
        // Iterates the list, so the extra_pic_info extra must be present. Each fragment sends its
        // taps to onMatrixSingleTap.
        for (PicDownloadBean picInfo : picList) {
            ThumbPreviewFragment previewFragment = ThumbPreviewFragment.createFragment(picInfo);
            previewFragment.setSingleTapListener(this);
            fragments.add(previewFragment);
        }
        currentPosition = getIntent().getIntExtra("extra_position", 0);
        CameraPicDownloader downloadManager = CameraPicDownloader.getOrCreate(deviceId, listType);
        // Registers for download results, which arrive in onDownloadResult. onDestroy removes the
        // listener.
        downloadManager.addListener(this);
        MethodTrace.exit(105537);
    }

    public final void initUi() {
        MethodTrace.enter(105538);
        initViewPager();
        initViews();
        MethodTrace.exit(105538);
    }

    public final void initViews() {
        MethodTrace.enter(105539);
        titleBar = findViewById(ViewIds.titleBar);
        titleBar.updateLeftImage(ResourceIds.titleBarBack, this);
        bgView = findViewById(ViewIds.previewRoot);
        TPViewUtils.setOnClickListenerTo(this,
                findViewById(ViewIds.clipButton),
                findViewById(ViewIds.setScreenSaverButton),
                findViewById(ViewIds.deleteButton));
        // The clip button depends on the shared screen saver capability: it shows only when that
        // bean exists and supports image override. The set-screen-saver button shows only when the
        // device setting supports a fixed screen saver.
        DeviceForSetting deviceForSetting = DeviceSettingManagerImpl.INSTANCE.findDeviceSetting(deviceId, listType);
        ScreenSaverCapabilityBean bean = SettingManagerContext.instance.getScreenSaverCapability();
        TPViewUtils.setVisibility(bean != null && bean.isSupportImageOverride() ? View.VISIBLE : View.GONE,
                findViewById(ViewIds.clipButton));
        TPViewUtils.setVisibility(deviceForSetting.isSupportFixedScreenSaver() ? View.VISIBLE : View.GONE,
                findViewById(ViewIds.setScreenSaverButton));
        MethodTrace.exit(105539);
    }

    public final void initViewPager() {
        MethodTrace.enter(105540);
        viewPager = findViewById(ViewIds.previewViewPager);
        // Behavior 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                MethodTrace.enter(105527);
                Fragment fragment = fragments.get(position);
                MethodTrace.exit(105527);
                return fragment;
            }

            @Override
            public int getCount() {
                MethodTrace.enter(105528);
                int size = fragments.size();
                MethodTrace.exit(105528);
                return size;
            }

            // -2 is PagerAdapter.POSITION_NONE.
            @Override
            public int getItemPosition(Object object) {
                // 数据刷新时重建所有页面
                return -2;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A page that still needs a download keeps its bars, because onMatrixSingleTap will
            // not toggle them there. Bars hidden on the previous page are therefore shown again.
            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(105529);
                currentPosition = position;
                if (isCurrentNeedDownload()) {
                    setBarsHidden(false);
                }
                MethodTrace.exit(105529);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens at the index passed in the intent.
        viewPager.setCurrentItem(currentPosition);
        MethodTrace.exit(105540);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(105541);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // The title bar's left image was given this activity as its listener in initViews.
        if (id == ViewIds.titleBarLeft) {
            onBackPressed();
        } else if (id == ViewIds.deleteButton) {
            showDeleteDialog();
        } else if (id == ViewIds.clipButton) {
            // onActivityResult treats request code 1806 with result code 1 as the clip editor's
            // result.
            ThumbClipActivity.launch(this, picList, deviceId, listType, currentPosition);
        } else if (id == ViewIds.setScreenSaverButton) {
            this.requestScreenSaverCheck();
        }
        MethodTrace.exit(105541);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(105542);
        // Only after a clip is the result set, to code 1 with picList and the clipped flag.
        // Otherwise the caller gets no result data.
        if (editClipped) {
            Intent intent = new Intent();
            intent.putExtra("extra_pic_info", picList);
            intent.putExtra("extra_edit_is_clipped", true);
            setResult(1, intent);
        }
        finish();
        MethodTrace.exit(105542);
    }

    public final void showDeleteDialog() {
        MethodTrace.enter(105543);
        // Asks for confirmation before deleting. Button clicks go to onDeleteDialogButton.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.deleteConfirmTitle), "", false, false)
                .addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.deleteConfirmButton), ColorRes.deleteButtonText)
                .addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.deleteCancelButton), ColorRes.darkColor, Typeface.DEFAULT)
                .setOnClickListener((which, dialog) -> onDeleteDialogButton(which, dialog));
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(105543);
    }

    public final void finishWithDeleteResult() {
        MethodTrace.enter(105544);
        Intent intent = new Intent();
        // Returns the index into the caller's list of the deleted picture, so the caller can
        // remove that entry.
        intent.putExtra("extra_delete_photo_index", currentPosition);
        setResult(1, intent);
        finish();
        MethodTrace.exit(105544);
    }

    @Override
    public void onMatrixSingleTap() {
        MethodTrace.enter(105545);
        // On a page showing the reload layout, the bars stay as they are.
        if (!isCurrentNeedDownload()) {
            setBarsHidden(!barsHidden);
        }
        MethodTrace.exit(105545);
    }

    public final void setBarsHidden(boolean hidden) {
        MethodTrace.enter(105546);
        // Hiding switches the title bar and bottom bar off and sets a dark status bar and
        // background with light font. Showing restores the light colors with dark font.
        TPViewUtils.setVisibility(hidden ? View.GONE : View.VISIBLE, titleBar, findViewById(ViewIds.bottomBar));
        if (hidden) {
            getImmersionBar()
                    .statusBarColor(ColorRes.darkColor)
                    .statusBarDarkFont(false)
                    .init();
            TPViewUtils.setBackgroundColor(bgView, androidx.core.content.ContextCompat.getColor(this, ColorRes.darkColor));
        } else {
            getImmersionBar()
                    .statusBarColor(ColorRes.lightColor)
                    .statusBarDarkFont(true)
                    .init();
            TPViewUtils.setBackgroundColor(bgView, androidx.core.content.ContextCompat.getColor(this, ColorRes.lightColor));
        }
        // Stored last, so the next single tap flips from the new state.
        barsHidden = hidden;
        MethodTrace.exit(105546);
    }

    public final boolean isCurrentNeedDownload() {
        MethodTrace.enter(105547);
        int size = fragments.size();
        // The bounds check makes an empty list or out-of-range index return false instead of
        // throwing. Example: size 3 and position 3 gives false.
        boolean isNeedDownload = currentPosition < size && fragments.get(currentPosition).isNeedDownload();
        MethodTrace.exit(105547);
        return isNeedDownload;
    }

    public final void requestDelete() {
        MethodTrace.enter(105548);
        // Deletes only the current picture, sent as a one-element id array. onLoading shows the
        // spinner and the response goes to handleDeleteResponse.
        SettingDisplayDevManagerImp.INSTANCE.deleteSaverPics(deviceId, listType,
                new int[]{picList.get(currentPosition).getPicID()},
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(105530);
                        showLoading(getString(StringRes.deleting));
                        MethodTrace.exit(105530);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(105531);
                        handleDeleteResponse(response);
                        MethodTrace.exit(105531);
                    }
                }, deleteRequestTag);
        MethodTrace.exit(105548);
    }

    public final void requestScreenSaverCheck() {
        MethodTrace.enter(105549);
        // The loading shown here stays on through all three screen-saver steps. It is dismissed
        // only by a failure or by the final result.
        showLoading("");
        SettingDisplayDevManagerImp.INSTANCE.requestDisplayInfo(getCoroutineScope(), deviceId, listType, (checkoutResult, currentListType, currentPicId) -> onScreenSaverCheckResult(checkoutResult, currentListType, currentPicId));
        MethodTrace.exit(105549);
    }

    public final void setScreenSaverPic(int currentListType, final int currentPicId) {
        MethodTrace.enter(105550);
        // The device's previous picture id is sent only when currentListType is above 0. Otherwise
        // null is sent, e.g. currentListType 0 gives null. That same currentPicId is handed on to
        // onScreenSaverSetResult.
        SettingDisplayDevManagerImp.INSTANCE.requestSetting(getCoroutineScope(), deviceId,
                listType, picList.get(currentPosition).getPicID(), currentListType > 0 ? currentPicId : null, errorCode -> onScreenSaverSetResult(currentPicId, errorCode));
        MethodTrace.exit(105550);
    }

    public final void requestImageOverride(int status) {
        MethodTrace.enter(105551);
        // Last step of the screen-saver chain; the result goes to onImageOverrideResult.
        SettingDisplayDevManagerImp.INSTANCE.queryAsync(getCoroutineScope(), deviceId, listType,
                status, errorCode -> onImageOverrideResult(errorCode));
        MethodTrace.exit(105551);
    }

    public final void handleDeleteResponse(DevResponse response) {
        MethodTrace.enter(105552);
        dismissLoading();
        // Any non-negative error value counts as success: 0 finishes with the delete result, while
        // -1 shows a toast and stays on the page.
        if (response.getError() >= 0) {
            finishWithDeleteResult();
        } else {
            showToast(getString(StringRes.deleteFailed));
        }
        MethodTrace.exit(105552);
    }

    @Override
    public void onDownloadResult(int effect, int responseHashcode, String effectImg) {
        MethodTrace.enter(105553);
        // Results can arrive after the page is gone, and these are ignored.
        if (isDestroyed()) {
            MethodTrace.exit(105553);
            return;
        }
        // Matches by picture id and does not stop at the first match, so every bean with that id
        // is updated. Effect 5 stores the new path. Effect 6 sets status 6 and clears the path,
        // which the fragment shows as the reload layout. The pager is rebuilt only when a matched
        // bean is on the current page.
        for (int i = 0; i < picList.size(); i++) {
            PicDownloadBean picDownloadBean = picList.get(i);
            if (responseHashcode == picDownloadBean.getPicID()) {
                if (effect == 5) {
                    picDownloadBean.setPicPath(effectImg);
                } else if (effect == 6) {
                    picDownloadBean.setPicStatus(6);
                    picDownloadBean.setPicPath("");
                }
                if (i == currentPosition) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
        MethodTrace.exit(105553);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(105534);
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the edited path into onDownloadResult as an effect-5 result. The bean whose id
        // equals the returned value gets the new path, and the page refreshes if it is current.
        // data must be non-null here.
        if (requestCode == 1806 && resultCode == 1) {
            int index = data.getIntExtra("extra_edit_photo_index", -1);
            String imagePath = data.getStringExtra("extra_edit_photo_path");
            this.editClipped = data.getBooleanExtra("extra_edit_is_clipped", false);
            this.onDownloadResult(5, index, imagePath);
        }
        MethodTrace.exit(105534);
    }

    private void onDeleteDialogButton(int which, TipsDialog dialog) {
        MethodTrace.enter(105560);
        dialog.dismiss();
        // 按钮 2 为确认删除
        if (which == TipsDialog.BUTTON_CONFIRM) {
            requestDelete();
        }
        MethodTrace.exit(105560);
    }

    private Unit onScreenSaverCheckResult(Integer checkoutResult, Integer currentListType, Integer currentPicId) {
        MethodTrace.enter(105559);
        // Zero moves on to setting the picture. Any other code ends the chain with that code's
        // error message.
        if (checkoutResult == 0) {
            setScreenSaverPic(currentListType, currentPicId);
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(checkoutResult));
        }
        // Returns Unit because this serves as a Kotlin function callback.
        Unit mbinding = Unit.INSTANCE;
        MethodTrace.exit(105559);
        return mbinding;
    }

    private Unit onScreenSaverSetResult(int currentPicId, Integer errorCode) {
        MethodTrace.enter(105558);
        // On success, the id received from the check step is passed on as the status of the image
        // override request.
        if (errorCode == 0) {
            requestImageOverride(currentPicId);
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit binding = Unit.INSTANCE;
        MethodTrace.exit(105558);
        return binding;
    }

    private Unit onImageOverrideResult(Integer errorCode) {
        MethodTrace.enter(105557);
        // Final step, so the loading indicator is dismissed whatever the outcome.
        dismissLoading();
        if (errorCode == 0) {
            showToast(getString(StringRes.setScreenSaverSuccess));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit binding = Unit.INSTANCE;
        MethodTrace.exit(105557);
        return binding;
    }

}
