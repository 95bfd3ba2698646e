/*
 * Shows five share permissions as a checkable, non-scrolling list and converts between the
 * adapter's list-position masks and permission bit flags. The constructor fixes the label order
 * and each label's flag (1, 2, 8, 4, 16), so position and flag differ for the middle entries. A
 * factory method stores the starting flags, the flags to disable and optionally a device type.
 * onCreateView turns those flags into position masks for the adapter, and getSelectedPermissions
 * turns the checked positions back into flags.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSettingPermissionFragment extends BaseFragment {

    private PermissionAdapter<String> adapter;
    /**
     * Keyed by localized label in insertion order; two labels resolving to the same string would
     * collapse into one entry, keeping the later flag and shortening the list.
     */
    private LinkedHashMap<String, Integer> permissionValues = new LinkedHashMap<>(5);
    /**
     * An item's index here is its bit position in the adapter's masks.
     */
    private ArrayList<String> permissionLabels;

    public ShareSettingPermissionFragment() {
        // Reads the application singleton, so it must be set before this fragment is constructed,
        // including when the system recreates it.
        Application app = IPCApplication.instance;
        permissionValues.put(app.getString(R.string.share_setting_permission_vidio_pre), 1);
        permissionValues.put(app.getString(R.string.share_setting_permission_video_record), 2);
        permissionValues.put(app.getString(R.string.share_setting_permission_voice_talk), 8);
        permissionValues.put(app.getString(R.string.share_setting_permission_msg_alarm), 4);
        permissionValues.put(app.getString(R.string.share_setting_permission_holder_controll), 16);
        permissionLabels = new ArrayList<>(permissionValues.size());
        for (String i: permissionValues.keySet()) {
            permissionLabels.add(i.toString());
        }
    }

    public static ShareSettingPermissionFragment newInstance(int permission, int disableMode){
        ShareSettingPermissionFragment fragment = new ShareSettingPermissionFragment();
        Bundle args = new Bundle();
        args.putInt("setting_permission_value", permission);
        args.putInt("setting_permission_disable_value", disableMode);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareSettingPermissionFragment newInstanceWithDeviceType(int permission, int disableMode, int devicesType){
        ShareSettingPermissionFragment fragment = new ShareSettingPermissionFragment();
        Bundle args = new Bundle();
        args.putInt("setting_permission_value", permission);
        args.putInt("setting_permission_disable_value", disableMode);
        args.putInt("setting_permission_share_devices_type", devicesType);
        fragment.setArguments(args);
        return fragment;
    }

    // Converts a mask of list positions into a mask of permission flags.
    private int indexMaskToPermissions(int indexMask) {
        int mask = 0;
        for (int i = 0; i < permissionLabels.size(); ++i) {
            // Tests bit i; e.g. indexMask 5 (positions 0 and 2) gives flags 1 | 8 = 9.
            if ((indexMask >> i) % 2 != 0) {
                mask |= permissionValues.get(permissionLabels.get(i));
            }
        }
        return mask;
    }

    // Converts a mask of permission flags into a mask of list positions.
    private int permissionsToIndexMask(int permissions) {
        int indexMask = 0;
        for (Map.Entry<String, Integer> e: permissionValues.entrySet()) {
            // The label is always found because the list holds the same keys; e.g. permissions 4
            // matches the fourth label, index 3, setting bit 8.
            int idx = permissionLabels.indexOf(e.getKey());
            if (idx >= 0 && ((e.getValue() & permissions) != 0)) {
                indexMask |= 1 << idx;
            }
        }
        return indexMask;
    }

    public int getSelectedPermissions() {
        if (adapter == null) {
            // Before onCreateView has built the adapter, this falls back to flag 1, the first
            // label's flag.
            return 1;
        }
        int indexMask = adapter.getCheckedIndexMask();
        return indexMaskToPermissions(indexMask);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The defaults match the fallback of flag 1 and no disabled items.
        int permission = getArguments().getInt("setting_permission_value", 1);
        int disableMode = getArguments().getInt("setting_permission_disable_value", 0);
        // With no device type stored this reads 0, and one column is used unless the value equals
        // MODE_ALL.
        int devicesType = getArguments().getInt("setting_permission_share_devices_type");
        View v = inflater.inflate(R.layout.fragment_share_setting_permission, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.fragment_share_setting_permission_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off, so the list never scrolls by itself.
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        int columnNum = 1;
        if (devicesType == ShareSettingPermissionChooseActivity.MODE_ALL) {
            columnNum = 3;
        }
        // Both the checked and the disabled sets reach the adapter as position masks, so callers
        // pass them as permission flags.
        adapter = new PermissionAdapter<>(permissionLabels, inflater, permissionsToIndexMask(permission), columnNum, permissionsToIndexMask(disableMode));
        recyclerView.setAdapter(adapter);
        return v;
    }
}
