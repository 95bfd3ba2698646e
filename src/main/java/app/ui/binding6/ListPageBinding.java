/*
 * Binds the views of the list_page layout, rooted at a ConstraintLayout, into final fields: two
 * TitleBars, header, footer and bottom layouts, a RecyclerView, five text views, an icon and an
 * overlay RelativeLayout. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or call bind on a view they already hold. bind checks
 * thirteen child ids in a fixed order and throws on the first absent one, so any instance it
 * returns has every field non-null. The root is stored in both rootLayout and contentLayout.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class ListPageBinding implements ViewBinding {

    /**
     * The same object as contentLayout; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final LinearLayout headerLayout;

    public final TextView descriptionText;

    /**
     * From list_page_list_view, the fourth id that bind checks.
     */
    public final RecyclerView listView;

    public final LinearLayout footerLayout;

    /**
     * Not looked up by id; bind passes the root view here, so it equals rootLayout.
     */
    public final ConstraintLayout contentLayout;

    public final TitleBar titleBar;

    /**
     * From list_page_icon_image. firstText, secondText and thirdText come from
     * list_page_first_text, list_page_second_text and list_page_third_text.
     */
    public final ImageView iconImage;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * From list_page_bottom_layout, a child separate from the root, unlike contentLayout.
     */
    public final ConstraintLayout bottomLayout;

    /**
     * A second TitleBar, from list_page_bottom_title_bar, separate from titleBar.
     */
    public final TitleBar bottomTitleBar;

    public final RelativeLayout overlayLayout;
    /**
     * Takes views in the order bind looks them up, except that the root appears twice: first as
     * rootView and again as contentLayout.
     */
    public ListPageBinding(ConstraintLayout rootView, TextView titleText, LinearLayout headerLayout, TextView descriptionText, RecyclerView listView, LinearLayout footerLayout, ConstraintLayout contentLayout, TitleBar titleBar, ImageView iconImage, TextView firstText, TextView secondText, TextView thirdText, ConstraintLayout bottomLayout, TitleBar bottomTitleBar, RelativeLayout overlayLayout) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.descriptionText = descriptionText;
        this.listView = listView;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.bottomLayout = bottomLayout;
        this.bottomTitleBar = bottomTitleBar;
        this.overlayLayout = overlayLayout;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }
    @Override
    public View getRoot() {
        MethodTrace.enter(68852);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(68852);
        return rootLayout;
    }
    /**
     * Shorthand for inflating with no parent and no attach, so the root gets no layout params from
     * a parent.
     */
    public static ListPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(68813);
        ListPageBinding listPageBinding = inflate(inflater, null, false);
        MethodTrace.exit(68813);
        return listPageBinding;
    }

    /**
     * Always inflates with attachToRoot false, then adds the view itself when attachToParent is
     * true. A non-null parent only lets the inflater build layout params for the root. Passing
     * attachToParent true with a null parent fails at addView with a NullPointerException.
     */
    public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(68816);
        View view = inflater.inflate(LayoutRes.list_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the view has been added to parent, so if a required child is absent the
        // exception is thrown with the view already attached.
        ListPageBinding listPageBinding = bind(view);
        MethodTrace.exit(68816);
        return listPageBinding;
    }

    /**
     * Lookup order: title text, header, description, list view, footer, title bar, icon, first,
     * second and third text, bottom layout, bottom title bar, overlay. mid tracks the current id,
     * so if the header is present but the description is absent, the message names
     * list_page_description_text.
     */
    public static ListPageBinding bind(View view) {
        MethodTrace.enter(68850);
        int mid = IdRes.list_page_title_text;
        TextView tvTitle = ViewBindings.findChildViewById(view, mid);
        if (tvTitle != null) {
            mid = IdRes.list_page_header_layout;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(view, mid);
            if (layoutHeader != null) {
                mid = IdRes.list_page_description_text;
                TextView tvDescription = ViewBindings.findChildViewById(view, mid);
                if (tvDescription != null) {
                    mid = IdRes.list_page_list_view;
                    RecyclerView rvList = ViewBindings.findChildViewById(view, mid);
                    if (rvList != null) {
                        mid = IdRes.list_page_footer_layout;
                        LinearLayout layoutFooter = ViewBindings.findChildViewById(view, mid);
                        if (layoutFooter != null) {
                            // The cast comes after the footer check. An absent earlier child is
                            // therefore reported before a root of the wrong type would raise
                            // ClassCastException.
                            ConstraintLayout rootView = (ConstraintLayout) view;
                            mid = IdRes.list_page_title_bar;
                            TitleBar titleBar = ViewBindings.findChildViewById(view, mid);
                            if (titleBar != null) {
                                mid = IdRes.list_page_icon_image;
                                ImageView ivPlaceHolder = ViewBindings.findChildViewById(view, mid);
                                if (ivPlaceHolder != null) {
                                    mid = IdRes.list_page_first_text;
                                    TextView tvPlaceHolder = ViewBindings.findChildViewById(view, mid);
                                    if (tvPlaceHolder != null) {
                                        mid = IdRes.list_page_second_text;
                                        TextView tvPlaceHolderSec = ViewBindings.findChildViewById(view, mid);
                                        if (tvPlaceHolderSec != null) {
                                            mid = IdRes.list_page_third_text;
                                            TextView tvPlaceHolderThrd = ViewBindings.findChildViewById(view, mid);
                                            if (tvPlaceHolderThrd != null) {
                                                mid = IdRes.list_page_bottom_layout;
                                                ConstraintLayout layoutPlaceHolder = ViewBindings.findChildViewById(view, mid);
                                                if (layoutPlaceHolder != null) {
                                                    mid = IdRes.list_page_bottom_title_bar;
                                                    TitleBar tbHide = ViewBindings.findChildViewById(view, mid);
                                                    if (tbHide != null) {
                                                        mid = IdRes.list_page_overlay_layout;
                                                        RelativeLayout rl_appendViews = ViewBindings.findChildViewById(view, mid);
                                                        if (rl_appendViews != null) {
                                                            // rootView fills both the root slot and the
                                                            // contentLayout slot.
                                                            ListPageBinding listPageBinding = new ListPageBinding(rootView, tvTitle, layoutHeader, tvDescription, rvList, layoutFooter, rootView, titleBar, ivPlaceHolder, tvPlaceHolder, tvPlaceHolderSec, tvPlaceHolderThrd, layoutPlaceHolder, tbHide, rl_appendViews);
                                                            MethodTrace.exit(68850);
                                                            return listPageBinding;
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
        // Reached only after a null lookup; trace exit runs before the throw so enter and exit
        // stay paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(mid)));
        MethodTrace.exit(68850);
        throw nullPointerException;
    }
}
