/*
 * Binds the root ConstraintLayout of a list screen layout and eleven required child views,
 * including a RecyclerView and a TitleBar, to final fields. Two inflate overloads lead to bind.
 * The one-argument form inflates with no parent, and the three-argument form inflates
 * LayoutIds.recycler_list_constraint2 and may attach the result. bind resolves children by id in
 * declaration order and throws NullPointerException naming the first id without a view. getRoot
 * and getRootLayout expose the same root, and each public method except getRootLayout pairs
 * MethodTrace.begin with end.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * View binding for {@link LayoutIds#recycler_list}.
 *
 * @see ViewBinding
 */
public final class RecyclerListBinding5 implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it through getRootLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Each child field is the view bind found under its list_ id, for example list_title_text here
     * and list_recycler_view for itemList.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final ImageView leadingIcon;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView trailingIcon;

    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Taken from ViewIds.list_recycler_view; it is the ninth lookup, so the eight views before it
     * must all be present for this one to be checked.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ConstraintLayout emptyLayout;

    /**
     * Plain assignment of the twelve views with no validation; bind supplies them in the same
     * order it looks them up.
     */
    public RecyclerListBinding5(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText, @NonNull ConstraintLayout headerLayout,
            @NonNull LinearLayout footerLayout, @NonNull TextView summaryText,
            @NonNull ImageView leadingIcon, @NonNull TextView captionText,
            @NonNull ImageView trailingIcon, @NonNull LinearLayout actionLayout,
            @NonNull RecyclerView itemList, @NonNull TitleBar titleBar,
            @NonNull ConstraintLayout emptyLayout) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
        this.leadingIcon = leadingIcon;
        this.captionText = captionText;
        this.trailingIcon = trailingIcon;
        this.actionLayout = actionLayout;
        this.itemList = itemList;
        this.titleBar = titleBar;
        this.emptyLayout = emptyLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Same as calling the three-argument inflate with a null parent and attachToParent false, so
     * the root gets no layout params from a parent and stays detached.
     */
    @NonNull
    public static RecyclerListBinding5 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(81819);
        RecyclerListBinding5 localRecyclerListBinding5 =
                inflate(inflater, null, false);
        MethodTrace.end(81819);
        return localRecyclerListBinding5;
    }

    @NonNull
    public static RecyclerListBinding5 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(81823);
        // Uses LayoutIds.recycler_list_constraint2; attachToRoot is false so the call returns the
        // layout's own root, and a non-null parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.recycler_list_constraint2, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; null here throws
            // NullPointerException.
            parent.addView(root);
        }
        // Binding follows attachment, so if a child is missing the exception propagates with the
        // root already added to parent.
        RecyclerListBinding5 localRecyclerListBinding5 = bind(root);
        MethodTrace.end(81823);
        return localRecyclerListBinding5;
    }

    @NonNull
    public static RecyclerListBinding5 bind(@NonNull View rootView) {
        MethodTrace.begin(81837);
        // Leaves the block with the id of the first child that is missing.
        int id;
        missingId: {
            // Setting id first means that after any break it names the view that was not found; a
            // rootView that is not a ViewGroup fails this very first lookup.
            id = ViewIds.list_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.list_header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.list_footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.list_summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.list_leading_icon;
            ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ViewIds.list_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.list_trailing_icon;
            ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            id = ViewIds.list_action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ViewIds.list_recycler_view;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ViewIds.list_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Example: if list_empty_layout is absent, ten lookups succeed, this one returns null,
            // and the message names list_empty_layout.
            id = ViewIds.list_empty_layout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            // Reached only after all eleven lookups; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            RecyclerListBinding5 localRecyclerListBinding5 = new RecyclerListBinding5((ConstraintLayout) rootView, titleText, headerLayout, footerLayout, summaryText, leadingIcon, captionText, trailingIcon, actionLayout, itemList, titleBar, emptyLayout);
            MethodTrace.end(81837);
            return localRecyclerListBinding5;
        }
        // getResourceName maps the numeric id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Ending the trace before the throw keeps begin and end paired for bind on both paths.
        MethodTrace.end(81837);
        throw localNullPointerException;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout inside its own trace pair, returning the stored
        // ConstraintLayout.
        MethodTrace.begin(81838);
        ConstraintLayout localConstraintLayout = getRootLayout();
        MethodTrace.end(81838);
        return localConstraintLayout;
    }
}
