package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for common_title_tab_layout with two side panels, a divider, a tab row and a
 * pager.
 */
public final class ViewPagerBinding implements ViewBinding {
    public final ImageView leftIcon;
    public final RelativeLayout leftPanel;
    public final TextView leftText;
    public final ImageView rightIcon;
    public final RelativeLayout rightPanel;
    public final TextView rightText;
    public final View divider;
    public final LinearLayout contentLayout;
    public final TitleBar titleBar;
    public final ViewPager pager;
    public final ConstraintLayout rootLayout;

    public ViewPagerBinding(ConstraintLayout constraintLayout, ImageView imageView, RelativeLayout relativeLayout, TextView textView, ImageView imageView2, RelativeLayout relativeLayout2, TextView textView2, View view, LinearLayout linearLayout, TitleBar titleBar2, ViewPager viewPager) {
        this.rootLayout = constraintLayout;
        this.leftIcon = imageView;
        this.leftPanel = relativeLayout;
        this.leftText = textView;
        this.rightIcon = imageView2;
        this.rightPanel = relativeLayout2;
        this.rightText = textView2;
        this.divider = view;
        this.contentLayout = linearLayout;
        this.titleBar = titleBar2;
        this.pager = viewPager;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18806);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18806);
        return rootLayout2;
    }

    public static ViewPagerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18758);
        ViewPagerBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18758);
        return inflate;
    }

    /**
     * Inflates detached and attaches only when z is true; a true z with a null parent throws
     * NullPointerException.
     */
    public static ViewPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18765);
        View inflate = layoutInflater.inflate(LayoutIds.common_title_tab_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ViewPagerBinding bind = bind(inflate);
        MethodTrace.exit(18765);
        return bind;
    }

    /**
     * Ten lookups run in sequence and the first null stops the chain; i keeps the id that failed
     * so the message names it.
     */
    public static ViewPagerBinding bind(View view) {
        MethodTrace.enter(18804);
        int i = ViewIds.left_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewIds.left_layout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = ViewIds.left_tv;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.right_iv;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = ViewIds.right_layout;
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                        if (relativeLayout2 != null) {
                            i = ViewIds.right_tv;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = ViewIds.tab_line;
                                // tab_line is kept as a plain View, so any view type satisfies
                                // this lookup.
                                View findChildViewById = ViewBindings.findChildViewById(view, i);
                                if (findChildViewById != null) {
                                    i = ViewIds.tab_ll;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout != null) {
                                        i = ViewIds.title_bar;
                                        TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
                                        if (titleBar2 != null) {
                                            i = ViewIds.view_pager;
                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, i);
                                            if (viewPager != null) {
                                                // The root must be a ConstraintLayout; the arguments
                                                // follow the constructor's parameter order, not the
                                                // lookup order.
                                                ViewPagerBinding viewPagerBinding = new ViewPagerBinding((ConstraintLayout) view, imageView, relativeLayout, textView, imageView2, relativeLayout2, textView2, findChildViewById, linearLayout, titleBar2, viewPager);
                                                MethodTrace.exit(18804);
                                                return viewPagerBinding;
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
        // Thrown after the first missing child; getResourceName can itself throw if i has no
        // resource entry.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18804);
        throw nullPointerException;
    }
}
