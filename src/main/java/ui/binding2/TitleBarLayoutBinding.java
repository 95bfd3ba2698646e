/*
 * Binds the children of a title bar layout to typed final fields. There are two entry points:
 * inflate() delegates with no parent and no attaching, while inflateAndAttach() inflates against a
 * parent and may add the root to it. Unlike the stricter bindings, bind() never checks its
 * lookups, so any child field can be null when the layout lacks that id. The root must be a
 * RelativeLayout, because bind() casts it.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds 12 final view references, a RelativeLayout root plus 11 descendants, any of which except
 * the root may be null.
 */
public final class TitleBarLayoutBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final TextView nameText;
    public final TextView valueText;
    public final ImageView iconView;
    public final TitleBar titleBar;
    public final RelativeLayout contentLayout;
    public final RelativeLayout footerLayout;
    public final TextView summaryText;
    public final TextView detailText;
    public final LinearLayout listLayout;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;

    /**
     * Stores the arguments as given. Null children are accepted, which bind() relies on.
     */
    public TitleBarLayoutBinding(RelativeLayout rootLayout,
                                 TextView nameText,
                                 TextView valueText,
                                 ImageView iconView,
                                 TitleBar titleBar,
                                 RelativeLayout contentLayout,
                                 RelativeLayout footerLayout,
                                 TextView summaryText,
                                 TextView detailText,
                                 LinearLayout listLayout,
                                 FrameLayout leftFrame,
                                 FrameLayout rightFrame) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.valueText = valueText;
        this.iconView = iconView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.listLayout = listLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    /**
     * Passes a null parent and false, so the attach branch never runs and there is no parent for
     * the root's layout attributes to be resolved against.
     */
    public static TitleBarLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81703);
        TitleBarLayoutBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(81703);
        return binding;
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it.
     */
    public static TitleBarLayoutBinding inflateAndAttach(LayoutInflater inflater,
                                                         ViewGroup parent,
                                                         boolean attachToParent) {
        MethodTrace.enter(81705);
        // The inflater never attaches, so the returned view is always the inflated root that
        // bind() casts.
        View root = inflater.inflate(LayoutIds.title_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarLayoutBinding binding = bind(root);
        MethodTrace.exit(81705);
        return binding;
    }

    /**
     * Never throws for a missing child. Each absent id simply leaves its field null, so callers
     * must null-check any child they use. A child of the wrong class still throws
     * ClassCastException at its assignment.
     */
    public static TitleBarLayoutBinding bind(View view) {
        MethodTrace.enter(81711);
        TextView nameText = ViewBindings.findChildViewById(view, ViewIds.name_text);
        TextView valueText = ViewBindings.findChildViewById(view, ViewIds.value_text);
        ImageView iconView = ViewBindings.findChildViewById(view, ViewIds.icon_view);
        TitleBar titleBar = ViewBindings.findChildViewById(view, ViewIds.title_bar);
        RelativeLayout contentLayout = ViewBindings.findChildViewById(view, ViewIds.content_layout);
        // Looked up by an id whose name differs from the field name, so renaming the id means
        // editing this line, not the field.
        RelativeLayout footerLayout = ViewBindings.findChildViewById(view, ViewIds.title_bar_footer_layout);
        TextView summaryText = ViewBindings.findChildViewById(view, ViewIds.summary_text);
        TextView detailText = ViewBindings.findChildViewById(view, ViewIds.detail_text);
        LinearLayout listLayout = ViewBindings.findChildViewById(view, ViewIds.list_layout);
        FrameLayout leftFrame = ViewBindings.findChildViewById(view, ViewIds.left_frame);
        FrameLayout rightFrame = ViewBindings.findChildViewById(view, ViewIds.right_frame);

        // The cast is the only check on the root, and it throws ClassCastException if the root is
        // not a RelativeLayout.
        TitleBarLayoutBinding binding = new TitleBarLayoutBinding(
                (RelativeLayout) view,
                nameText,
                valueText,
                iconView,
                titleBar,
                contentLayout,
                footerLayout,
                summaryText,
                detailText,
                listLayout,
                leftFrame,
                rightFrame
        );

        MethodTrace.exit(81711);
        return binding;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the root as a View for ViewBinding, inside its own trace pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(81713);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(81713);
        return root;
    }
}
