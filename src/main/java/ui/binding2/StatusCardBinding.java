/*
 * Binds a card layout with a RelativeLayout root that holds five icon-and-label pairs, a content
 * container and three more labels. inflate builds the layout from ResourceIds2.statusCard and
 * delegates to bind. bind looks up fifteen children in field order, each only after the previous
 * one is found, and builds the object once all are present. On the first missing child it throws a
 * NullPointerException with that child's resource name, and getRoot and the static methods bracket
 * their work with MethodTrace calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Fields are public and final, so callers read views directly and no field can be rebound after
 * construction.
 */
public final class StatusCardBinding implements ViewBinding {
    /**
     * Same object that was passed to bind as root, cast to RelativeLayout; it is not searched for.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Also a RelativeLayout, but a child of the root found by ViewIds.statusCardHeader; it is the
     * first view bind checks.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Icons and labels come in pairs numbered one to five, and bind checks each icon before its
     * label, so a card missing both reports the icon.
     */
    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final TextView labelFive;

    /**
     * Looked up after the fifth pair and before labelSix to labelEight.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TextView labelEight;

    /**
     * No validation: values are stored as passed. Many parameters share the TextView or ImageView
     * type, so the positional call in bind must keep this order; a swap compiles but binds the
     * wrong view.
     */
    public StatusCardBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull RelativeLayout headerLayout,
                             @NonNull ImageView iconOne,
                             @NonNull TextView labelOne,
                             @NonNull ImageView iconTwo,
                             @NonNull TextView labelTwo,
                             @NonNull ImageView iconThree,
                             @NonNull TextView labelThree,
                             @NonNull ImageView iconFour,
                             @NonNull TextView labelFour,
                             @NonNull ImageView iconFive,
                             @NonNull TextView labelFive,
                             @NonNull LinearLayout contentLayout,
                             @NonNull TextView labelSix,
                             @NonNull TextView labelSeven,
                             @NonNull TextView labelEight) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.iconTwo = iconTwo;
        this.labelTwo = labelTwo;
        this.iconThree = iconThree;
        this.labelThree = labelThree;
        this.iconFour = iconFour;
        this.labelFour = labelFour;
        this.iconFive = iconFive;
        this.labelFive = labelFive;
        this.contentLayout = contentLayout;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }

    /**
     * Same object as getRoot returns, typed as RelativeLayout.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // begin and end share one number and bracket only the read of the root.
        MethodTrace.begin(85601);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.end(85601);
        return rootLayout;
    }

    @NonNull
    public static StatusCardBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.begin(85587);
        // attachToRoot false makes inflate return the card root itself; with a non-null parent,
        // the root still gets its layout parameters from it.
        View root = inflater.inflate(ResourceIds2.statusCard, parent, false);
        // Requires parent to be non-null when attachToParent is true. The view is added before
        // bind runs, so it stays attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        StatusCardBinding binding = bind(root);
        MethodTrace.end(85587);
        return binding;
    }

    @NonNull
    public static StatusCardBinding bind(@NonNull View root) {
        MethodTrace.begin(85599);
        // Each step sets id before its lookup, so when a test fails id names the view that was
        // absent; for example, if labelThree is missing, iconThree was found and id is
        // statusCardLabelThree.
        int id = ViewIds.statusCardHeader;
        // The lookup searches below root, not root itself; the cast throws ClassCastException if
        // the found view has another type.
        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (headerLayout != null) {
            id = ViewIds.statusCardIconOne;
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(root, id);
            if (iconOne != null) {
                id = ViewIds.statusCardLabelOne;
                TextView labelOne = (TextView) ViewBindings.findChildViewById(root, id);
                if (labelOne != null) {
                    id = ViewIds.statusCardIconTwo;
                    ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (iconTwo != null) {
                        id = ViewIds.statusCardLabelTwo;
                        TextView labelTwo = (TextView) ViewBindings.findChildViewById(root, id);
                        if (labelTwo != null) {
                            id = ViewIds.statusCardIconThree;
                            ImageView iconThree = (ImageView) ViewBindings.findChildViewById(root, id);
                            if (iconThree != null) {
                                id = ViewIds.statusCardLabelThree;
                                TextView labelThree = (TextView) ViewBindings.findChildViewById(root, id);
                                if (labelThree != null) {
                                    id = ViewIds.statusCardIconFour;
                                    ImageView iconFour = (ImageView) ViewBindings.findChildViewById(root, id);
                                    if (iconFour != null) {
                                        id = ViewIds.statusCardLabelFour;
                                        TextView labelFour = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (labelFour != null) {
                                            id = ViewIds.statusCardIconFive;
                                            ImageView iconFive = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (iconFive != null) {
                                                id = ViewIds.statusCardLabelFive;
                                                TextView labelFive = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (labelFive != null) {
                                                    id = ViewIds.statusCardContent;
                                                    LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                    if (contentLayout != null) {
                                                        id = ViewIds.statusCardLabelSix;
                                                        TextView labelSix = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (labelSix != null) {
                                                            id = ViewIds.statusCardLabelSeven;
                                                            TextView labelSeven = (TextView) ViewBindings.findChildViewById(root, id);
                                                            if (labelSeven != null) {
                                                                id = ViewIds.statusCardLabelEight;
                                                                TextView labelEight = (TextView) ViewBindings.findChildViewById(root, id);
                                                                if (labelEight != null) {
                                                                    // The root is cast to RelativeLayout only after all
                                                                    // fifteen children are found.
                                                                    StatusCardBinding binding = new StatusCardBinding((RelativeLayout) root, headerLayout, iconOne, labelOne, iconTwo, labelTwo, iconThree, labelThree, iconFour, labelFour, iconFive, labelFive, contentLayout, labelSix, labelSeven, labelEight);
                                                                    MethodTrace.end(85599);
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
        }
        // Reached on the first null lookup. getResourceName throws Resources.NotFoundException if
        // id is not a known resource; otherwise the message gets the full resource name.
        String resourceName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before the exception leaves, matching the begin at the top of bind.
        MethodTrace.end(85599);
        throw exception;
    }
}
