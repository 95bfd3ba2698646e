/*
 * Binds a screen layout whose ConstraintLayout root holds an included header card, several text
 * and layout containers, a RecyclerView, a confirm button and a TitleBar. inflate builds the view
 * tree from LayoutIds.detail_page and passes its root to bind. bind checks thirteen children in a
 * fixed order and hands the header subtree to CardItemBinding.bind. It throws a
 * NullPointerException naming the first child it cannot find. The resulting object only stores the
 * references, so its fields can be read in any order.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is public and final and is assigned once by the constructor. When the object comes
 * from bind, each reference is non-null and has the declared type.
 */
public final class DetailPageBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    /**
     * The header is stored as a whole CardItemBinding, not as a single view, so its children are
     * reached through this nested binding.
     */
    public final CardItemBinding headerBinding;
    public final LinearLayout infoLayout;
    public final TextView dateText;
    public final RelativeLayout footerLayout;
    public final ConstraintLayout statusLayout;
    public final TextView statusText;
    public final TextView timeText;
    public final RecyclerView listView;
    public final LinearLayout buttonRow;
    public final Button confirmButton;
    public final LinearLayout bottomLayout;
    public final TextView hintText;
    public final TitleBar titleBar;

    /**
     * The constructor copies its arguments without checking them. Only bind guarantees non-null
     * references. Callers using the constructor directly must pass arguments in this exact order,
     * because several neighbouring parameters share the TextView or LinearLayout type and a swap
     * would still compile.
     */
    public DetailPageBinding(ConstraintLayout rootLayout, CardItemBinding headerBinding,
                             LinearLayout infoLayout,
                             TextView dateText,
                             RelativeLayout footerLayout,
                             ConstraintLayout statusLayout,
                             TextView statusText,
                             TextView timeText,
                             RecyclerView listView,
                             LinearLayout buttonRow,
                             Button confirmButton,
                             LinearLayout bottomLayout,
                             TextView hintText,
                             TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.infoLayout = infoLayout;
        this.dateText = dateText;
        this.footerLayout = footerLayout;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.timeText = timeText;
        this.listView = listView;
        this.buttonRow = buttonRow;
        this.confirmButton = confirmButton;
        this.bottomLayout = bottomLayout;
        this.hintText = hintText;
        this.titleBar = titleBar;
    }

    public static DetailPageBinding bind(View rootView) {
        MethodTrace.enter(57631);
        int id = ViewIds.detail_page_header;
        // Only the header's root is found here, as a plain View. CardItemBinding.bind then
        // resolves its children. Anything that call throws propagates straight out, before the
        // remaining lookups run and without this method's exit trace.
        View headerRoot = ViewBindings.findChildViewById(rootView, id);
        if (headerRoot != null) {
            CardItemBinding headerBinding = CardItemBinding.bind(headerRoot);
            id = ViewIds.detail_page_info_layout;
            // Assigning the generic result to a typed local casts it. A view under this id with a
            // different class throws ClassCastException here instead of being reported as missing.
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout != null) {
                id = ViewIds.detail_page_date_text;
                TextView dateText = ViewBindings.findChildViewById(rootView, id);
                if (dateText != null) {
                    id = ViewIds.detail_page_footer_layout;
                    RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                    if (footerLayout != null) {
                        id = ViewIds.detail_page_status_layout;
                        ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
                        if (statusLayout != null) {
                            id = ViewIds.detail_page_status_text;
                            TextView statusText = ViewBindings.findChildViewById(rootView, id);
                            if (statusText != null) {
                                id = ViewIds.detail_page_time_text;
                                TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                if (timeText != null) {
                                    id = ViewIds.detail_page_list_view;
                                    // The RecyclerView is only found here; no adapter or layout
                                    // manager is set, so that is left to the caller.
                                    RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                                    if (listView != null) {
                                        id = ViewIds.detail_page_button_row;
                                        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
                                        if (buttonRow != null) {
                                            id = ViewIds.detail_page_confirm_button;
                                            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                                            if (confirmButton != null) {
                                                id = ViewIds.detail_page_bottom_layout;
                                                LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (bottomLayout != null) {
                                                    id = ViewIds.detail_page_hint_text;
                                                    TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                    if (hintText != null) {
                                                        id = ViewIds.detail_page_title_bar;
                                                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (titleBar != null) {
                                                            // The root is cast only after all thirteen lookups
                                                            // succeed. A root of another type fails here with
                                                            // ClassCastException.
                                                            DetailPageBinding binding = new DetailPageBinding((ConstraintLayout) rootView,
                                                                    headerBinding, infoLayout, dateText, footerLayout, statusLayout,
                                                                    statusText, timeText, listView, buttonRow, confirmButton, bottomLayout, hintText,
                                                                    titleBar);
                                                            MethodTrace.exit(57631);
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
        // This point is reached only when some lookup returned null. For example, a missing
        // confirm button leaves id at detail_page_confirm_button, and bottomLayout, hintText and
        // titleBar are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is recorded before throwing, so the trace pairs with the enter on this path
        // too.
        MethodTrace.exit(57631);
        throw npe;
    }

    /**
     * This overload passes no parent and does not attach, so the root's layout parameters are not
     * generated from any container. The caller must add getRoot() to the hierarchy itself.
     */
    public static DetailPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(57582);
        DetailPageBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(57582);
        return binding;
    }

    public static DetailPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(57587);
        // The inflater is always told not to attach. parent is passed only so the root's layout
        // params are built from it, and attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.detail_page, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            // The root is added before bind runs, so if bind throws, the root stays in parent
            // anyway.
            parent.addView(root);
        }
        DetailPageBinding binding = bind(root);
        MethodTrace.exit(57587);
        return binding;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type. getRoot returns the same object
     * typed as View, to satisfy ViewBinding.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57635);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(57635);
        return root;
    }
}
