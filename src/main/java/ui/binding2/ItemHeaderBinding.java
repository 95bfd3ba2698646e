/*
 * Binds the layout LayoutIds.item_header, whose RelativeLayout root must hold an ImageView and a
 * TextView under the two ids bind checks. inflate builds and optionally attaches the tree, then
 * calls bind, which either returns the binding or throws a NullPointerException naming the first
 * missing view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final TextView headerTitle;

    public ItemHeaderBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView headerIcon,
                             @NonNull TextView headerTitle) {
        this.rootLayout = rootLayout;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(86547);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(86547);
        return root;
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86543);
        // parent only supplies layout parameters here. When attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ItemHeaderBinding result = bind(root);
        MethodTrace.exit(86543);
        return result;
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        MethodTrace.enter(86545);
        // Holds the id being looked up, so a miss can name that view in the exception built below.
        int id;
        id = ViewIds.item_header_icon;
        ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
        // The icon is checked before the title, so if both are absent the message names
        // ViewIds.item_header_icon.
        if (headerIcon != null) {
            id = ViewIds.item_header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle != null) {
                // A rootView that is not a RelativeLayout throws ClassCastException here, after
                // both lookups have succeeded.
                ItemHeaderBinding bindingResult = new ItemHeaderBinding((RelativeLayout) rootView,
                        headerIcon, headerTitle);
                MethodTrace.exit(86545);
                return bindingResult;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(86545);
        throw exception;
    }
}
