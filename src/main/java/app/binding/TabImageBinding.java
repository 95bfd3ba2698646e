package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Three image views, three panels, a label, tabs, title bar and pager over a ConstraintLayout
 * root. Construction through bind() requires all ten children.
 */
public final class TabImageBinding implements ViewBinding {
    public final ViewPager pager;
    public final ConstraintLayout panelA;
    public final ConstraintLayout panelB;
    public final ConstraintLayout panelC;
    public final ConstraintLayout root;
    public final TabLayout tabs;
    public final TitleBar titleBar;
    public final ImageView imageA;
    public final ImageView imageB;
    public final ImageView imageC;
    public final TextView label;

    /**
     * Argument order interleaves types: imageA, imageB, panelA, imageC, panelB, label, panelC,
     * tabs, title bar, pager. Same-typed neighbours, such as the images and the panels, swap
     * silently if reordered.
     */
    public TabImageBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, ImageView imageView3, ConstraintLayout constraintLayout3, TextView textView, ConstraintLayout constraintLayout4, TabLayout tabLayout, TitleBar titleBar, ViewPager viewPager) {
        this.root = constraintLayout;
        this.imageA = imageView;
        this.imageB = imageView2;
        this.panelA = constraintLayout2;
        this.imageC = imageView3;
        this.panelB = constraintLayout3;
        this.label = textView;
        this.panelC = constraintLayout4;
        this.tabs = tabLayout;
        this.titleBar = titleBar;
        this.pager = viewPager;
    }

    /**
     * Lookups follow the constructor order. The first null skips everything after it and jumps to
     * the throw.
     */
    public static TabImageBinding bind(View view) {
        MethodTrace.enter(4198);
        // Kept current so the exception identifies the exact absent child.
        int id = IdRes.tabImageImageA;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = IdRes.tabImageImageB;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = IdRes.tabImagePanelA;
                // This local, named constraintLayout, becomes panelA. constraintLayout2 becomes
                // panelB and constraintLayout3 becomes panelC, because the root cast takes the
                // unnumbered slot in the constructor.
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout != null) {
                    id = IdRes.tabImageImageC;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView3 != null) {
                        id = IdRes.tabImagePanelB;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (constraintLayout2 != null) {
                            id = IdRes.tabImageLabel;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                id = IdRes.tabImagePanelC;
                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (constraintLayout3 != null) {
                                    id = IdRes.tabImageTabs;
                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                                    if (tabLayout != null) {
                                        id = IdRes.tabImageTitleBar;
                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                        if (titleBar != null) {
                                            id = IdRes.tabImagePager;
                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
                                            if (viewPager != null) {
                                                // The root cast runs last. A non-ConstraintLayout
                                                // root fails with ClassCastException only after all
                                                // children are found.
                                                TabImageBinding tabImageBinding = new TabImageBinding((ConstraintLayout) view, imageView, imageView2, constraintLayout, imageView3, constraintLayout2, textView, constraintLayout3, tabLayout, titleBar, viewPager);
                                                MethodTrace.exit(4198);
                                                return tabImageBinding;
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
        // The message carries the resource name of the failing id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(4198);
        throw nullPointerException;
    }

    public static TabImageBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(4184);
        TabImageBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(4184);
        return inflate;
    }

    /**
     * Inflation never attaches, so bind() sees the root. If attachToParent is true, viewGroup must
     * be non-null.
     */
    public static TabImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(4188);
        View inflate = layoutInflater.inflate(LayoutRes.tabImage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        TabImageBinding bind = bind(inflate);
        MethodTrace.exit(4188);
        return bind;
    }

    /**
     * Same root object as getRootLayout().
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(4199);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(4199);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
