/*
 * Runs the people album capture setting screen: one switch row whose state comes from a
 * PeopleAlbumViewModel scoped to this activity. Callers start it with startPeopleAlbumSetting, and
 * initData hands the inherited deviceId, channelId and listType to the view model. A switch tap
 * goes through onItemSwitchClicked, which either requests the status off or checks the SD card and
 * record plan before requesting it on. Results come back through the status live data, which moves
 * the switch and sets result code 1. On destroy, unless the recovery helper intercepts, the
 * gallery status download tag is reset.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.filelistplaybackimpl.facemanage.BaseSdcardSettingActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;

import app.track2.TrackProxy;
import app.ui.binding6.SettingItemBinding;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;

/**
 * Listens to its own switch row, and only switch taps lead to any action.
 */
public class PeopleAlbumSettingActivity extends BaseSdcardSettingActivity implements SettingItemView.OnItemViewClickListener {
    /**
     * Simple class name, also used as the fragment tag for the tips dialog.
     */
    public final String TAG;
    public SettingItemView switchItemView;
    /**
     * Set in onCreate from the recovery helper; when true, onCreate skips super.onCreate and
     * onDestroy passes the flag back to restoreActivity.
     */
    public boolean isIntercepted;

    public PeopleAlbumSettingActivity() {
        MethodTrace.enter(88872);
        TAG = this.getClass().getSimpleName();
        MethodTrace.exit(88872);
    }

    public static void startPeopleAlbumSetting(Activity activity, String deviceId, int channelId, int listType) {
        MethodTrace.enter(88886);
        Intent intent = new Intent(activity, PeopleAlbumSettingActivity.class);
        intent.putExtra("extra_cloud_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        // Request code 1902 lets the caller match the result; result code 1 is set in
        // updateSwitchState once any status value has been observed.
        activity.startActivityForResult(intent, 1902);
        MethodTrace.exit(88886);
    }

    public SettingItemBinding inflateBinding() {
        MethodTrace.enter(88873);
        SettingItemBinding inflate = SettingItemBinding.inflate(getLayoutInflater());
        MethodTrace.exit(88873);
        return inflate;
    }

    public PeopleAlbumViewModel createViewModel() {
        MethodTrace.enter(88874);
        // A provider scoped to this activity returns the same instance for repeat calls within its
        // lifetime.
        PeopleAlbumViewModel peopleAlbumViewModel = new ViewModelProvider(this).get(PeopleAlbumViewModel.class);
        MethodTrace.exit(88874);
        return peopleAlbumViewModel;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(88875);
        // If the recovery helper handles teardown, the method returns before submitPathList and
        // super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.isIntercepted)) {
            MethodTrace.exit(88875);
            return;
        }
        submitPathList();
        super.onDestroy();
        MethodTrace.exit(88875);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MethodTrace.enter(88877);
        TitleBar titleBar = (TitleBar) findViewById(IdRes.factory_manage_setting_title_bar);
        titleBar.updateCenterText(getString(StringRes.people_album_photo_capture_setting));
        // The back icon reports the click to the tracker, then closes the screen.
        titleBar.findViewById(IdRes.ivLeftIcon1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(88867);
                TrackProxy.instance.onViewClicked(view);
                PeopleAlbumSettingActivity.this.finish();
                MethodTrace.exit(88867);
            }
        });
        this.switchItemView = (SettingItemView) findViewById(IdRes.people_album_capture_switch_item_view);
        // The switch starts out matching the view model's cloud-storage flag; later changes arrive
        // only through updateSwitchState.
        this.switchItemView.setSingleLineWithSwitchStyle(((PeopleAlbumViewModel) getViewModel()).getHasCloudStorage()).setOnItemViewClickListener(this);
        MethodTrace.exit(88877);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(88878);
        // Base data setup runs first; the view model is then given the device, channel and list
        // type.
        super.initData(savedInstanceState);
        ((PeopleAlbumViewModel) getViewModel()).initData(this.deviceId, this.channelId, this.listType);
        MethodTrace.exit(88878);
    }

    /**
     * Runs for each value the status live data emits, so any emitted result, true or false, sets
     * result code 1.
     */
    private void updateSwitchState(Boolean enable) {
        MethodTrace.enter(88890);
        setResult(1);
        this.switchItemView.updateSwitchStatus(enable);
        MethodTrace.exit(88890);
    }

    @Override
    public void initObserver() {
        MethodTrace.enter(88879);
        super.initObserver();
        ((PeopleAlbumViewModel) getViewModel()).getStatusSetResultLiveData().observe(this, enable -> updateSwitchState(enable));
        MethodTrace.exit(88879);
    }

    @Override
    public void showDisableRecordDialog() {
        MethodTrace.enter(88881);
        // Button tag 2 opens the record plan setting and tag 1 only cancels; both close the
        // dialog.
        TipsDialog.newInstance(getString(StringRes.people_album_channel_not_record), "", false, false).addButton(2, getString(StringRes.record_plan_go_enable)).addButton(1, getString(StringRes.camera_setting_cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int tag, TipsDialog tipsDialog) {
                MethodTrace.enter(88869);
                if (tag == 2) {
                    PeopleAlbumSettingActivity.this.jumpToRecordPlanSetting();
                }
                tipsDialog.dismiss();
                MethodTrace.exit(88869);
            }
        }).show(getSupportFragmentManager(), this.TAG);
        MethodTrace.exit(88881);
    }

    public final void submitPathList() {
        MethodTrace.enter(88876);
        ArrayList<String> arrayList = new ArrayList<>();
        // A one-element list holding the gallery status tag, whose downloads the view model is
        // asked to reset.
        arrayList.add(PeopleAlbumViewModel.Companion.getGalleryStatusTag());
        ((PeopleAlbumViewModel) getViewModel()).resetDownloadTags(arrayList);
        MethodTrace.exit(88876);
    }

    /**
     * Taps on the row body are ignored; only the switch matters.
     */
    @Override
    public void onItemViewClicked(SettingItemView item) {
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        MethodTrace.enter(88885);
        if (settingItemView.getId() == IdRes.people_album_capture_switch_item_view) {
            // With the cloud flag true the switch asks for false. With it false, a failing SD card
            // check does nothing, an enabled record plan asks for true, and a disabled plan shows
            // the dialog instead.
            if (((PeopleAlbumViewModel) getViewModel()).getHasCloudStorage()) {
                ((PeopleAlbumViewModel) getViewModel()).requestSetGalleryStatus(false);
            } else if (checkSdcardStatus()) {
                if (this.recordPlanInfo.isRecordPlanEnable()) {
                    ((PeopleAlbumViewModel) getViewModel()).requestSetGalleryStatus(true);
                } else {
                    showDisableRecordDialog();
                }
            }
        }
        MethodTrace.exit(88885);
    }

    @Override
    public BaseUiViewModel createPresenter() {
        MethodTrace.enter(88888);
        PeopleAlbumViewModel createViewModel = createViewModel();
        MethodTrace.exit(88888);
        return createViewModel;
    }

    @Override
    public ViewBinding createViewBinding() {
        MethodTrace.enter(88889);
        SettingItemBinding inflateBinding = inflateBinding();
        MethodTrace.exit(88889);
        return inflateBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(88891);
        // When the recovery helper intercepts, super.onCreate is never called and the flag is kept
        // for onDestroy.
        this.isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.isIntercepted) {
            MethodTrace.exit(88891);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(88891);
    }
}
