/*
 * Lets the user edit the time periods, weekdays and permission mask of one device share, and then
 * either submit the change or cancel the share. start() puts a ShareInfoDeviceBean and a
 * device-manage flag into the intent. onCreate reads them in initFragments, builds a period
 * fragment and a permission fragment from the bean, and initViews places both fragments and sets
 * up the title bar. The confirm button and the cancel-share dialog both copy the fragments'
 * current values back into the same bean before sending a request through ShareManagerImpl.
 * handleShareResult closes the screen on result 0 and shows an error message for any other result.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;
import app.binding3.ScrollTitleBinding;
import app.model2.PageIndex;
import app.res.ids3.AttrIds;
import app.res.ids3.ColorResIds;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;

import androidx.viewbinding.ViewBinding;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

import kotlin.Unit;

public class ShareSettingPeriodAndPermissionActivity extends CommonBaseActivity {
    public TitleBar titleBar;
    public TextView cancelShareView;

    /**
     * Built in initFragments and replaced by the restored instance in showPeriodFragment when one
     * exists. Both submit paths read the user's periods and weekdays from it.
     */
    public ShareSettingPeriodFragment periodFragment;
    public ShareSettingPermissionFragment permissionFragment;

    /**
     * Received bean that is edited in place: the submit methods write the chosen periods, weekdays
     * and permissions into it and send it as the single element of the request array.
     */
    public ShareInfoDeviceBean shareInfoBean;
    /**
     * Read with a default of true when the extra is absent. It picks what the title shows and
     * which message the cancel dialog uses.
     */
    public boolean isDeviceManage;

    /**
     * Starts the screen for a result with request code 817, so the caller receives the code set in
     * handleShareResult. The enter/hold animation pair is reversed by the hold/exit pair in
     * finish.
     */
    public static void start(Activity activity, ShareInfoDeviceBean shareInfoBean, boolean isDeviceManage) {
        MethodTrace.begin(24347);
        Intent intent = new Intent(activity, ShareSettingPeriodAndPermissionActivity.class);
        intent.putExtra("share_common_share_info_bean", shareInfoBean);
        intent.putExtra("is_device_manage", isDeviceManage);
        activity.startActivityForResult(intent, 817);
        activity.overridePendingTransition(AttrIds.enterAnim, AttrIds.holdAnim);
        MethodTrace.end(24347);
    }

    /**
     * True when recoverAndFinish ended onCreate early. It is kept so that onDestroy can hand it to
     * restoreActivity.
     */
    public boolean blockedByCheck;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(24348);
        ScrollTitleBinding binding = inflateViewBinding();
        MethodTrace.end(24348);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(24254);
        // When recovery takes over, onCreate returns before super.onCreate and before any fragment
        // or view is set up, so later code cannot rely on those fields existing.
        blockedByCheck = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (blockedByCheck == true) {
            MethodTrace.end(24254);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((ScrollTitleBinding) getBinding()).getRoot());

        // initFragments must run first, because initViews adds the fragments it creates and reads
        // shareInfoBean for the title.
        initFragments();
        initViews();
        MethodTrace.end(24254);
    }

    public ScrollTitleBinding inflateViewBinding() {
        MethodTrace.begin(24251);
        ScrollTitleBinding binding = ScrollTitleBinding.inflate(getLayoutInflater());
        MethodTrace.end(24251);
        return binding;
    }

    public final void initFragments() {
        MethodTrace.begin(24281);
        shareInfoBean = getIntent().getParcelableExtra("share_common_share_info_bean");
        isDeviceManage = getIntent().getBooleanExtra("is_device_manage", true);
        // The period fragment gets the bean's period list and weekday mask as its arguments.
        periodFragment = ShareSettingPeriodFragment.newInstance(shareInfoBean.getPeriods(), shareInfoBean.getWeekdays());
        // Cover info for the shared device is looked up by cloud device ID and channel, and it
        // decides the permission fragment mode below.
        DeviceForCover devInfoSharePriCloud = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(shareInfoBean.getShareDevice().getCloudDeviceID(), 0, shareInfoBean.getShareDevice().getChannelID());
        int shareSettingPermission = shareInfoBean.getPermissions();
        // This mask starts from the device's disabled permissions and is adjusted twice before it
        // goes to the permission fragment. Example: with disabled 0x804 and granted 0x801, the
        // 0x800 bit is cleared, giving 0x004; sharing to VMS then ORs in 4, which leaves 0x004.
        int hidePermission = shareInfoBean.getShareDevice().getDisabledPermissions();
        boolean isMfUp = ((shareSettingPermission & 0x800) == 0x800);

        // an already granted 0x800 permission stays editable
        if (isMfUp) {
            hidePermission = hidePermission & ~0x800;
        }
        // sharing to VMS disables permission 4
        if (shareInfoBean.isShareToVMS()) {
            hidePermission = hidePermission | 4;
        }
        // The battery doorbell test comes first, so a device that would pass both checks gets the
        // battery doorbell mode. Any other device uses the two-argument factory.
        if (devInfoSharePriCloud.isBatteryDoorbell()) {
            permissionFragment = ShareSettingPermissionFragment.newInstance(shareSettingPermission, hidePermission, ShareSettingPermissionChooseActivity.MODE_BATTERY_DOORBELL);
        } else if (devInfoSharePriCloud.isDoorbell()) {
            permissionFragment = ShareSettingPermissionFragment.newInstance(shareSettingPermission, hidePermission, ShareSettingPermissionChooseActivity.MODE_DOORBELL);
        } else {
            permissionFragment = ShareSettingPermissionFragment.newInstance(shareSettingPermission, hidePermission);
        }
        MethodTrace.end(24281);
    }

    public final void initViews() {
        MethodTrace.begin(24296);
        titleBar = findViewById(TextResIds.settingTitleBar);
        // Title choice: in device-manage mode, the device name. Otherwise the sharer's contact
        // name when it is non-empty and the share is not to VMS, or else the sharer's account ID.
        String centerText = shareInfoBean.getShareDevice().getName();
        if (!isDeviceManage) {
            if (!TextUtils.isEmpty(shareInfoBean.getSharer().getContactName()) && !shareInfoBean.isShareToVMS()) {
                centerText = shareInfoBean.getSharer().getContactName();
            } else {
                centerText = shareInfoBean.getSharer().getTPLinkID();
            }
        }
        // The left and right title texts register this activity as their listener, so both clicks
        // arrive in onClick.
        titleBar.updateLeftImage(0, null)
                .updateLeftText(getString(ImageResIds.cancel), this)
                .updateCenterText(centerText, true, 0, null)
                .updateRightText(getString(ImageResIds.confirm), ContextCompat.getColor(this, ColorResIds.titleRightTextColor), this);
        cancelShareView = findViewById(TextResIds.cancelShareText);
        cancelShareView.setOnClickListener(this);

        // Each fragment is added unless a restored one with its tag exists, which is then reused.
        // The fragments were built in initFragments just before, so they are not null here.
        showPeriodFragment();
        showPermissionFragment();
        MethodTrace.end(24296);
    }

    public final void showPeriodFragment() {
        MethodTrace.begin(24301);
        // Reassigning the field matters because the submit methods read values from
        // periodFragment, so it must point at the fragment actually on screen. The freshly built
        // instance is then left unused.
        if (getSupportFragmentManager().findFragmentByTag("period_tag") instanceof ShareSettingPeriodFragment) {
            periodFragment = (ShareSettingPeriodFragment) getSupportFragmentManager().findFragmentByTag("period_tag");
            MethodTrace.end(24301);
            return;
        }
        FragmentTransaction periodFt = getSupportFragmentManager().beginTransaction();
        periodFt.add(TextResIds.periodContainer, periodFragment, "period_tag");
        periodFt.commit();
        MethodTrace.end(24301);
    }

    public final void showPermissionFragment() {
        MethodTrace.begin(24305);
        // Same rule as showPeriodFragment, applied to the permission fragment under its own tag.
        if (getSupportFragmentManager().findFragmentByTag("permission_tag") instanceof ShareSettingPermissionFragment) {
            permissionFragment = (ShareSettingPermissionFragment) getSupportFragmentManager().findFragmentByTag("permission_tag");
            MethodTrace.end(24305);
            return;
        }
        FragmentTransaction permissionFt = getSupportFragmentManager().beginTransaction();
        permissionFt.add(TextResIds.permissionContainer, permissionFragment, "permission_tag");
        permissionFt.commit();
        MethodTrace.end(24305);
    }

    @Override
    public void finish() {
        MethodTrace.begin(24259);
        // The transition is set after super.finish so that closing uses the hold/exit animations,
        // reversing the pair chosen in start.
        super.finish();
        overridePendingTransition(AttrIds.holdAnim, AttrIds.exitAnim);
        MethodTrace.end(24259);
    }

    @Override
    public void onClick(View content) {
        MethodTrace.begin(24312);
        TrackProxy.INSTANCE.onViewClicked(content);
        // The click is reported to TrackProxy and to the base class before this screen dispatches
        // on the view id; ids not matched below do nothing here.
        super.onClick(content);
        int id = content.getId();
        if (id == TextResIds.titleBarLeftText) {
            onBackPressed();
        } else if (id == TextResIds.titleBarRightText) {
            submitShareSettingsWithCallback();
        } else if (id == TextResIds.cancelShareText) {
            showCancelDialog();
        }
        MethodTrace.end(24312);
    }

    public final void showCancelDialog() {
        MethodTrace.begin(24327);
        // Uses the contact name when it is non-empty, otherwise the sharer's account ID.
        String contentName = TextUtils.isEmpty(shareInfoBean.getSharer().getContactName()) ? shareInfoBean.getSharer().getTPLinkID() : shareInfoBean.getSharer().getContactName();

        // Device-manage mode names the contact in the message, otherwise the device. Button 1 only
        // closes the dialog, and button 2 starts the share cancellation.
        TipsDialog dialog = TipsDialog
                .newInstance(isDeviceManage ? getString(ImageResIds.cancelShareWithContactMessage, contentName)
                                : getString(ImageResIds.cancelShareOfDeviceMessage, shareInfoBean.getShareDevice().getName()),
                                null, false, false)
                .addButton(1, getString(ImageResIds.cancel))
                .addButton(2, getString(ImageResIds.cancelShare), ColorResIds.cancelShareButtonColor);

        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int index, TipsDialog tipsDialog) {
                MethodTrace.begin(24218);
                // The dialog closes for either button before index 2 triggers the cancel request.
                tipsDialog.dismiss();
                if (index == 2) {
                    ShareSettingPeriodAndPermissionActivity.confirmSubmitShareSettings(ShareSettingPeriodAndPermissionActivity.this);
                }
                MethodTrace.end(24218);
            }
        });
        dialog.show(getSupportFragmentManager(), "cancel_share_info_tag");
        MethodTrace.end(24327);
    }

    public final void submitShareSettingsWithCallback() {
        MethodTrace.begin(24317);
        if (shareInfoBean == null) {
            MethodTrace.end(24317);
            return;
        }

        // Copies the fragments' current values into the bean so the request carries the user's
        // edits.
        shareInfoBean.setPeriods(periodFragment.getPeriods());
        shareInfoBean.setWeekdays(periodFragment.getSelectedWeekdays());
        shareInfoBean.setPermissions(permissionFragment.getSelectedPermissionValue());
        // Loading is shown before the request, and handleShareResult dismisses it for both success
        // and failure.
        showLoading(null);
        // Sends a modify request with a one-element array; the lambda forwards the integer result
        // to onShareResultReceived.
        ShareManagerImpl.Companion.getInstance().shareReqModifyDeviceShareInfo(new ShareInfoDeviceBean[]{shareInfoBean}, result -> onShareResultReceived(result));
        MethodTrace.end(24317);
    }

    /**
     * Adapts the callback's Integer result to handleShareResult and returns Unit.INSTANCE, as the
     * Kotlin function type requires.
     */
    private Unit onShareResultReceived(Integer result) {
        MethodTrace.begin(24351);
        handleShareResult(result);
        Unit obj = Unit.INSTANCE;
        MethodTrace.end(24351);
        return obj;
    }

    public final void handleShareResult(int result) {
        MethodTrace.begin(24342);
        // Result 0 counts as success: a PageIndex(0) event is posted,
        // BaseShareDeviceDetailActivity.reopen gets the shared device, result code 1 is returned
        // to start's caller and the screen closes. Any other code becomes a toast with the message
        // TPNetworkContext gives for it.
        dismissLoading();
        if (result == 0) {
            BaseApplication.instance
                    .getBusManager()
                    .postEvent(new PageIndex(0));
            BaseShareDeviceDetailActivity.reopen(this, shareInfoBean.getShareDevice());
            setResult(1);
            finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
        MethodTrace.end(24342);
    }

    /**
     * Called from the cancel dialog's button 2 through confirmSubmitShareSettings. Like the
     * confirm path, it first copies the fragment values into the bean. It then sends a cancel
     * request and leaves showing the loading state to the callback's onLoading.
     */
    public final void submitShareSettings() {
        MethodTrace.begin(24334);
        if (shareInfoBean == null) {
            MethodTrace.end(24334);
            return;
        }

        shareInfoBean.setPeriods(periodFragment.getPeriods());
        shareInfoBean.setWeekdays(periodFragment.getSelectedWeekdays());
        shareInfoBean.setPermissions(permissionFragment.getSelectedPermissionValue());
        // onFinish routes to handleShareResult, so this request ends the same way as the modify
        // request: close on 0, toast otherwise.
        ShareManagerImpl.Companion.getInstance().shareReqCancelDeviceShareInfo(true, new ShareInfoDeviceBean[]{shareInfoBean}, new ShareReqCallback() {
            @Override
            public void onLoading() {
                MethodTrace.begin(24232);
                showLoading(null);
                MethodTrace.end(24232);
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.begin(24235);
                ShareSettingPeriodAndPermissionActivity.onShareFinished(ShareSettingPeriodAndPermissionActivity.this, errorCode);
                MethodTrace.end(24235);
            }
        });
        MethodTrace.end(24334);
    }

    /**
     * Static bridge the anonymous callback uses to call handleShareResult on the given activity.
     */
    public static void onShareFinished(ShareSettingPeriodAndPermissionActivity activity, int errorCode) {
        MethodTrace.begin(24356);
        activity.handleShareResult(errorCode);
        MethodTrace.end(24356);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(24359);
        // Given the flag from onCreate, restoreActivity decides whether super.onDestroy is
        // skipped.
        boolean shouldReturn = AppRecoveryUtils.INSTANCE.restoreActivity(this, blockedByCheck);
        if (shouldReturn) {
            MethodTrace.end(24359);
            return;
        }
        super.onDestroy();
        MethodTrace.end(24359);
    }

    /**
     * Static bridge from the dialog listener into submitShareSettings.
     */
    public static void confirmSubmitShareSettings(ShareSettingPeriodAndPermissionActivity activity) {
        MethodTrace.begin(24354);
        activity.submitShareSettings();
        MethodTrace.end(24354);
    }

    /**
     * Left empty; setup happens in onCreate through initFragments and initViews.
     */
    @Override
    public void initView() {}

}
