package app.binding5;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

import app.devmsg.ops.LayoutIds;
import app.devmsg.ops.ViewIds;

/**
 * Binding for the list_item layout; the root must be a ConstraintLayout. The ids carry an item_
 * prefix while the field names drop it.
 */
public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final LinearLayout linearList;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvInfo;

    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
                                @NonNull LinearLayout linearLayout, @NonNull ImageView imageView2, @NonNull TextView textView,
                                @NonNull TextView textView2) {
        this.rootView = rootView;
        this.iv = imageView;
        this.linearList = linearLayout;
        this.ivArrow = imageView2;
        this.tvTitle = textView;
        this.tvInfo = textView2;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(16689);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(16689);
        return root;
    }

    /**
     * parent may be null only when attachToRoot is false; the root is added manually before
     * binding.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(16672);
        View root = inflater.inflate(LayoutIds.list_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        ListItemBinding bind = bind(root);
        MethodTrace.exit(16672);
        return bind;
    }

    /**
     * Checks five children in order; the first absent one is named in the exception.
     */
    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        MethodTrace.enter(16685);
        int resourceId = ViewIds.item_iv;
        ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
        if (iv != null) {
            resourceId = ViewIds.item_linear_list;
            LinearLayout linearList = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId);
            if (linearList != null) {
                resourceId = ViewIds.item_iv_arrow;
                ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, resourceId);
                if (ivArrow != null) {
                    resourceId = ViewIds.item_tv_title;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                    if (tvTitle != null) {
                        resourceId = ViewIds.item_tv_info;
                        TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
                        if (tvInfo != null) {
                            // Cast of the root happens last, so a wrong root type shows up as a
                            // ClassCastException rather than a missing-view error.
                            ListItemBinding listItemBinding = new ListItemBinding((ConstraintLayout) rootView, iv, linearList, ivArrow, tvTitle, tvInfo);
                            MethodTrace.exit(16685);
                            return listItemBinding;
                        }
                    }
                }
            }
        }
        // resourceId still holds the id of the lookup that returned null.
        Resources resources = rootView.getResources();
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(resources.getResourceName(resourceId)));
        MethodTrace.exit(16685);
        throw throwable;
    }
}
