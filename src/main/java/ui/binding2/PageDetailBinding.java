/*
 * Holds typed references to the views of the page-detail layout so callers can reach them without
 * looking them up by ID. inflate builds the tree from LayoutIds.page_detail, optionally adds its
 * root to a parent, and hands that root to bind. bind finds every required child under the root,
 * wraps the two included sub-layouts in their own bindings, and passes everything to the
 * constructor in a single call. After that the binding is read-only: each field is final and
 * points into the one tree under rootView. If any required view is absent, bind throws instead of
 * returning a partly filled binding.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ConstraintProgressBinding;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding so generic code can ask for getRoot without knowing this layout. Because
 * bind calls the constructor only after every lookup has succeeded, an instance built by bind has
 * no null fields.
 */
public final class PageDetailBinding implements ViewBinding {

    /**
     * Top of the inflated tree. bind casts the view it receives to LinearLayout, so the layout's
     * root element has to be a LinearLayout.
     */
    public final LinearLayout rootView;
    public final ImageView actionIcon;
    public final ConstraintLayout actionLayout;
    public final TextView actionTitle;
    public final Barrier contentBarrier;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout detailLayout;
    public final ConstraintLayout footerLayout;
    public final TextView footerNote;
    public final TextView footerTitle;
    public final TextView footerValue;
    public final Barrier listBarrier;
    public final ImageView statusIcon;
    public final RelativeLayout statusLayout;
    public final ImageView iconView;

    public final ProgressBar loadingBar;
    public final LinearLayout sectionLayout;
    public final TextView subtitleView;
    /**
     * A nested binding for the included row layout rather than a plain view; the views inside that
     * include are reached through this object's own fields.
     */
    public final ConstraintProgressBinding includeRow;
    /**
     * A nested binding built by IconGridBinding.bind from the included toolbar view; only the
     * binding is kept, not the raw included view.
     */
    public final IconGridBinding includeToolbar;
    public final LinearLayout layoutHeader;
    public final LinearLayout listLayout;
    public final TextView listNote;
    public final TextView listTitle;
    public final LinearLayout listContainer;
    public final TextView listValue;
    public final LinearLayout bottomLayout;
    public final TextView bottomTitle;
    public final TextView labelView;
    public final TextView titleView;
    public final TextView valueView;

    public PageDetailBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutHeader, @NonNull TextView titleView,
            @NonNull IconGridBinding includeToolbar, @NonNull ConstraintLayout contentLayout,
            @NonNull Barrier contentBarrier, @NonNull ImageView iconView,
            @NonNull LinearLayout sectionLayout, @NonNull TextView subtitleView,
            @NonNull ConstraintLayout detailLayout, @NonNull ConstraintProgressBinding includeRow,
            @NonNull TextView valueView, @NonNull TextView labelView,
            @NonNull ImageView actionIcon, @NonNull ConstraintLayout actionLayout,
            @NonNull TextView actionTitle, @NonNull ConstraintLayout footerLayout,
            @NonNull TextView footerTitle, @NonNull TextView footerValue,
            @NonNull TextView footerNote, @NonNull ProgressBar loadingBar,
            @NonNull RelativeLayout statusLayout, @NonNull ImageView statusIcon,
            @NonNull LinearLayout listLayout, @NonNull TextView listTitle,
            @NonNull LinearLayout listContainer, @NonNull TextView listValue,
            @NonNull TextView listNote, @NonNull Barrier listBarrier,
            @NonNull LinearLayout bottomLayout, @NonNull TextView bottomTitle) {
        // These assignments run in a different order from the parameter list. This is harmless
        // because each is an independent store into a final field; nothing reads a field during
        // construction.
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.actionLayout = actionLayout;
        this.actionTitle = actionTitle;
        this.contentBarrier = contentBarrier;
        this.contentLayout = contentLayout;
        this.detailLayout = detailLayout;
        this.footerLayout = footerLayout;
        this.footerNote = footerNote;
        this.footerTitle = footerTitle;
        this.footerValue = footerValue;
        this.listBarrier = listBarrier;
        this.statusIcon = statusIcon;
        this.statusLayout = statusLayout;
        this.iconView = iconView;
        this.loadingBar = loadingBar;
        this.sectionLayout = sectionLayout;
        this.subtitleView = subtitleView;
        this.includeRow = includeRow;
        this.includeToolbar = includeToolbar;
        this.layoutHeader = layoutHeader;
        this.listLayout = listLayout;
        this.listNote = listNote;
        this.listTitle = listTitle;
        this.listContainer = listContainer;
        this.listValue = listValue;
        this.bottomLayout = bottomLayout;
        this.bottomTitle = bottomTitle;
        this.labelView = labelView;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    /**
     * Returns the root with its concrete LinearLayout type, for callers that need LinearLayout
     * methods. getRoot returns the same object widened to View.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the same object as getRootLayout. The trace exit runs before the return, so every
     * enter on this path is matched by an exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(82644);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(82644);
        return root;
    }

    /**
     * Finds thirty child views. Each lookup sits inside the previous lookup's null check, so
     * control reaches the constructor only when all thirty are found. The first null skips every
     * enclosing block and falls through to the throw at the end.
     */
    public static PageDetailBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the ID being searched for. When a lookup returns null,
        // id therefore still names exactly that view for the error message. Any view added later
        // needs the same assignment placed before its lookup.
        int id;
        MethodTrace.enter(82643);

        id = ViewIds.layout_header;
        // findChildViewById searches the descendants of rootView, not rootView itself, and returns
        // null when no descendant has the ID. The result reaches the declared type through a
        // generic cast, so a view of the wrong class fails here with ClassCastException rather
        // than producing null.
        LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
        if (layoutHeader != null) {
            id = ViewIds.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                // The included layout is fetched as a plain View and turned into IconGridBinding,
                // which becomes the includeToolbar field. The id assignment is written inline in
                // the call so the failure path can still report this ID.
                View includeToolbar = ViewBindings.findChildViewById(rootView, id = ViewIds.include_toolbar);
                if (includeToolbar != null) {
                    IconGridBinding binding = IconGridBinding.bind(includeToolbar);
                    id = ViewIds.content_layout;

                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = ViewIds.content_barrier;

                        // The Barrier is looked up like any other child and is just as required.
                        // If it is missing, bind fails even though every visible view is present.
                        Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
                        if (contentBarrier != null) {
                            id = ViewIds.icon_view;

                            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                            if (iconView != null) {
                                id = ViewIds.section_layout;
                                LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
                                if (sectionLayout != null) {
                                    id = ViewIds.subtitle_view;

                                    TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                    if (subtitleView != null) {
                                        id = ViewIds.detail_layout;
                                        ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (detailLayout != null) {
                                            // Follows the toolbar pattern: the raw included view
                                            // is used only to build bindRow, and the constructor
                                            // stores only that nested binding.
                                            View includeRow = ViewBindings.findChildViewById(rootView, id = ViewIds.include_row);
                                            if (includeRow != null) {
                                                ConstraintProgressBinding bindRow = ConstraintProgressBinding.bind(includeRow);
                                                id = ViewIds.value_view;

                                                TextView valueView = ViewBindings.findChildViewById(rootView, id);
                                                if (valueView != null) {
                                                    id = ViewIds.label_view;
                                                    TextView labelView = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelView != null) {
                                                        id = ViewIds.action_icon;
                                                        ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (actionIcon != null) {
                                                            id = ViewIds.action_layout;
                                                            ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (actionLayout != null) {
                                                                id = ViewIds.action_title;
                                                                TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
                                                                if (actionTitle != null) {
                                                                    id = ViewIds.footer_layout;
                                                                    ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (footerLayout != null) {
                                                                        id = ViewIds.footer_title;
                                                                        TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerTitle != null) {
                                                                            id = ViewIds.footer_value;
                                                                            TextView footerValue = ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerValue != null) {
                                                                                id = ViewIds.footer_note;
                                                                                TextView footerNote = ViewBindings.findChildViewById(rootView, id);
                                                                                if (footerNote != null) {
                                                                                    id = ViewIds.loading_bar;
                                                                                    ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (loadingBar != null) {
                                                                                        id = ViewIds.status_layout;
                                                                                        RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (statusLayout != null) {
                                                                                            id = ViewIds.status_icon;

                                                                                            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (statusIcon != null) {
                                                                                                id = ViewIds.list_layout;

                                                                                                LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (listLayout != null) {
                                                                                                    id = ViewIds.list_title;
                                                                                                    TextView listTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (listTitle != null) {
                                                                                                        id = ViewIds.list_container;
                                                                                                        LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (listContainer != null) {
                                                                                                            id = ViewIds.list_value;
                                                                                                            TextView listValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (listValue != null) {
                                                                                                                id = ViewIds.list_note;
                                                                                                                TextView listNote = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (listNote != null) {
                                                                                                                    id = ViewIds.list_barrier;

                                                                                                                    Barrier listBarrier = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (listBarrier != null) {
                                                                                                                        id = ViewIds.bottom_layout;

                                                                                                                        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (bottomLayout != null) {
                                                                                                                            id = ViewIds.bottom_title;

                                                                                                                            TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (bottomTitle != null) {
                                                                                                                                // rootView is cast only here, after every child
                                                                                                                                // lookup has succeeded. A root that is not a
                                                                                                                                // LinearLayout therefore throws ClassCastException
                                                                                                                                // at this point, even though all thirty children
                                                                                                                                // were found. The arguments follow the constructor's
                                                                                                                                // parameter order, not the order of the field
                                                                                                                                // declarations.
                                                                                                                                PageDetailBinding binding2 = new PageDetailBinding((LinearLayout) rootView, layoutHeader, titleView, binding, contentLayout, contentBarrier, iconView, sectionLayout, subtitleView, detailLayout, bindRow, valueView, labelView, actionIcon, actionLayout, actionTitle, footerLayout, footerTitle, footerValue, footerNote, loadingBar, statusLayout, statusIcon, listLayout, listTitle, listContainer, listValue, listNote, listBarrier, bottomLayout, bottomTitle);
                                                                                                                                // Closes the trace before returning, matching the
                                                                                                                                // enter at the top of bind.
                                                                                                                                MethodTrace.exit(82643);
                                                                                                                                return binding2;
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
        // Reached only after some lookup returned null. getResourceName turns the int in id into
        // its resource name. For example, if footer_note is missing, id was set to
        // ViewIds.footer_note just before its lookup, so the message names footer_note and not
        // footer_value, the last view that was found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exception is built first and thrown after the trace exit, so enter and exit stay
        // paired on the failure path as well.
        MethodTrace.exit(82643);
        throw nullPointerException;
    }

    /**
     * Calls the inflater with attachToParent false and adds the root afterwards. Passing parent
     * still lets the inflater build layout params for the root from it. Because attach is false,
     * the inflater returns the inflated root itself, which is what bind expects; inflating with
     * true would return the parent instead.
     */
    public static PageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(82616);
        View root = inflater.inflate(LayoutIds.page_detail, parent, false);
        // parent is used directly only on this branch. With attachToParent false, a null parent is
        // passed only to the inflater, and the root comes back detached for the caller to place.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so on the attach path the root is already inside
        // parent when its children are looked up.
        PageDetailBinding bVarBind = bind(root);
        MethodTrace.exit(82616);
        return bVarBind;
    }
}
