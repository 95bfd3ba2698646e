/*
 * Gives typed access to the two icon views and two panel views of the dual icon panel layout.
 * inflate creates the layout and hands its root to bind, which requires all four children. The
 * first id not found ends binding with a NullPointerException carrying that id's resource name.
 * The fields are final and set only by the constructor, so a binding always reflects the views it
 * was created with.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DualIconPanelBinding implements ViewBinding {
    /**
     * Same object that getRoot and getRootView return.
     */
    public final LinearLayout rootView;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public DualIconPanelBinding(LinearLayout rootView,
            ImageView leftIcon,
            ImageView rightIcon,
            RelativeLayout leftPanel,
            RelativeLayout rightPanel) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    @Override
    public View getRoot() {
        // getRoot widens the typed root to View to meet the ViewBinding interface. Callers that
        // need LinearLayout methods use getRootView.
        MethodTrace.enter(31404);
        LinearLayout rootView = getRootView();
        MethodTrace.exit(31404);
        return rootView;
    }

    public static DualIconPanelBinding bind(View rootView) {
        MethodTrace.enter(31402);
        int id;
        // Lookup order is left icon, right icon, left panel, right panel. If, say, the right icon
        // is missing, id is left at dual_icon_panel_right_icon when the break reaches the error
        // path, and neither panel is searched.
        missingId: {
            id = IdRes.dual_icon_panel_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = IdRes.dual_icon_panel_right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = IdRes.dual_icon_panel_left_panel;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = IdRes.dual_icon_panel_right_panel;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            DualIconPanelBinding binding = new DualIconPanelBinding((LinearLayout) rootView, leftIcon, rightIcon, leftPanel, rightPanel);
            MethodTrace.exit(31402);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(31402);
        throw exception;
    }

    public static DualIconPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(31379);
        // The layout is never attached during inflation, so the returned view is always its root.
        // addView is called separately when attachToParent is true.
        View root = inflater.inflate(LayoutIds.dual_icon_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DualIconPanelBinding result =  bind(root);
        MethodTrace.exit(31379);
        return result;
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
