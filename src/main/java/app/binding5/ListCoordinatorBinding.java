/*
 * Binds the list_coordinator layout, whose CoordinatorLayout root holds a ListView, two included
 * sub-layouts and several text, image and panel views. inflate builds the tree from
 * LayoutIds.list_coordinator and passes the root to bind, which looks up each child in field
 * order. For the two include ids, bind finds the included root view and wraps it with
 * LinearBinding.bind or ConstraintButtonBinding.bind. It stores those nested bindings in place of
 * plain views. Any id that resolves to null stops bind with a NullPointerException naming that id.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ConstraintButtonBinding;
import app.ui.binding.LinearBinding;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ListCoordinatorBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final ListView listView;

    /**
     * Holds a nested binding, not a view; the root of that binding is the view found under
     * list_coordinator_header_include.
     */
    @NonNull
    public final LinearBinding headerInclude;

    /**
     * Also a nested binding; its root is the view found under list_coordinator_footer_include.
     */
    @NonNull
    public final ConstraintButtonBinding footerInclude;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RelativeLayout startLayout;

    @NonNull
    public final RelativeLayout endLayout;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ConstraintLayout topPanel;

    @NonNull
    public final ConstraintLayout bottomPanel;

    /**
     * Takes the two includes as bindings rather than views; bind creates them before calling this.
     */
    public ListCoordinatorBinding(@NonNull CoordinatorLayout rootLayout, @NonNull ListView listView,
            @NonNull LinearBinding headerInclude, @NonNull ConstraintButtonBinding footerInclude,
            @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView subtitleText,
            @NonNull RelativeLayout startLayout, @NonNull RelativeLayout endLayout,
            @NonNull ImageView badgeImage, @NonNull TextView captionText, @NonNull TextView detailText,
            @NonNull TextView hintText, @NonNull ConstraintLayout topPanel,
            @NonNull ConstraintLayout bottomPanel) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.headerInclude = headerInclude;
        this.footerInclude = footerInclude;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.badgeImage = badgeImage;
        this.captionText = captionText;
        this.detailText = detailText;
        this.hintText = hintText;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15477);
        CoordinatorLayout t = getRootLayout();
        MethodTrace.exit(15477);
        return t;
    }

    /**
     * Only this three-argument form is declared here. attachToParent true requires a non-null
     * parent, since the root is added through parent.addView. That happens after inflating with
     * attachToRoot false, which returns the layout root for bind.
     */
    @NonNull
    public static ListCoordinatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(15429);
        View root = inflater.inflate(LayoutIds.list_coordinator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListCoordinatorBinding r = bind(root);
        MethodTrace.exit(15429);
        return r;
    }

    @NonNull
    public static ListCoordinatorBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15475);
        int id;
        // Breaking out leaves id at the constant of the lookup that failed, and the message after
        // the block is built from it.
        missingId: {
            id = ViewIds.list_coordinator_list_view;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_header_include;
            // Fetched as a plain View, because the included layout decides the root type; here
            // only its presence is checked.
            View headerInclude = ViewBindings.findChildViewById(rootView, id);
            if (headerInclude == null) {
                break missingId;
            }
            // Wrapping happens at once, before the footer lookup. If a later view is missing, this
            // header binding is discarded along with the rest when the method throws.
            LinearBinding headerBinding = LinearBinding.bind(headerInclude);
            id = ViewIds.list_coordinator_footer_include;
            View footerInclude = ViewBindings.findChildViewById(rootView, id);
            if (footerInclude == null) {
                break missingId;
            }
            // Example: if the header and footer are found but titleText is not, both nested
            // bindings are built first. The break then leaves id at list_coordinator_title_text,
            // and no later view is searched.
            ConstraintButtonBinding footerBinding = ConstraintButtonBinding.bind(footerInclude);
            id = ViewIds.list_coordinator_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_start_layout;
            RelativeLayout startLayout = ViewBindings.findChildViewById(rootView, id);
            if (startLayout == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_end_layout;
            RelativeLayout endLayout = ViewBindings.findChildViewById(rootView, id);
            if (endLayout == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_top_panel;
            ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }
            id = ViewIds.list_coordinator_bottom_panel;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            // Casts the root to CoordinatorLayout, which throws ClassCastException for another
            // root type. It passes the nested bindings, not the raw include views.
            ListCoordinatorBinding r = new ListCoordinatorBinding((CoordinatorLayout) rootView, listView, headerBinding, footerBinding, titleText, iconImage, subtitleText, startLayout, endLayout, badgeImage, captionText, detailText, hintText, topPanel, bottomPanel);
            MethodTrace.exit(15475);
            return r;
        }
        // Turns the failing id into its resource name for the message; the trace exit below runs
        // before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15475);
        throw npe;
    }
}
