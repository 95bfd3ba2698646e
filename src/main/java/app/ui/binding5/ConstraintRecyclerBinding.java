/*
 * Gives typed access to a ConstraintLayout-rooted layout holding two TextViews, a RecyclerView and
 * a TitleBar. Both inflate overloads end in the three-argument form, which inflates
 * LayoutIds.constraintRecycler, optionally adds the root to parent, and calls bind. bind walks the
 * four child ids in order, keeping the current one in id. It either returns a fully populated
 * binding or throws a NullPointerException naming the first id that was not found.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ConstraintRecyclerBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView firstText;

    public final RecyclerView listView;

    public final TextView secondText;

    /**
     * Looked up through IdRes.constraintTitleBar, the same constant ConstraintEditBinding uses for
     * its title bar.
     */
    public final TitleBar titleBar;

    public ConstraintRecyclerBinding(ConstraintLayout rootLayout,
                                     TextView firstText, RecyclerView listView,
                                     TextView secondText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.listView = listView;
        this.secondText = secondText;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25289);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(25289);
        return result;
    }

    /**
     * Forwards with a null parent and false; calling the three-argument form with a null parent
     * and true would fail at addView.
     */
    public static ConstraintRecyclerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25246);
        ConstraintRecyclerBinding result = inflate(inflater, null, false);
        MethodTrace.exit(25246);
        return result;
    }

    public static ConstraintRecyclerBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25261);
        // attachToRoot stays false so the result is the layout root, which is then added by hand
        // below when requested.
        View root = inflater.inflate(LayoutIds.constraintRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintRecyclerBinding result = bind(root);
        MethodTrace.exit(25261);
        return result;
    }

    /**
     * rootView must be a ConstraintLayout with all four ids below it, or this throws
     * ClassCastException or NullPointerException.
     */
    public static ConstraintRecyclerBinding bind(View rootView) {
        MethodTrace.enter(25287);
        int id;
        missingId:
        {
            id = IdRes.recyclerFirstText;
            TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstText != null) {
                id = IdRes.recyclerList;
                RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = IdRes.recyclerSecondText;
                    TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (secondText != null) {
                        // The title bar is checked last, so if both secondText and the title bar
                        // are absent the message names IdRes.recyclerSecondText.
                        id = IdRes.constraintTitleBar;
                        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            ConstraintRecyclerBinding result = new ConstraintRecyclerBinding((ConstraintLayout) rootView, firstText, listView, secondText, titleBar);
                            MethodTrace.exit(25287);
                            return result;
                        }
                    }
                }
            }
            break missingId;
        }
        // The message is the fixed prefix plus the resource name of id, and exit is recorded
        // before throwing.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25287);
        throw nullPointerException;
    }
}
