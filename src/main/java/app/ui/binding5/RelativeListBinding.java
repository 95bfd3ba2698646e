/*
 * Binds the relativeList layout, a RelativeLayout root with a page title, a subtitle, two group
 * titles, a LinearLayout holder and six included group layouts, to typed fields. bind finds each
 * child by id in a fixed order. For every included group it wraps the found view in
 * IncludeBindingOne.bind straight away, so the binding keeps six nested bindings rather than raw
 * views. inflate requires a parent argument here. Any missing child ends in a NullPointerException
 * naming its id, with MethodTrace.exit called before both the return and the throw.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RelativeListBinding implements ViewBinding {
    public final RelativeLayout rootView;

    /**
     * Each group field holds a nested IncludeBindingOne for one included layout; bind fills them
     * in the order one through six, with the subtitle lookup falling between groups five and six.
     */
    public final IncludeBindingOne groupFive;

    public final TextView groupFiveTitle;

    public final IncludeBindingOne groupFour;

    public final IncludeBindingOne groupOne;

    public final TextView groupOneTitle;

    public final IncludeBindingOne groupSix;

    public final IncludeBindingOne groupThree;

    public final LinearLayout groupsHolder;

    public final IncludeBindingOne groupTwo;

    public final TextView pageTitle;

    public final TextView subTitle;

    /**
     * The constructor argument order follows the lookup order in bind, not the field order, so
     * reordering parameters needs the call in bind changed to match.
     */
    public RelativeListBinding(RelativeLayout rootView, TextView pageTitle,
            IncludeBindingOne groupOne, IncludeBindingOne groupTwo,
            IncludeBindingOne groupThree, IncludeBindingOne groupFour,
            IncludeBindingOne groupFive, TextView subTitle,
            IncludeBindingOne groupSix, LinearLayout groupsHolder,
            TextView groupOneTitle, TextView groupFiveTitle) {
        this.rootView = rootView;
        this.pageTitle = pageTitle;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.groupFive = groupFive;
        this.subTitle = subTitle;
        this.groupSix = groupSix;
        this.groupsHolder = groupsHolder;
        this.groupOneTitle = groupOneTitle;
        this.groupFiveTitle = groupFiveTitle;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(28284);
        RelativeLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(28284);
        return uiNotifyWrap;
    }

    /**
     * The only inflate overload; the view is added to taskBar only when itemTab is true, which
     * then requires taskBar to be non-null.
     */
    public static RelativeListBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(28235);
        View inflate = inflater.inflate(LayoutIds.relativeList, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        RelativeListBinding bind = bind(inflate);
        MethodTrace.exit(28235);
        return bind;
    }

    public static RelativeListBinding bind(View rootView) {
        MethodTrace.enter(28281);
        // i is updated before every lookup and left unchanged by the IncludeBindingOne.bind calls,
        // so the failure message always names the last id that was searched for.
        int i = IdRes.relativeListPageTitle;
        TextView pageTitle = ViewBindings.findChildViewById(rootView, i);
        if (pageTitle != null) {
            i = IdRes.relativeListGroupOne;
            View groupOne = ViewBindings.findChildViewById(rootView, i);
            if (groupOne != null) {
                // Each group's nested binding is built as soon as its view is found and before the
                // next lookup, so the nested binds for earlier groups have already run when a
                // later lookup fails.
                IncludeBindingOne bind = IncludeBindingOne.bind(groupOne);
                i = IdRes.relativeListGroupTwo;
                View groupTwo = ViewBindings.findChildViewById(rootView, i);
                if (groupTwo != null) {
                    IncludeBindingOne bind2 = IncludeBindingOne.bind(groupTwo);
                    i = IdRes.relativeListGroupThree;
                    View groupThree = ViewBindings.findChildViewById(rootView, i);
                    if (groupThree != null) {
                        IncludeBindingOne bind3 = IncludeBindingOne.bind(groupThree);
                        i = IdRes.relativeListGroupFour;
                        View groupFour = ViewBindings.findChildViewById(rootView, i);
                        if (groupFour != null) {
                            IncludeBindingOne bind4 = IncludeBindingOne.bind(groupFour);
                            i = IdRes.relativeListGroupFive;
                            View groupFive = ViewBindings.findChildViewById(rootView, i);
                            if (groupFive != null) {
                                IncludeBindingOne bind5 = IncludeBindingOne.bind(groupFive);
                                i = IdRes.relativeListSubTitle;
                                TextView subTitle = ViewBindings.findChildViewById(rootView, i);
                                if (subTitle != null) {
                                    i = IdRes.relativeListGroupSix;
                                    View groupSix = ViewBindings.findChildViewById(rootView, i);
                                    if (groupSix != null) {
                                        IncludeBindingOne bind6 = IncludeBindingOne.bind(groupSix);
                                        // The holder and the two group titles are plain views,
                                        // checked only after all six groups have been found and
                                        // wrapped.
                                        i = IdRes.relativeListGroupsHolder;
                                        LinearLayout groupsHolder = ViewBindings.findChildViewById(rootView, i);
                                        if (groupsHolder != null) {
                                            i = IdRes.relativeListGroupOneTitle;
                                            TextView groupOneTitle = ViewBindings.findChildViewById(rootView, i);
                                            if (groupOneTitle != null) {
                                                i = IdRes.relativeListGroupFiveTitle;
                                                TextView groupFiveTitle = ViewBindings.findChildViewById(rootView, i);
                                                if (groupFiveTitle != null) {
                                                    // bind through bind6 map to groupOne through
                                                    // groupSix; the root must be a RelativeLayout or the
                                                    // cast throws.
                                                    RelativeListBinding relativeListBinding = new RelativeListBinding((RelativeLayout) rootView, pageTitle, bind, bind2, bind3, bind4, bind5, subTitle, bind6, groupsHolder, groupOneTitle, groupFiveTitle);
                                                    MethodTrace.exit(28281);
                                                    return relativeListBinding;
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
        // Example: if the first four groups resolve but groupFive is missing, i equals
        // IdRes.relativeListGroupFive, and the nested bindings already made for groups one to four
        // are dropped with this method's locals; the message names relativeListGroupFive.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(28281);
        throw nullPointerException;
    }
}
