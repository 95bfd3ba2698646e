/*
 * Inflates a layout with one button, whose click hands the host activity to
 * PermissionHelper.openSettings. The host must be ShareAddFromContactsActivity, because onAttach
 * casts to it.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.lib.helper.PermissionHelper;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseFragment;

public class ShareAddContactsPermissionDeniedFragment extends BaseFragment {
    private ShareAddFromContactsActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ShareAddFromContactsActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share_add_contacts_no_permission, container, false);
        root.findViewById(R.id.share_add_contacts_set_premission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.openSettings(activity);
            }
        });
        return root;
    }
}
