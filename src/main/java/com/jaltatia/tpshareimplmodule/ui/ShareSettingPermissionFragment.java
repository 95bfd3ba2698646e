/*
 * Shows a fixed, non-scrolling list of permission rows the user can check, and converts between
 * permission flag values (0x01, 0x02, 0x04, 0x08, 0x10, 0x0800) and the adapter's mask, in which
 * bit i means row i. The constructor builds the label-to-flag map and a row list in the same
 * order. The factory methods store the initial value, a second mask and optionally a device type
 * as arguments. onCreateView turns these into row masks for the adapter, and
 * getSelectedPermissionValue turns the checked rows back into flags; checking the 0x0800 row waits
 * for a confirmation dialog.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.adapter.TextCheckRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import shareres.ShareIds;
import sharemodule.ShareStrings;

import binding.PermissionBinding;

import tracelog.MethodTrace;

public class ShareSettingPermissionFragment extends CommonBaseFragment implements
        TextCheckRecyclerViewAdapter.OnItemCheckedListener {
    /**
     * Argument keys read back in onCreateView; a missing value falls back to 0x01 for the
     * selection and to 0 for the other two.
     */
    private static final String PERMISSION_VALUE_BUNDLE = "setting_permission_value";
    private static final String PERMISSION_DISABLE_BUNDLE = "setting_permission_disable_value";
    private static final String PERMISSION_SHARE_DEVICES_TYPE = "setting_permission_share_devices_type";

    /**
     * Null until onCreateView builds it; it holds the checked state as a mask in which bit i
     * stands for row i of permissionLabels.
     */
    public TextCheckRecyclerViewAdapter adapter;

    /**
     * Rows in display order; an index here is both the adapter position and the bit number in the
     * adapter's masks.
     */
    public final ArrayList<Pair<String, String>> permissionLabels;
    /**
     * Maps each row's label pair to its permission flag, and insertion order fixes the row order,
     * so 0x04 comes fifth, after 0x10. Keys compare by both strings of the pair, so two entries
     * whose resolved strings were equal would merge into one row that keeps the first position but
     * the later flag.
     */
    public final LinkedHashMap<Pair<String, String>, Integer> permissionBits;

    public ShareSettingPermissionFragment() {
        MethodTrace.begin(24817);
        permissionBits = new LinkedHashMap<>(5);
        // Strings are resolved through the application instance because a fragment has no context
        // of its own while it is being constructed.
        Context context = BaseApplication.instance;
        permissionBits.put(new Pair<>(context.getString(ShareStrings.permission1Label), ""),
                0x01);
        permissionBits.put(new Pair<>(context.getString(ShareStrings.permission2Label), ""),
                0x02);
        permissionBits.put(new Pair<>(context.getString(ShareStrings.permission8Label), ""),
                0x08);
        permissionBits.put(new Pair<>(context.getString(
                ShareStrings.permission16Label), ""), 0x10);
        permissionBits.put(new Pair<>(context.getString(
                ShareStrings.permission4Label), ""), 0x04);
        // the last entry carries a description as the second part of the pair
        permissionBits.put(new Pair<>(context.getString(ShareStrings.permission2048Label),
                context.getString(ShareStrings.permission2048Desc)), 0x0800);

        // Copying the key set in map order keeps the list and the map aligned, which both
        // conversion methods depend on.
        permissionLabels = new ArrayList<>(permissionBits.size());
        permissionLabels.addAll(permissionBits.keySet());
        MethodTrace.end(24817);
    }

    /**
     * Without a device type the argument is absent, so onCreateView reads 0 for it.
     */
    public static ShareSettingPermissionFragment newInstance(int value, int unableValue) {
        MethodTrace.begin(24827);
        ShareSettingPermissionFragment fragment = new ShareSettingPermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PERMISSION_VALUE_BUNDLE, value);
        bundle.putInt(PERMISSION_DISABLE_BUNDLE, unableValue);
        fragment.setArguments(bundle);
        MethodTrace.end(24827);
        return fragment;
    }

    public static ShareSettingPermissionFragment newInstance(int value, int unableValue, int deviceType) {
        MethodTrace.begin(24837);
        ShareSettingPermissionFragment fragment = new ShareSettingPermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PERMISSION_VALUE_BUNDLE, value);
        bundle.putInt(PERMISSION_DISABLE_BUNDLE, unableValue);
        bundle.putInt(PERMISSION_SHARE_DEVICES_TYPE, deviceType);
        fragment.setArguments(bundle);
        MethodTrace.end(24837);
        return fragment;
    }

    /**
     * Before onCreateView has built the adapter this returns 0x01, the same default used for a
     * missing initial value; afterwards it converts the adapter's checked rows back to permission
     * flags.
     */
    public int getSelectedPermissionValue() {
        MethodTrace.begin(24866);
        if (adapter == null) {
            MethodTrace.end(24866);
            return 0x01;
        }
        int permission = bitmaskToPermissions(adapter.getCheckedMask());
        MethodTrace.end(24866);
        return permission;
    }

    public PermissionBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.begin(24840);
        PermissionBinding permissionBinding = PermissionBinding.inflate(inflater, parent, false);
        MethodTrace.end(24840);
        return permissionBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.begin(24898);
        PermissionBinding permissionBinding = createBinding(inflater, parent);
        MethodTrace.end(24898);
        return permissionBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(24860);
        Bundle arguments = getArguments();
        // The getInt defaults only cover a missing key; the null checks cover a fragment created
        // without arguments.
        int permissionValue = arguments == null ? 0x01
                : arguments.getInt(PERMISSION_VALUE_BUNDLE, 0x01);
        int disablePermissionValue = arguments == null ? 0
                : arguments.getInt(PERMISSION_DISABLE_BUNDLE, 0);
        int deviceType = arguments == null ? 0
                : arguments.getInt(PERMISSION_SHARE_DEVICES_TYPE);

        // If the base class produces no view, the adapter stays null and
        // getSelectedPermissionValue keeps returning 0x01.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            MethodTrace.end(24860);
            return null;
        }

        RecyclerView recycler = root.findViewById(ShareIds.permissionRecyclerView);
        // The list itself never scrolls vertically.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // permissions that may be selected depend on the shared device type
        int enablePermissionValue = 0x01;
        // With the row order above, 0x0b (0x01|0x02|0x08) becomes row mask 0b111 and 0x09
        // (0x01|0x08) becomes 0b101, so the mask handed to the adapter covers the first three rows
        // or rows 0 and 2; any other type leaves only row 0.
        if (deviceType == ShareSettingPermissionChooseActivity.MODE_BATTERY_DOORBELL) {
            enablePermissionValue = 0x0b;
        } else if (deviceType == ShareSettingPermissionChooseActivity.MODE_DOORBELL) {
            enablePermissionValue = 0x09;
        }
        // All three masks are converted from permission flags to row positions before the adapter
        // sees them, and this fragment receives the check events and toggles the adapter itself.
        adapter = new TextCheckRecyclerViewAdapter(permissionLabels, inflater, permissionsToBitmask(permissionValue),
                permissionsToBitmask(enablePermissionValue), permissionsToBitmask(disablePermissionValue));
        adapter.setOnItemCheckedListener(this);
        recycler.setAdapter(adapter);
        MethodTrace.end(24860);
        return root;
    }

    /**
     * Walks the row indexes and ORs in the flag of each row whose bit is set; for example, mask
     * 0b101 gives 0x01 | 0x08 = 0x09. Only bits below the row count are read, and the remainder
     * test also works for negative masks because Java yields -1 for odd negative values.
     */
    public final int bitmaskToPermissions(int bitmask) {
        MethodTrace.begin(24875);
        int permissions = 0;
        for (int i = 0; i < permissionLabels.size(); i ++) {
            if ((bitmask >> i) % 2 == 0) {
                continue;
            }

            Integer permission = permissionBits.get(permissionLabels.get(i));
            // A row without an entry in the map contributes nothing.
            if (permission == null) {
                continue;
            }

            permissions |= permission;
        }
        MethodTrace.end(24875);
        return permissions;
    }

    /**
     * Inverse of bitmaskToPermissions: for each map entry whose flag overlaps the given
     * permissions, sets the bit at that entry's row index. For example, 0x0804 sets bit 4 for 0x04
     * and bit 5 for 0x0800, giving 0b110000 = 48. Flags that are not in the map are dropped.
     */
    public final int permissionsToBitmask(int permissions) {
        MethodTrace.begin(24884);
        int bitmask = 0;
        for (Map.Entry<Pair<String, String>, Integer> entry : permissionBits.entrySet()) {
            int indexOfBitmask = permissionLabels.indexOf(entry.getKey());
            if (indexOfBitmask < 0) {
                continue;
            }
            if ((entry.getValue() & permissions) == 0) {
                continue;
            }

            bitmask |= 0x01 << indexOfBitmask;
        }

        MethodTrace.end(24884);
        return bitmask;
    }

    @Override
    public void onItemChecked(int id, String text, boolean checked) {
        MethodTrace.begin(24897);
        if (TextUtils.equals(text, getString(ShareStrings.permission2048Label)) && checked) {
            // Button tags 1 and 2 are cancel and confirm; the row id is carried into the click
            // handler so the right row toggles later.
            TipsDialog.newInstance(getString(ShareStrings.permission2048Tip), "", false,
                    false)
                    .addButton(1, getString(
                            ShareStrings.cancel))
                    .addButton(2, getString(ShareStrings.confirm))
                    .setOnClickListener((tag, dialog) -> this.onConfirmDialogClick(id, tag, dialog))
                    .show(this.getChildFragmentManager());
        }
        else {
            adapter.switchBitmask(id);
        }
        MethodTrace.end(24897);
    }

    /**
     * Either button closes the dialog, but only tag 2 (confirm) toggles the row, so cancelling
     * leaves the 0x0800 permission unchecked.
     */
    private void onConfirmDialogClick(int position, int tag, TipsDialog dialog) {
        MethodTrace.begin(24899);
        dialog.dismiss();
        if (tag == 2) {
            adapter.switchBitmask(position);
        }
        MethodTrace.end(24899);
    }
}
