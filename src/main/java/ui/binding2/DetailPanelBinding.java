/*
 * Gives typed access to the views of the detail panel layout. inflate builds that layout from
 * ResourceIds2.detailPanel, can add it to a parent, and passes the new root to bind. bind looks up
 * thirteen required children by ID and stores them, with the root, in a new binding, so callers
 * read public fields instead of searching by ID again. Every public method is wrapped in
 * MethodTrace begin and end calls that carry the same number. bind ends its trace on both its
 * return path and its throw path.
 */
package ui.binding2;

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

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

/**
 * Each field is set once by the constructor and points into the hierarchy whose root is rootView;
 * the binding only stores the references it is given.
 */
public final class DetailPanelBinding implements ViewBinding {
    public final ImageView actionIcon;
    public final RelativeLayout actionLayout;
    public final TextView actionLabel;
    public final LinearLayout detailsLayout;
    public final TextView detailsText;
    public final View dividerBottom;
    public final View dividerTop;
    public final ImageView headerIcon;
    public final RelativeLayout headerLayout;
    public final TextView headerTitle;
    public final SettingItemView secondSetting;
    public final ConstraintLayout rootView;
    public final SettingItemView firstSetting;
    public final TextView statusText;

    /**
     * Arguments are positional and follow the order in which bind finds the views, not the order
     * the fields are declared in. A new view must therefore go in the same place in both this
     * parameter list and the constructor call in bind.
     */
    public DetailPanelBinding(ConstraintLayout constraintLayout, RelativeLayout relativeLayout, ImageView imageView, TextView textView, RelativeLayout relativeLayout2, ImageView imageView2, TextView textView2, TextView textView3, SettingItemView settingItemView, SettingItemView settingItemView2, LinearLayout linearLayout, TextView textView4, View view, View view2) {
        this.rootView = constraintLayout;
        this.headerLayout = relativeLayout;
        this.headerIcon = imageView;
        this.headerTitle = textView;
        this.actionLayout = relativeLayout2;
        this.actionIcon = imageView2;
        this.actionLabel = textView2;
        this.statusText = textView3;
        this.firstSetting = settingItemView;
        this.secondSetting = settingItemView2;
        this.detailsLayout = linearLayout;
        this.detailsText = textView4;
        this.dividerTop = view;
        this.dividerBottom = view2;
    }

    /**
     * Returns a binding for a view already inflated from the detail panel layout. The root itself
     * must be a ConstraintLayout, or the cast when the binding is built throws ClassCastException.
     */
    public static DetailPanelBinding bind(View view) {
        MethodTrace.trackBegin(82775);
        // i always holds the ID being looked up, so when a lookup returns null the failure code
        // below can name exactly that view. Each check runs only if every earlier one succeeded;
        // if the header title and a divider are both missing, only the header title is reported,
        // because it is checked first.
        int i = ViewIds.detailHeaderLayout;
        // findChildViewById searches the children of view for the ID. A match of the wrong class
        // fails the cast with ClassCastException instead of reaching the missing-view path.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
        if (relativeLayout != null) {
            i = ViewIds.detailHeaderIcon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewIds.detailHeaderTitle;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.detailActionLayout;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (relativeLayout2 != null) {
                        i = ViewIds.detailActionIcon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = ViewIds.detailActionLabel;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = ViewIds.detailStatusText;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = ViewIds.detailFirstSetting;
                                    SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                    if (settingItemView != null) {
                                        i = ViewIds.detailSecondSetting;
                                        SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                        if (settingItemView2 != null) {
                                            i = ViewIds.detailDetailsLayout;
                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout != null) {
                                                i = ViewIds.detailDetailsText;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView4 != null) {
                                                    i = ViewIds.detailDividerTop;
                                                    View findChildViewById = ViewBindings.findChildViewById(view, i);
                                                    if (findChildViewById != null) {
                                                        i = ViewIds.detailDividerBottom;
                                                        View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                                                        if (findChildViewById2 != null) {
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null views.
                                                            DetailPanelBinding detailPanelBinding = new DetailPanelBinding((ConstraintLayout) view, relativeLayout, imageView, textView, relativeLayout2, imageView2, textView2, textView3, settingItemView, settingItemView2, linearLayout, textView4, findChildViewById, findChildViewById2);
                                                            MethodTrace.trackEnd(82775);
                                                            return detailPanelBinding;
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
        // Reached from the first null lookup. getResourceName turns the numeric ID left in i into
        // its resource name; for example, a missing header icon gives a message ending in the name
        // of ViewIds.detailHeaderIcon.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Closes the trace before throwing, so a failed bind still pairs its begin and end marks.
        MethodTrace.trackEnd(82775);
        throw nullPointerException;
    }

    /**
     * Inflates the layout into a new hierarchy; z chooses whether the result is then added to
     * viewGroup as its last child.
     */
    public static DetailPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(82766);
        // The parent is passed with attachToRoot false, so the inflater can build layout
        // parameters for the root from viewGroup without attaching it. Attaching is done
        // separately below, and viewGroup may be null when z is false.
        View inflate = layoutInflater.inflate(ResourceIds2.detailPanel, viewGroup, false);
        if (z) {
            // With z true and a null viewGroup this throws NullPointerException before bind runs.
            viewGroup.addView(inflate);
        }
        // bind runs after attaching, so if a required view is missing, the root has already been
        // added to viewGroup when the exception is thrown.
        DetailPanelBinding bind = bind(inflate);
        MethodTrace.trackEnd(82766);
        return bind;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type, for callers that need
     * layout-specific methods.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Satisfies ViewBinding by returning the same root as getRootLayout, widened to View and
     * wrapped in trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(82777);
        ConstraintLayout root = getRootLayout();
        MethodTrace.trackEnd(82777);
        return root;
    }
}
