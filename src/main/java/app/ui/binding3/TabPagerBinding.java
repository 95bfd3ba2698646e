/*
 * Binds a tabbed screen whose root is a LinearLayout to typed references for eighteen children.
 * Among them are a TabLayout, a ViewPager, a RoundProgressBar, eight title TextViews, a subtitle,
 * an icon and five containers. Two inflate overloads create the view from LayoutIds.tabPager, the
 * one-argument form with no parent, and both hand the result to bind. bind resolves every child by
 * id in a fixed order and throws a NullPointerException naming the first one missing. Fields are
 * declared partly before and partly after the methods, and the constructor sets all of them.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding; getRoot returns the same LinearLayout that getRootLayout returns with
 * its concrete type.
 */
public final class TabPagerBinding implements ViewBinding {

    /**
     * Material TabLayout found under ViewIds.tabPagerTabLayout. This class does not connect it to
     * viewPager, so any pairing of the two is left to the caller.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * title1 to title8 are TextViews from the ids tabPagerTitle1 to tabPagerTitle8; subtitle1,
     * declared further down, is a separate TextView.
     */
    @NonNull
    public final TextView title1;

    @NonNull
    public final TextView title2;

    @NonNull
    public final TextView title3;

    @NonNull
    public final TextView title4;

    @NonNull
    public final TextView title5;

    @NonNull
    public final TextView title6;

    @NonNull
    public final TextView title7;

    @NonNull
    public final TextView title8;

    /**
     * The view passed to bind, cast to LinearLayout; it is not found by id.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Takes nineteen positional parameters: the root first, then the children in the same order
     * bind looks them up. Nine are TextViews, so a reordering that keeps types still compiles yet
     * assigns the wrong fields. No argument is validated here.
     */
    public TabPagerBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull RelativeLayout relativeLayout, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView3, @NonNull RelativeLayout relativeLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView4, @NonNull RoundProgressBar roundProgressBar, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TabLayout tabLayout, @NonNull TextView textView8, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView9, @NonNull ViewPager viewPager) {
        this.rootLayout = linearLayout;
        this.title1 = textView;
        this.container1 = relativeLayout;
        this.subtitle1 = textView2;
        this.container2 = linearLayout2;
        this.icon1 = imageView;
        this.title2 = textView3;
        this.container3 = relativeLayout2;
        this.container4 = linearLayout3;
        this.title3 = textView4;
        this.progressBar = roundProgressBar;
        this.title4 = textView5;
        this.title5 = textView6;
        this.title6 = textView7;
        this.tabLayout = tabLayout;
        this.title7 = textView8;
        this.container5 = constraintLayout;
        this.title8 = textView9;
        this.viewPager = viewPager;
    }

    /**
     * Expects the top-level view of the tab layout. Children are found with
     * ViewBindings.findChildViewById, which searches beneath view, and each is cast to its widget
     * class, throwing ClassCastException on a type mismatch.
     */
    @NonNull
    public static TabPagerBinding bind(@NonNull View view) {
        MethodTrace.enter(8893);
        // Each id is written to i before its lookup, so when a lookup fails i holds exactly that
        // id. For example, if the first nine views exist but tabPagerProgressBar does not, the
        // message names ViewIds.tabPagerProgressBar.
        int i = ViewIds.tabPagerTitle1;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.tabPagerContainer1;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = ViewIds.tabPagerSubtitle1;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = ViewIds.tabPagerContainer2;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ViewIds.tabPagerIcon1;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView != null) {
                            i = ViewIds.tabPagerTitle2;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = ViewIds.tabPagerContainer3;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                if (relativeLayout2 != null) {
                                    i = ViewIds.tabPagerContainer4;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout2 != null) {
                                        i = ViewIds.tabPagerTitle3;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView4 != null) {
                                            i = ViewIds.tabPagerProgressBar;
                                            RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, i);
                                            if (roundProgressBar != null) {
                                                i = ViewIds.tabPagerTitle4;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    i = ViewIds.tabPagerTitle5;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView6 != null) {
                                                        i = ViewIds.tabPagerTitle6;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView7 != null) {
                                                            i = ViewIds.tabPagerTabLayout;
                                                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, i);
                                                            if (tabLayout != null) {
                                                                i = ViewIds.tabPagerTitle7;
                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView8 != null) {
                                                                    i = ViewIds.tabPagerContainer5;
                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (constraintLayout != null) {
                                                                        i = ViewIds.tabPagerTitle8;
                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView9 != null) {
                                                                            i = ViewIds.tabPagerViewPager;
                                                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, i);
                                                                            if (viewPager != null) {
                                                                                // The root is cast to LinearLayout only after all
                                                                                // eighteen children were found.
                                                                                TabPagerBinding tabPagerBinding = new TabPagerBinding((LinearLayout) view, textView, relativeLayout, textView2, linearLayout, imageView, textView3, relativeLayout2, linearLayout2, textView4, roundProgressBar, textView5, textView6, textView7, tabLayout, textView8, constraintLayout, textView9, viewPager);
                                                                                MethodTrace.exit(8893);
                                                                                return tabPagerBinding;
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
        // Shared failure path for every null lookup. The resource name of i goes into the message,
        // and the trace exit comes before the throw so enter and exit stay paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(8893);
        throw nullPointerException;
    }

    /**
     * Convenience form for a detached view. It passes a null parent and false, so the root gets no
     * parent-derived layout parameters and is not added anywhere.
     */
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(8866);
        TabPagerBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(8866);
        return inflate;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(8894);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(8894);
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * container1 and container3 are RelativeLayouts, container2 and container4 are LinearLayouts,
     * and container5 is a ConstraintLayout.
     */
    @NonNull
    public final RelativeLayout container1;

    @NonNull
    public final TextView subtitle1;

    @NonNull
    public final LinearLayout container2;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final RelativeLayout container3;

    @NonNull
    public final LinearLayout container4;

    /**
     * RoundProgressBar found under ViewIds.tabPagerProgressBar; it is the tenth lookup in bind.
     */
    @NonNull
    public final RoundProgressBar progressBar;

    @NonNull
    public final ConstraintLayout container5;

    /**
     * The final lookup in bind; a missing ViewPager is reported only after all seventeen other
     * children were found.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Inflates detached so bind receives the new root rather than the parent; a non-null parent
     * still supplies layout parameters. With z true the root is added to viewGroup afterwards, so
     * z true requires a non-null viewGroup, and a failure in bind happens after that addView.
     */
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(8871);
        View inflate = layoutInflater.inflate(LayoutIds.tabPager, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        TabPagerBinding bind = bind(inflate);
        MethodTrace.exit(8871);
        return bind;
    }
}
