/*
 * Holds typed references to the views of an item layout whose root is a LinearLayout: an icon
 * image plus title and description text. Both inflate methods inflate the layout resource and pass
 * its root to bind. bind looks up each child by ID and throws NullPointerException naming the
 * missing resource, so a binding built through bind always holds all three views. Each method
 * wraps its body in MethodTrace enter and exit calls that share one number, and every explicit
 * throw is preceded by the matching exit.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * 列表项布局的绑定。
 */
public final class ItemLayoutBinding implements ViewBinding {
    /**
     * The same object getRoot returns; bind fills it by casting the view it is given to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    // 项目图标
    @NonNull
    public final ImageView iconView;

    // 项目标题
    @NonNull
    public final TextView titleView;

    // 项目描述
    @NonNull
    public final TextView descriptionView;

    /**
     * Performs no checks: bind verifies every view before calling it, while direct callers must
     * supply valid views themselves.
     */
    public ItemLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView iconView,
            @NonNull TextView titleView,
            @NonNull TextView descriptionView
    ) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        MethodTrace.enter(39372);

        LinearLayout root = rootView;

        MethodTrace.exit(39372);
        return root;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(39344);

        // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and
        // nothing is attached.
        ItemLayoutBinding binding = inflate(inflater, null, false);

        MethodTrace.exit(39344);
        return binding;
    }

    @NonNull
    public static ItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        MethodTrace.enter(39349);

        // attachToRoot is always false here: passing parent still lets the inflater build
        // LayoutParams for that parent type, and attaching is done below by hand.
        View root = inflater.inflate(LayoutIds.itemLayout, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view is added, so if a child is missing the exception comes after
        // the view is already in parent.
        ItemLayoutBinding binding = bind(root);

        MethodTrace.exit(39349);
        return binding;
    }

    @NonNull
    public static ItemLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(39367);

        // Reused for each lookup so the error message names the ID that failed.
        int id;

        // 项目图标 ImageView
        id = ViewIds.itemIcon;
        // Searches the root's descendants; a null result means the layout has no view with this
        // ID.
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            // getResourceName turns the numeric ID into its package:type/name form for the
            // message.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            // Exit is traced before the throw, so this method's trace pair still closes on this
            // path.
            MethodTrace.exit(39367);
            throw e;
        }

        // 项目标题 TextView
        id = ViewIds.itemTitle;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39367);
            throw e;
        }

        // 项目描述 TextView
        id = ViewIds.itemDescription;
        TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
        if (descriptionView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39367);
            throw e;
        }

        // The cast throws ClassCastException if the layout's root is not a LinearLayout, for
        // example if the root were changed to a FrameLayout.
        ItemLayoutBinding binding = new ItemLayoutBinding(
                (LinearLayout) rootView,
                iconView,
                titleView,
                descriptionView
        );

        MethodTrace.exit(39367);
        return binding;
    }
}
