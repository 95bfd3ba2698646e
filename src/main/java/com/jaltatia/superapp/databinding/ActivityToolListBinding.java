/*
 * Holds typed references to the tool-list layout's views, so the activity can use them without
 * looking each one up. inflate builds the layout and hands its root to bind. bind finds each
 * required child by id and throws, naming the missing id, if any is absent. The private
 * constructor only stores what bind found. The view model is a plain field that the activity sets
 * and reads; nothing here ties it to the views.
 */
package com.jaltatia.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.view.TitleBar;

import mine.tool.MineToolListViewModel;

/** View binding of the tool list (MineToolListActivity): its title bar, one row per tool, and the list's view model. */
public final class ActivityToolListBinding implements ViewBinding {
    /**
     * The layout's root; bind casts the root view to LinearLayout, so the layout must have one at
     * its top.
     */
    private final LinearLayout rootView;
    public final TitleBar toolListTitleBar;
    public final LinearLayout toolFlowRemindLayout;
    public final LinearLayout toolUnbindDeviceLayout;
    public final LinearLayout toolSoftDecodeLayout;
    public final LinearLayout toolClearCacheLayout;
    public final LinearLayout toolPermissionLayout;
    public final LinearLayout toolFlowCardLayout;
    public final LinearLayout toolSecurityTesterLayout;
    public final LinearLayout toolLocalStorageLayout;
    public final LinearLayout toolVideoPlayLayout;
    /**
     * bind does not set this, so it stays null until setViewModel is called.
     */
    private MineToolListViewModel viewModel;

    /**
     * Only bind calls this, and only after all ten lookups succeed, so every public view field is
     * non-null.
     */
    private ActivityToolListBinding(LinearLayout rootView, TitleBar toolListTitleBar, LinearLayout toolFlowRemindLayout, LinearLayout toolUnbindDeviceLayout, LinearLayout toolSoftDecodeLayout, LinearLayout toolClearCacheLayout, LinearLayout toolPermissionLayout, LinearLayout toolFlowCardLayout, LinearLayout toolSecurityTesterLayout, LinearLayout toolLocalStorageLayout, LinearLayout toolVideoPlayLayout) {
        this.rootView = rootView;
        this.toolListTitleBar = toolListTitleBar;
        this.toolFlowRemindLayout = toolFlowRemindLayout;
        this.toolUnbindDeviceLayout = toolUnbindDeviceLayout;
        this.toolSoftDecodeLayout = toolSoftDecodeLayout;
        this.toolClearCacheLayout = toolClearCacheLayout;
        this.toolPermissionLayout = toolPermissionLayout;
        this.toolFlowCardLayout = toolFlowCardLayout;
        this.toolSecurityTesterLayout = toolSecurityTesterLayout;
        this.toolLocalStorageLayout = toolLocalStorageLayout;
        this.toolVideoPlayLayout = toolVideoPlayLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public MineToolListViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(MineToolListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * With no parent, the layout params on the layout's root are not resolved against any
     * container.
     */
    public static ActivityToolListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityToolListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, with the parent used only for layout params,
        // and then added by hand; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_tool_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityToolListBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id = R.id.tool_list_title_bar;
        // Searches only the root's descendants and gives null when no view has the id.
        TitleBar toolListTitleBar = ViewBindings.findChildViewById(rootView, id);
        // Each missing view breaks out of this labeled block to the throw below; the return inside
        // runs only when all lookups succeed.
        missingId: {
            if (toolListTitleBar == null) {
                break missingId;
            }
            id = R.id.tool_flow_remind_layout;
            LinearLayout toolFlowRemindLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolFlowRemindLayout == null) {
                break missingId;
            }
            id = R.id.tool_unbind_device_layout;
            LinearLayout toolUnbindDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolUnbindDeviceLayout == null) {
                break missingId;
            }
            id = R.id.tool_soft_decode_layout;
            LinearLayout toolSoftDecodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolSoftDecodeLayout == null) {
                break missingId;
            }
            id = R.id.tool_clear_cache_layout;
            LinearLayout toolClearCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolClearCacheLayout == null) {
                break missingId;
            }
            id = R.id.tool_permission_layout;
            LinearLayout toolPermissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolPermissionLayout == null) {
                break missingId;
            }
            id = R.id.tool_flow_card_layout;
            LinearLayout toolFlowCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolFlowCardLayout == null) {
                break missingId;
            }
            id = R.id.tool_security_tester_layout;
            LinearLayout toolSecurityTesterLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolSecurityTesterLayout == null) {
                break missingId;
            }
            id = R.id.tool_local_storage_layout;
            LinearLayout toolLocalStorageLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolLocalStorageLayout == null) {
                break missingId;
            }
            id = R.id.tool_video_play_layout;
            LinearLayout toolVideoPlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolVideoPlayLayout == null) {
                break missingId;
            }
            // The cast succeeds only when the root passed to bind is a LinearLayout.
            return new ActivityToolListBinding((LinearLayout) rootView, toolListTitleBar,
                    toolFlowRemindLayout, toolUnbindDeviceLayout, toolSoftDecodeLayout, toolClearCacheLayout, toolPermissionLayout, toolFlowCardLayout, toolSecurityTesterLayout, toolLocalStorageLayout, toolVideoPlayLayout);
        }
        // getResourceName gives the id's full package:type/name form, which makes the failing view
        // easy to find in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
