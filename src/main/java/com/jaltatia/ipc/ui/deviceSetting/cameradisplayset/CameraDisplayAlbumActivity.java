/*
 * Hosts the camera display album screen, which opens on an album-set fragment and can swap in a
 * delete fragment, both in R.id.fragment_layout. A fragment launches it with a device id and list
 * type. onCreate reads those values first, then shows the album-set fragment. Public fields and
 * getters expose the device id, list type, a ParamBean list and a current index. onDestroy
 * releases the AlbumRecordManager entry keyed by the same device id and list type.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;

import java.util.ArrayList;

public class CameraDisplayAlbumActivity extends BaseActivity{
    public ArrayList<ParamBean> paramBeans;
    private long deviceId;
    private int listType;
    public int currentIndex;

    /**
     * Starting through the fragment with request code 1801 sends the result to that fragment's
     * onActivityResult, not the host activity's.
     */
    public static void start(BaseFragment fragment, long deviceId, int listType) {

        Intent intent = new Intent(fragment.getActivity(), CameraDisplayAlbumActivity.class);

        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        fragment.startActivityForResult(intent, 1801);
    }

    private void initParams(){
        Intent intent = getIntent();
        // A missing extra leaves -1 for both the device id and the list type.
        deviceId = intent.getLongExtra("extra_device_id", -1);
        listType = intent.getIntExtra("extra_list_type", -1);
        // Every creation starts with an empty list and index 0, and nothing is restored from
        // savedInstanceState.
        paramBeans = new ArrayList<>();
        currentIndex = 0;
    }

    public long getDeviceId(){
        return deviceId;
    }

    public int getListType(){
        return listType;
    }

    public void showDelFragment(){
        // An instance already held under the tag is reused, so only one delete fragment exists.
        CameraDisplayDelFragment cameraDisplayDelFragment = (CameraDisplayDelFragment) getSupportFragmentManager().findFragmentByTag(CameraDisplayDelFragment.TAG);
        if(cameraDisplayDelFragment == null) {
            cameraDisplayDelFragment = CameraDisplayDelFragment.newInstance();
        }
        // Unlike the album-set transaction, this one joins the back stack, so Back pops the delete
        // fragment and restores the album-set view.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_layout, cameraDisplayDelFragment, CameraDisplayDelFragment.TAG)
                .addToBackStack(CameraDisplayDelFragment.TAG)
                .commit();
    }

    public void showAlbumSetFragment() {
        CameraDisplayAlbumSetFragment cameraDisplayAlbumSetFragment = (CameraDisplayAlbumSetFragment) getSupportFragmentManager().findFragmentByTag(CameraDisplayAlbumSetFragment.TAG);
        if(cameraDisplayAlbumSetFragment == null) {
            cameraDisplayAlbumSetFragment = CameraDisplayAlbumSetFragment.newInstance();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_layout, cameraDisplayAlbumSetFragment, CameraDisplayAlbumSetFragment.TAG)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before the first fragment transaction, which runs in
        // initFragments.
        initParams();
        setContentView(R.layout.activity_camera_display_album);
        initFragments();
    }

    private void initFragments(){
        showAlbumSetFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the album data held for this device and list type
        AlbumRecordManager.getInstance(deviceId, listType).release();
    }
}
