/*
 * Binds the children of one inflated layout to typed final fields, so callers reach each child
 * without repeated id lookups. inflate() inflates the layout resource without letting the inflater
 * attach it, optionally adds it to the parent itself, then passes the inflated root to bind().
 * bind() looks up every child by id in a fixed order, and the first absent one makes it throw a
 * NullPointerException that names that id. The root view must be a ConstraintLayout, because
 * bind() casts it. Each traced method pairs MethodTrace.enter with an exit carrying the same
 * number, and bind() calls exit before both its return and its throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds 46 final view references: the root plus 45 descendants. The instance only keeps references
 * and neither creates nor releases the views, so it lives only as long as the view tree it was
 * built from.
 */
public final class DetailContentBinding implements ViewBinding {
    /**
     * The view given to bind(), cast to ConstraintLayout; every other field is a descendant of it
     * found by id.
     */
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout headerLayout;
    public final TextView headerText;
    public final ImageView headerIcon;
    public final LinearLayout infoLayout;
    public final TextView infoTitle;
    public final TextView infoValue;
    public final TextView infoHint;
    public final LinearLayout actionLayout;
    public final ImageView actionIcon;
    public final ConstraintLayout detailLayout;
    public final TextView detailTitle;
    public final ScrollView contentScroll;
    public final TextView contentText;
    public final ImageView contentIcon;
    public final TextView contentLabel;
    public final TextView contentValue;
    public final TextView contentNote;
    public final ConstraintLayout footerLayout;
    public final TextView footerTitle;
    public final AppCompatTextView footerSubtitle;
    public final ConstraintLayout statusLayout;
    public final TextView statusText;
    public final AppCompatTextView statusSubtitle;
    public final ImageView statusIcon;
    public final LinearLayout statusContainer;
    public final TextView statusLabel;
    public final TextView statusValue;
    public final TextView statusHint;
    public final RelativeLayout bottomLayout;
    public final ConstraintLayout bottomPanel;
    public final TextView bottomTitle;
    public final ImageView bottomIcon;
    public final LinearLayout bottomContainer;
    public final TextView bottomLabel;
    public final ConstraintLayout bottomFooter;
    public final TextView bottomValue;
    public final TextView bottomNote;
    public final ConstraintLayout extraLayout;
    public final TextView extraTitle;
    public final TextView extraValue;
    public final ConstraintLayout extraFooter;
    public final TextView extraLabel;
    public final TextView extraNote;

    /**
     * Stores each argument in the field of the same name, with no null checks of its own; only
     * bind() makes sure every value is non-null. All arguments are positional and many share a
     * type (there are many TextView parameters), so swapping two of them still compiles and
     * silently wires the wrong view to a field.
     */
    public DetailContentBinding(ConstraintLayout rootLayout,
                                TextView titleText,
                                AppCompatTextView subtitleText,
                                ConstraintLayout headerLayout,
                                TextView headerText,
                                ImageView headerIcon,
                                LinearLayout infoLayout,
                                TextView infoTitle,
                                TextView infoValue,
                                TextView infoHint,
                                LinearLayout actionLayout,
                                ImageView actionIcon,
                                ConstraintLayout detailLayout,
                                TextView detailTitle,
                                ScrollView contentScroll,
                                TextView contentText,
                                ImageView contentIcon,
                                TextView contentLabel,
                                TextView contentValue,
                                TextView contentNote,
                                ConstraintLayout footerLayout,
                                TextView footerTitle,
                                AppCompatTextView footerSubtitle,
                                ConstraintLayout statusLayout,
                                TextView statusText,
                                AppCompatTextView statusSubtitle,
                                ImageView statusIcon,
                                LinearLayout statusContainer,
                                TextView statusLabel,
                                TextView statusValue,
                                TextView statusHint,
                                RelativeLayout bottomLayout,
                                ConstraintLayout bottomPanel,
                                TextView bottomTitle,
                                ImageView bottomIcon,
                                LinearLayout bottomContainer,
                                TextView bottomLabel,
                                ConstraintLayout bottomFooter,
                                TextView bottomValue,
                                TextView bottomNote,
                                ConstraintLayout extraLayout,
                                TextView extraTitle,
                                TextView extraValue,
                                ConstraintLayout extraFooter,
                                TextView extraLabel,
                                TextView extraNote) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.headerIcon = headerIcon;
        this.infoLayout = infoLayout;
        this.infoTitle = infoTitle;
        this.infoValue = infoValue;
        this.infoHint = infoHint;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.detailLayout = detailLayout;
        this.detailTitle = detailTitle;
        this.contentScroll = contentScroll;
        this.contentText = contentText;
        this.contentIcon = contentIcon;
        this.contentLabel = contentLabel;
        this.contentValue = contentValue;
        this.contentNote = contentNote;
        this.footerLayout = footerLayout;
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.statusSubtitle = statusSubtitle;
        this.statusIcon = statusIcon;
        this.statusContainer = statusContainer;
        this.statusLabel = statusLabel;
        this.statusValue = statusValue;
        this.statusHint = statusHint;
        this.bottomLayout = bottomLayout;
        this.bottomPanel = bottomPanel;
        this.bottomTitle = bottomTitle;
        this.bottomIcon = bottomIcon;
        this.bottomContainer = bottomContainer;
        this.bottomLabel = bottomLabel;
        this.bottomFooter = bottomFooter;
        this.bottomValue = bottomValue;
        this.bottomNote = bottomNote;
        this.extraLayout = extraLayout;
        this.extraTitle = extraTitle;
        this.extraValue = extraValue;
        this.extraFooter = extraFooter;
        this.extraLabel = extraLabel;
        this.extraNote = extraNote;
    }

    /**
     * The parent is handed to the inflater so the root's layout attributes are resolved against
     * it, but attaching is done separately. When attachToParent is true, parent must be non-null
     * or addView throws.
     */
    public static DetailContentBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(82966);
        // Passing false matters: when attaching, LayoutInflater.inflate returns the parent instead
        // of the inflated root, and bind() needs the root itself so it can cast it and search its
        // children.
        View root = inflater.inflate(LayoutIds.detail_content, parent, false);
        if (attachToParent) {
            // The root is added before bind() runs, so if bind() then throws for a missing child,
            // the root stays attached to the parent.
            parent.addView(root);
        }
        DetailContentBinding binding = bind(root);
        MethodTrace.exit(82966);
        return binding;
    }

    /**
     * Fails fast on the first required child it cannot find. A child that exists with the right id
     * but a different class fails differently: the generic result is cast when assigned to the
     * typed local, so it throws ClassCastException rather than the NullPointerException below.
     * Example: if title_text is found but subtitle_text is absent, the loop breaks with id equal
     * to ViewIds.subtitle_text, and the message becomes "Missing required view with ID: " followed
     * by that id's resource name.
     */
    public static DetailContentBinding bind(View view) {
        MethodTrace.enter(83012);
        // Declared outside the labelled block so the id of the lookup that failed is still
        // available after the break.
        int id;
        // Every child is required; the first one not found leaves its id for the error below.
        missingView:
        {
            // Each step first records the id and only then searches, so at any break id names the
            // view that was not found. Only the first missing view is reported, even when several
            // are absent.
            id = ViewIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) break missingView;
            id = ViewIds.subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) break missingView;
            id = ViewIds.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
            if (headerLayout == null) break missingView;
            id = ViewIds.header_text;
            TextView headerText = ViewBindings.findChildViewById(view, id);
            if (headerText == null) break missingView;
            id = ViewIds.header_icon;
            ImageView headerIcon = ViewBindings.findChildViewById(view, id);
            if (headerIcon == null) break missingView;
            id = ViewIds.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
            if (infoLayout == null) break missingView;
            id = ViewIds.info_title;
            TextView infoTitle = ViewBindings.findChildViewById(view, id);
            if (infoTitle == null) break missingView;
            id = ViewIds.info_value;
            TextView infoValue = ViewBindings.findChildViewById(view, id);
            if (infoValue == null) break missingView;
            id = ViewIds.info_hint;
            TextView infoHint = ViewBindings.findChildViewById(view, id);
            if (infoHint == null) break missingView;
            id = ViewIds.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(view, id);
            if (actionLayout == null) break missingView;
            id = ViewIds.action_icon;
            ImageView actionIcon = ViewBindings.findChildViewById(view, id);
            if (actionIcon == null) break missingView;
            id = ViewIds.detail_layout;
            ConstraintLayout detailLayout = ViewBindings.findChildViewById(view, id);
            if (detailLayout == null) break missingView;
            id = ViewIds.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(view, id);
            if (detailTitle == null) break missingView;
            id = ViewIds.content_scroll;
            ScrollView contentScroll = ViewBindings.findChildViewById(view, id);
            if (contentScroll == null) break missingView;
            id = ViewIds.content_text;
            TextView contentText = ViewBindings.findChildViewById(view, id);
            if (contentText == null) break missingView;
            id = ViewIds.content_icon;
            ImageView contentIcon = ViewBindings.findChildViewById(view, id);
            if (contentIcon == null) break missingView;
            id = ViewIds.content_label;
            TextView contentLabel = ViewBindings.findChildViewById(view, id);
            if (contentLabel == null) break missingView;
            id = ViewIds.content_value;
            TextView contentValue = ViewBindings.findChildViewById(view, id);
            if (contentValue == null) break missingView;
            id = ViewIds.content_note;
            TextView contentNote = ViewBindings.findChildViewById(view, id);
            if (contentNote == null) break missingView;
            id = ViewIds.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout == null) break missingView;
            id = ViewIds.footer_title;
            TextView footerTitle = ViewBindings.findChildViewById(view, id);
            if (footerTitle == null) break missingView;
            id = ViewIds.footer_subtitle;
            AppCompatTextView footerSubtitle = ViewBindings.findChildViewById(view, id);
            if (footerSubtitle == null) break missingView;
            id = ViewIds.status_layout;
            ConstraintLayout statusLayout = ViewBindings.findChildViewById(view, id);
            if (statusLayout == null) break missingView;
            id = ViewIds.status_text;
            TextView statusText = ViewBindings.findChildViewById(view, id);
            if (statusText == null) break missingView;
            id = ViewIds.status_subtitle;
            AppCompatTextView statusSubtitle = ViewBindings.findChildViewById(view, id);
            if (statusSubtitle == null) break missingView;
            id = ViewIds.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(view, id);
            if (statusIcon == null) break missingView;
            id = ViewIds.status_container;
            LinearLayout statusContainer = ViewBindings.findChildViewById(view, id);
            if (statusContainer == null) break missingView;
            id = ViewIds.status_label;
            TextView statusLabel = ViewBindings.findChildViewById(view, id);
            if (statusLabel == null) break missingView;
            id = ViewIds.status_value;
            TextView statusValue = ViewBindings.findChildViewById(view, id);
            if (statusValue == null) break missingView;
            id = ViewIds.status_hint;
            TextView statusHint = ViewBindings.findChildViewById(view, id);
            if (statusHint == null) break missingView;
            id = ViewIds.bottom_layout;
            // The one RelativeLayout among the children; its declared type has to match the class
            // in the layout, or the assignment throws ClassCastException.
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(view, id);
            if (bottomLayout == null) break missingView;
            id = ViewIds.bottom_panel;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(view, id);
            if (bottomPanel == null) break missingView;
            id = ViewIds.bottom_title;
            TextView bottomTitle = ViewBindings.findChildViewById(view, id);
            if (bottomTitle == null) break missingView;
            id = ViewIds.bottom_icon;
            ImageView bottomIcon = ViewBindings.findChildViewById(view, id);
            if (bottomIcon == null) break missingView;
            id = ViewIds.bottom_container;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(view, id);
            if (bottomContainer == null) break missingView;
            id = ViewIds.bottom_label;
            TextView bottomLabel = ViewBindings.findChildViewById(view, id);
            if (bottomLabel == null) break missingView;
            id = ViewIds.bottom_footer;
            ConstraintLayout bottomFooter = ViewBindings.findChildViewById(view, id);
            if (bottomFooter == null) break missingView;
            id = ViewIds.bottom_value;
            TextView bottomValue = ViewBindings.findChildViewById(view, id);
            if (bottomValue == null) break missingView;
            id = ViewIds.bottom_note;
            TextView bottomNote = ViewBindings.findChildViewById(view, id);
            if (bottomNote == null) break missingView;
            id = ViewIds.extra_layout;
            ConstraintLayout extraLayout = ViewBindings.findChildViewById(view, id);
            if (extraLayout == null) break missingView;
            id = ViewIds.extra_title;
            TextView extraTitle = ViewBindings.findChildViewById(view, id);
            if (extraTitle == null) break missingView;
            id = ViewIds.extra_value;
            TextView extraValue = ViewBindings.findChildViewById(view, id);
            if (extraValue == null) break missingView;
            id = ViewIds.extra_footer;
            ConstraintLayout extraFooter = ViewBindings.findChildViewById(view, id);
            if (extraFooter == null) break missingView;
            id = ViewIds.extra_label;
            TextView extraLabel = ViewBindings.findChildViewById(view, id);
            if (extraLabel == null) break missingView;
            id = ViewIds.extra_note;
            TextView extraNote = ViewBindings.findChildViewById(view, id);
            if (extraNote == null) break missingView;

            // Reached only when all 45 lookups succeeded. The cast of the root to ConstraintLayout
            // happens last, so a root of another class throws ClassCastException only after every
            // child was found.
            DetailContentBinding binding = new DetailContentBinding(
                    (ConstraintLayout) view,
                    titleText,
                    subtitleText,
                    headerLayout,
                    headerText,
                    headerIcon,
                    infoLayout,
                    infoTitle,
                    infoValue,
                    infoHint,
                    actionLayout,
                    actionIcon,
                    detailLayout,
                    detailTitle,
                    contentScroll,
                    contentText,
                    contentIcon,
                    contentLabel,
                    contentValue,
                    contentNote,
                    footerLayout,
                    footerTitle,
                    footerSubtitle,
                    statusLayout,
                    statusText,
                    statusSubtitle,
                    statusIcon,
                    statusContainer,
                    statusLabel,
                    statusValue,
                    statusHint,
                    bottomLayout,
                    bottomPanel,
                    bottomTitle,
                    bottomIcon,
                    bottomContainer,
                    bottomLabel,
                    bottomFooter,
                    bottomValue,
                    bottomNote,
                    extraLayout,
                    extraTitle,
                    extraValue,
                    extraFooter,
                    extraLabel,
                    extraNote
            );

            // Closes the trace before the normal return; the failure path does its own exit below.
            MethodTrace.exit(83012);
            return binding;
        }
        // Reached only through a break out of the block. getResourceName throws
        // Resources.NotFoundException if the id has no resource name, and that would end the
        // method before any exit call.
        String resourceName = view.getResources().getResourceName(id);
        // A NullPointerException carries the missing-view report, so callers that catch failures
        // from bind() have to catch that type.
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit comes before the throw so the trace still sees a matching exit on the failure
        // path.
        MethodTrace.exit(83012);
        throw e;
    }

    /**
     * Untraced accessor that returns the root with its concrete ConstraintLayout type, for callers
     * that need layout-specific methods.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Fulfils the ViewBinding contract by returning the same object as rootLayout, typed as View,
     * and wraps that in its own trace pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(83013);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(83013);
        return root;
    }
}
