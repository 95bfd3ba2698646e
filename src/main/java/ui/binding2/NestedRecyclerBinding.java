/*
 * Binds the nested-recycler layout, whose root is a NestedScrollView, to ten typed fields: a
 * setting item, an icon, header and content layouts, three text views and two RecyclerViews.
 * inflateWithParent inflates the layout and calls bind. bind walks the nine children in a fixed
 * order and returns a binding only when all are found. A missing child ends the walk with a
 * NullPointerException whose message carries that child's resource name. Each static factory and
 * getRoot records trace enter and exit calls around its work.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

public final class NestedRecyclerBinding implements ViewBinding {
    /**
     * The root is kept in scrollRoot rather than a rootLayout field, yet getRootLayout and getRoot
     * both return it; bind fills it by casting the view it was given.
     */
    public final NestedScrollView scrollRoot;
    public final SettingItemView settingItem;
    public final ImageView iconImage;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final RecyclerView firstRecycler;
    public final TextView subtitleText;
    public final TextView footerText;
    public final RecyclerView secondRecycler;

    /**
     * Keeps every reference as passed in; bind calls it only after all nine lookups have returned
     * non-null.
     */
    public NestedRecyclerBinding(NestedScrollView scrollRoot, SettingItemView settingItem, ImageView iconImage,
            RelativeLayout headerLayout, TextView titleText, LinearLayout contentLayout,
            RecyclerView firstRecycler, TextView subtitleText, TextView footerText, RecyclerView secondRecycler) {
        this.scrollRoot = scrollRoot;
        this.settingItem = settingItem;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.firstRecycler = firstRecycler;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.secondRecycler = secondRecycler;
    }

    public NestedScrollView getRootLayout() {
        return scrollRoot;
    }

    /**
     * Order of lookups: setting item, icon, header layout, title text, content layout, first list,
     * subtitle text, footer text, second list. The search stops at the first one that comes back
     * null.
     */
    public static NestedRecyclerBinding bind(View rootView) {
        MethodTrace.enter(84482);
        // id always carries the ID of the current lookup. For example, if the first seven views
        // are found but footerText is not, control falls through with id equal to
        // ViewIds.nestedRecyclerFooterText.
        int id = ViewIds.nestedRecyclerSettingItem;
        SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (settingItem != null) {
            id = ViewIds.nestedRecyclerIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ViewIds.nestedRecyclerHeaderLayout;
                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (headerLayout != null) {
                    id = ViewIds.nestedRecyclerTitleText;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.nestedRecyclerContentLayout;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (contentLayout != null) {
                            id = ViewIds.nestedRecyclerFirstList;
                            RecyclerView firstRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (firstRecycler != null) {
                                id = ViewIds.nestedRecyclerSubtitleText;
                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = ViewIds.nestedRecyclerFooterText;
                                    TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (footerText != null) {
                                        id = ViewIds.nestedRecyclerSecondList;
                                        RecyclerView secondRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (secondRecycler != null) {
                                            // Requires rootView to be a NestedScrollView; any
                                            // other type makes this cast throw a
                                            // ClassCastException.
                                            NestedRecyclerBinding binding = new NestedRecyclerBinding(
                                                    (NestedScrollView) rootView,
                                                    settingItem,
                                                    iconImage,
                                                    headerLayout,
                                                    titleText,
                                                    contentLayout,
                                                    firstRecycler,
                                                    subtitleText,
                                                    footerText,
                                                    secondRecycler);
                                            MethodTrace.exit(84482);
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
        // Looks up the resource name of the unresolved ID for the message, then closes the trace
        // before throwing so enter and exit stay paired.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(84482);
        throw npe;
    }

    public static NestedRecyclerBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84481);
        // attachToRoot is false, so the inflater returns the scroll view itself and parent only
        // contributes layout parameters. If attachToParent is true, the explicit addView does the
        // attaching and parent must not be null.
        View root = inflater.inflate(LayoutIds.nestedRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        NestedRecyclerBinding binding = bind(root);
        MethodTrace.exit(84481);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84483);
        // Returns the scroll view as a plain View, the same object that getRootLayout returns.
        NestedScrollView root = getRootLayout();
        MethodTrace.exit(84483);
        return root;
    }
}
