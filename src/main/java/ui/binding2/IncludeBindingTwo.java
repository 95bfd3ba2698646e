/*
 * Binds one inflated layout to typed references for its fourteen required child views plus its
 * root LinearLayout. Callers either inflate the layout and bind it in one step, or bind a view
 * they already hold. bind looks up each child in a fixed order and builds the binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the missing resource.
 * Once built, the fields never change, and getRoot hands back the same root that bind received.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for a layout of text rows, an image and a setting item.
 */
public final class IncludeBindingTwo implements ViewBinding {

    /**
     * Root view given to bind, cast to LinearLayout; getRoot and getRootLayout both return this
     * reference.
     */
    public final LinearLayout root;

    public final TextView nameText;

    /**
     * Looked up in bind with ViewIds.itemValueText, whose name differs from this field's, so
     * renaming either one needs that lookup kept in step.
     */
    public final TextView valueText;

    public final TextView detailText;

    /**
     * Looked up with ViewIds.itemStatusText rather than an ID matching the field name.
     */
    public final TextView statusText;

    public final RelativeLayout itemLayout;

    public final TextView extraText;

    public final TextView summaryText;

    public final RelativeLayout iconLayout;

    public final ImageView iconImage;

    /**
     * The cast in bind needs the layout to declare this exact view type at ViewIds.settingItem, or
     * a ClassCastException is thrown instead of the missing-view error.
     */
    public final SettingItemView settingItem;

    public final LinearLayout listLayout;

    public final RelativeLayout actionLayout;

    public final TextView actionText;

    public final RelativeLayout footerLayout;

    /**
     * Stores the references with no null checks; only bind guarantees that all of them are
     * non-null.
     */
    public IncludeBindingTwo(LinearLayout root, TextView nameText, TextView valueText, TextView detailText, TextView statusText, RelativeLayout itemLayout, TextView extraText, TextView summaryText, RelativeLayout iconLayout, ImageView iconImage, SettingItemView settingItem, LinearLayout listLayout, RelativeLayout actionLayout, TextView actionText, RelativeLayout footerLayout) {
        this.root = root;
        this.nameText = nameText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.itemLayout = itemLayout;
        this.extraText = extraText;
        this.summaryText = summaryText;
        this.iconLayout = iconLayout;
        this.iconImage = iconImage;
        this.settingItem = settingItem;
        this.listLayout = listLayout;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.footerLayout = footerLayout;
    }

    /**
     * Typed accessor with no tracing, used by getRoot.
     */
    public LinearLayout getRootLayout() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null because parent.addView is called on it
     * directly.
     */
    public static IncludeBindingTwo inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        tracelog.MethodTrace.enter(83147);
        // Inflating with attachToRoot false always returns the layout's own root rather than the
        // parent, so bind can be given that root; attaching is done separately below.
        View inflated = inflater.inflate(LayoutIds.includeTwo, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        IncludeBindingTwo binding2 = bind(inflated);
        tracelog.MethodTrace.exit(83147);
        return binding2;
    }

    /**
     * Each MethodTrace.enter call here is paired with an exit carrying the same number on both the
     * return path and the throw path.
     */
    public static IncludeBindingTwo bind(View rootView) {
        tracelog.MethodTrace.enter(83160);
        // Each child view is required; the first missing one is reported by its resource name.
        int id = ViewIds.nameText;
        // The variable id is reassigned before each lookup, so when a check fails it still holds
        // the ID of the first view that was not found.
        TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (nameText != null) {
            id = ViewIds.itemValueText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText != null) {
                id = ViewIds.detailText;
                TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (detailText != null) {
                    id = ViewIds.itemStatusText;
                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (statusText != null) {
                        id = ViewIds.itemLayout;
                        RelativeLayout itemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (itemLayout != null) {
                            id = ViewIds.extraText;
                            TextView extraText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (extraText != null) {
                                id = ViewIds.summaryText;
                                TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (summaryText != null) {
                                    id = ViewIds.iconLayout;
                                    RelativeLayout iconLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (iconLayout != null) {
                                        id = ViewIds.iconImage;
                                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconImage != null) {
                                            id = ViewIds.settingItem;
                                            SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                            if (settingItem != null) {
                                                id = ViewIds.listLayout;
                                                LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (listLayout != null) {
                                                    id = ViewIds.actionLayout;
                                                    RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (actionLayout != null) {
                                                        id = ViewIds.actionText;
                                                        TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (actionText != null) {
                                                            id = ViewIds.footerLayout;
                                                            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (footerLayout != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // non-null. rootView must itself be a LinearLayout,
                                                                // or this cast throws ClassCastException.
                                                                IncludeBindingTwo binding = new IncludeBindingTwo(
                                                                        (LinearLayout) rootView, nameText,
                                                                        valueText, detailText,
                                                                        statusText, itemLayout,
                                                                        extraText, summaryText,
                                                                        iconLayout, iconImage,
                                                                        settingItem, listLayout,
                                                                        actionLayout, actionText,
                                                                        footerLayout);
                                                                tracelog.MethodTrace.exit(83160);
                                                                return binding;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Failure path: for example, if the layout has no ViewIds.detailText view, id still equals
        // ViewIds.detailText and the message ends with that resource's name. Views later in the
        // order are never checked, so only the first missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(missingId));
        tracelog.MethodTrace.exit(83160);
        throw exception;
    }

    /**
     * Implements ViewBinding by returning the typed root, traced with its own enter and exit pair.
     */
    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(83161);
        LinearLayout root = getRootLayout();
        tracelog.MethodTrace.exit(83161);
        return root;
    }

}
