/*
 * Binds the list-screen layout, rooted at a ConstraintLayout, to eight required children: a check
 * box, a content ConstraintLayout, four TextViews, a RecyclerView and a TitleBar. inflate forwards
 * to inflateInto with a null parent. inflateInto inflates the layout, attaches it to parent only
 * if asked, then calls bind. bind resolves the children in a fixed order and returns a binding
 * whose fields are all non-null. If any child is absent, it throws a NullPointerException naming
 * that child's resource. MethodTrace enter and exit calls with matching numbers bracket each
 * static method and getRoot.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ListScreenBinding5 implements ViewBinding {
    /**
     * Fields are final and, when the instance comes from bind, never null.
     */
    public final ConstraintLayout rootLayout;
    public final CheckBox checkBox;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final RecyclerView recyclerList;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TitleBar titleBar;

    public ListScreenBinding5(ConstraintLayout rootLayout, CheckBox checkBox, ConstraintLayout contentLayout, TextView titleText,
                              RecyclerView recyclerList, TextView firstText, TextView secondText, TextView thirdText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.recyclerList = recyclerList;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getLayout() {
        return rootLayout;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(25631);
        ConstraintLayout layout = getLayout();
        MethodTrace.exit(25631);
        return layout;
    }

    public static ListScreenBinding5 inflate(LayoutInflater inflater) {
        MethodTrace.enter(25588);
        // No parent means no parent layout parameters and no attachment; the caller places the
        // returned root.
        ListScreenBinding5 binding = inflateInto(inflater, null, false);
        MethodTrace.exit(25588);
        return binding;
    }

    public static ListScreenBinding5 inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(25597);
        // The inflater never attaches; a true attachToRoot is served by addView, which needs a
        // non-null parent.
        android.view.View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        ListScreenBinding5 binding = bind(root);
        MethodTrace.exit(25597);
        return binding;
    }

    public static ListScreenBinding5 bind(android.view.View root) {
        MethodTrace.enter(25626);
        // id tracks the lookup in progress. If the check box, content layout and title text
        // resolve but the RecyclerView does not, id stays listScreenRecyclerList, and the later
        // lookups are skipped.
        int id = IdRes.listScreenCheckBox;
        CheckBox checkBox = ViewBindings.findChildViewById(root, id);
        if (checkBox != null) {
            id = IdRes.listScreenContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout != null) {
                id = IdRes.listScreenTitleText;
                TextView titleText = ViewBindings.findChildViewById(root, id);
                if (titleText != null) {
                    id = IdRes.listScreenRecyclerList;
                    RecyclerView recyclerList = ViewBindings.findChildViewById(root, id);
                    if (recyclerList != null) {
                        id = IdRes.listScreenFirstText;
                        TextView firstText = ViewBindings.findChildViewById(root, id);
                        if (firstText != null) {
                            id = IdRes.listScreenSecondText;
                            TextView secondText = ViewBindings.findChildViewById(root, id);
                            if (secondText != null) {
                                id = IdRes.listScreenThirdText;
                                TextView thirdText = ViewBindings.findChildViewById(root, id);
                                if (thirdText != null) {
                                    // Uses the shared listTitleBar id, the same one
                                    // ContactListBinding looks up for its title bar.
                                    id = IdRes.listTitleBar;
                                    TitleBar titleBar = ViewBindings.findChildViewById(root, id);
                                    if (titleBar != null) {
                                        // The cast requires root to be a ConstraintLayout, or
                                        // ClassCastException is thrown.
                                        ListScreenBinding5 binding = new ListScreenBinding5((ConstraintLayout) root, checkBox, contentLayout, titleText, recyclerList, firstText, secondText, thirdText, titleBar);
                                        MethodTrace.exit(25626);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If getResourceName throws Resources.NotFoundException, that exception escapes instead
        // and the trace exit below is not recorded.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25626);
        throw exception;
    }

}
