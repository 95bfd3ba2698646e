/*
 * Binds the recycler_settings layout, rooted at a ConstraintLayout, into fields for a
 * RecyclerView, header and footer layouts, a content ConstraintLayout, five text views, a
 * NestedScrollView, a TitleBar and a nested RelativeProgressBinding for an included sub-layout.
 * The inflate overloads create the view and hand it to bind, and bind can also be called on an
 * existing view. bind checks twelve ids in a fixed order. When it reaches the included view, it
 * hands that view to RelativeProgressBinding.bind before looking up the rest. Any missing id ends
 * the method with a NullPointerException that names it.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class RecyclerSettingsBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout only when the binding is constructed.
     */
    public final ConstraintLayout rootLayout;

    /**
     * From recycler_settings_list_view, the first id bind checks.
     */
    public final RecyclerView listView;

    public final LinearLayout headerLayout;

    /**
     * Looked up by its own id, recycler_settings_content_layout, so it is a child view and a
     * different object from rootLayout.
     */
    public final ConstraintLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout footerLayout;

    /**
     * firstText, secondText and thirdText come from recycler_settings_first_text,
     * recycler_settings_second_text and recycler_settings_third_text, checked in that order.
     */
    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * Holds the binding built from the view at recycler_settings_included_title, not that view
     * itself.
     */
    public final RelativeProgressBinding includedTitleBinding;

    /**
     * From recycler_settings_scroll_view; it is checked only after the included title has been
     * bound.
     */
    public final NestedScrollView scrollView;

    public final TitleBar titleBar;
    /**
     * Parameters follow bind's lookup order, with the nested binding in place of the included
     * view.
     */
    public RecyclerSettingsBinding(ConstraintLayout rootView, RecyclerView rvList, LinearLayout layoutHead, ConstraintLayout contentLayout, TextView tvTitle, TextView tvSubTitle, LinearLayout layoutBottom, TextView tvPlaceView, TextView tvPlaceViewSec, TextView tvPlaceViewThrd, RelativeProgressBinding relativeProgressBinding, NestedScrollView wrap_content, TitleBar tbHide) {
        this.rootLayout = rootView;
        this.listView = rvList;
        this.headerLayout = layoutHead;
        this.contentLayout = contentLayout;
        this.titleText = tvTitle;
        this.subtitleText = tvSubTitle;
        this.footerLayout = layoutBottom;
        this.firstText = tvPlaceView;
        this.secondText = tvPlaceViewSec;
        this.thirdText = tvPlaceViewThrd;
        this.includedTitleBinding = relativeProgressBinding;
        this.scrollView = wrap_content;
        this.titleBar = tbHide;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }
    @Override
    public View getRoot() {
        MethodTrace.enter(70762);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(70762);
        return rootLayout;
    }
    /**
     * Shorthand for inflating with no parent and no attach, so the root gets no layout params from
     * a parent.
     */
    public static RecyclerSettingsBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(70708);
        RecyclerSettingsBinding recyclerSettingsBinding = inflate(inflater, null, false);
        MethodTrace.exit(70708);
        return recyclerSettingsBinding;
    }

    /**
     * Inflates with attachToRoot false and adds the view to parent only when attachToParent is
     * true. parent must then be non-null, or addView throws a NullPointerException.
     */
    public static RecyclerSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(70715);
        View view = inflater.inflate(LayoutRes.recycler_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after any attach, so a missing child throws while the view is already in
        // parent.
        RecyclerSettingsBinding recyclerSettingsBinding = bind(view);
        MethodTrace.exit(70715);
        return recyclerSettingsBinding;
    }

    /**
     * Order: list view, header, content layout, title, subtitle, footer, first, second and third
     * text, included title, scroll view, title bar. If everything up to the scroll view is
     * present, the message names recycler_settings_scroll_view, and RelativeProgressBinding.bind
     * has already run on the included view.
     */
    public static RecyclerSettingsBinding bind(View view) {
        MethodTrace.enter(70759);
        int mid = IdRes.recycler_settings_list_view;
        RecyclerView rvList = ViewBindings.findChildViewById(view, mid);
        if (rvList != null) {
            mid = IdRes.recycler_settings_header_layout;
            LinearLayout layoutHead = ViewBindings.findChildViewById(view, mid);
            if (layoutHead != null) {
                mid = IdRes.recycler_settings_content_layout;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, mid);
                if (contentLayout != null) {
                    mid = IdRes.recycler_settings_title_text;
                    TextView tvTitle = ViewBindings.findChildViewById(view, mid);
                    if (tvTitle != null) {
                        mid = IdRes.recycler_settings_subtitle_text;
                        TextView tvSubTitle = ViewBindings.findChildViewById(view, mid);
                        if (tvSubTitle != null) {
                            mid = IdRes.recycler_settings_footer_layout;
                            LinearLayout layoutBottom = ViewBindings.findChildViewById(view, mid);
                            if (layoutBottom != null) {
                                mid = IdRes.recycler_settings_first_text;
                                TextView tvPlaceView = ViewBindings.findChildViewById(view, mid);
                                if (tvPlaceView != null) {
                                    mid = IdRes.recycler_settings_second_text;
                                    TextView tvPlaceViewSec = ViewBindings.findChildViewById(view, mid);
                                    if (tvPlaceViewSec != null) {
                                        mid = IdRes.recycler_settings_third_text;
                                        TextView tvPlaceViewThrd = ViewBindings.findChildViewById(view, mid);
                                        if (tvPlaceViewThrd != null) {
                                            mid = IdRes.recycler_settings_included_title;
                                            // Typed as a plain View and passed straight to the
                                            // nested binding instead of being stored.
                                            View includeTitle = ViewBindings.findChildViewById(view, mid);
                                            if (includeTitle != null) {
                                                // Runs before the scroll view and title bar lookups.
                                                // It cannot change the local mid, so a later miss
                                                // still reports the right id.
                                                RelativeProgressBinding relativeProgressBinding = RelativeProgressBinding.bind(includeTitle);
                                                mid = IdRes.recycler_settings_scroll_view;
                                                NestedScrollView wrap_content = ViewBindings.findChildViewById(view, mid);
                                                if (wrap_content != null) {
                                                    mid = IdRes.recycler_settings_title_bar;
                                                    TitleBar tbHide = ViewBindings.findChildViewById(view, mid);
                                                    if (tbHide != null) {
                                                        // The root cast to ConstraintLayout happens only
                                                        // here, after every lookup, so a missing child is
                                                        // reported before a root of the wrong type.
                                                        RecyclerSettingsBinding recyclerSettingsBinding = new RecyclerSettingsBinding((ConstraintLayout) view, rvList, layoutHead, contentLayout, tvTitle, tvSubTitle, layoutBottom, tvPlaceView, tvPlaceViewSec, tvPlaceViewThrd, relativeProgressBinding, wrap_content, tbHide);
                                                        MethodTrace.exit(70759);
                                                        return recyclerSettingsBinding;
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
        // mid holds the id whose lookup returned null; trace exit runs before the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(mid)));
        MethodTrace.exit(70759);
        throw nullPointerException;
    }
}
