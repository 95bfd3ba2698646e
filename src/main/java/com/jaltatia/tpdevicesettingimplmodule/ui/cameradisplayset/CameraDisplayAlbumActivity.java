/*
 * Hosts the album pages for one device, swapping between an album-set page and a picture-delete
 * page in a single fragment container. A caller starts it for a result with a device id and list
 * type, which are read from the intent before the first page is shown. The picture list and
 * selected count live here so that both fragments read and update the same objects. When the
 * recovery helper decides to finish it, onCreate returns early and onDestroy passes that decision
 * back to the helper. Otherwise, on destroy it releases the picture downloader kept for the same
 * device id and list type.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import app.res.ViewIds;

import java.util.ArrayList;

import androidx.viewbinding.ViewBinding;
import ui.binding2.FrameContainerBinding;

import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;

@Route(path = "/DeviceSetting/CameraDisplayAlbumActivity")
public class CameraDisplayAlbumActivity extends CommonBaseActivity {

    /**
     * Uses request code 1801, so the calling fragment's onActivityResult gets the result under
     * that code.
     */
    public static void startForResult(Fragment f, String did, int listType) {
        MethodTrace.enter(105324);
        Intent i = new Intent(f.getActivity(), CameraDisplayAlbumActivity.class);
        i.putExtra("extra_device_id", did);
        i.putExtra("extra_list_type", listType);
        f.startActivityForResult(i, 1801);
        MethodTrace.exit(105324);
    }

    public String deviceId;
    public int listType;
    /**
     * Shared with the delete fragment, which removes deleted pictures from this list in place.
     */
    public ArrayList<PicDownloadBean> picList;
    /**
     * Set by the delete fragment, after a successful delete, to the number of positions it had
     * selected.
     */
    public int selectedCount;
    /**
     * True when the recovery helper finished the activity in onCreate; onDestroy passes it on so
     * that teardown matches.
     */
    public boolean shouldFinish;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(105325);
        FrameContainerBinding binding = inflateBinding();
        MethodTrace.exit(105325);
        return binding;
    }

    @Override
    public void initView() {
    }

    /**
     * Starts the picture list empty and the count at zero on every call; a missing list type
     * becomes -1.
     */
    public final void initIntentData() {
        MethodTrace.enter(105319);
        deviceId = getIntent().getStringExtra("extra_device_id");
        listType = getIntent().getIntExtra("extra_list_type", -1);
        picList = new ArrayList<>();
        selectedCount = 0;
        MethodTrace.exit(105319);
    }

    public FrameContainerBinding inflateBinding() {
        MethodTrace.enter(105317);
        FrameContainerBinding binding = FrameContainerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(105317);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(105316);
        // When this returns true, onCreate returns before super.onCreate, so no intent data,
        // content view or fragment is set up.
        shouldFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldFinish) {
            MethodTrace.exit(105316);
            return;
        }
        super.onCreate(savedInstanceState);
        // The intent is read before initContent so the fragments shown there can get the device id
        // and list type through the getters.
        initIntentData();
        setContentView(((FrameContainerBinding) getBinding()).getRootLayout());
        initContent();
        MethodTrace.exit(105316);
    }

    public final void initContent() {
        MethodTrace.enter(105320);
        showAlbumSetFragment();
        MethodTrace.exit(105320);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(105318);
        // If the recovery helper handles the teardown, super.onDestroy and the downloader release
        // are both skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(105318);
            return;
        }
        super.onDestroy();
        CameraPicDownloader.getOrCreate(deviceId, listType).release();
        MethodTrace.exit(105318);
    }

    /**
     * Reuses a delete fragment already registered under its tag. It is added to the back stack so
     * that Back, or the fragment's own popBackStack after a delete, returns to the album-set page.
     */
    public void showDelFragment() {
        MethodTrace.enter(105322);
        String tag = CameraDisplayDelFragment.TAG;
        CameraDisplayDelFragment delFragment = (CameraDisplayDelFragment)
                getSupportFragmentManager().findFragmentByTag(tag);
        if (delFragment == null) {
            delFragment = CameraDisplayDelFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, delFragment, tag)
                .addToBackStack(tag)
                .commit();
        MethodTrace.exit(105322);
    }

    /**
     * Not added to the back stack, because this is the base page the delete page returns to.
     */
    public void showAlbumSetFragment() {
        MethodTrace.enter(105321);
        String tag = CameraDisplayAlbumSetFragment.TAG;
        CameraDisplayAlbumSetFragment fragment = (CameraDisplayAlbumSetFragment)
                getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = CameraDisplayAlbumSetFragment.newInstance();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.fragment_container, fragment, tag)
                .commit();
        MethodTrace.exit(105321);
    }

    /**
     * Returns the device id taken from the intent extra.
     */
    public String getCloudDeviceId() {
        return deviceId;
    }

    public int getListType() {
        return listType;
    }
}
