/*
 * Binds a list layout whose root LinearLayout holds a ListView and a TitleBar. inflate and
 * inflateWithParent inflate the layout and pass its root to bind. bind looks up the ListView
 * first, then the TitleBar, and throws naming whichever id it fails on first.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TitleBar titleBar;

    public ListBinding(@NonNull LinearLayout rootLayout, @NonNull ListView listView,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(55788);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(55788);
        return linearLayout;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(55750);
        ListBinding listBinding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(55750);
        return listBinding;
    }

    @NonNull
    public static ListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(55759);
        // attachToRoot is false so the result is the layout root, which bind needs to cast to
        // LinearLayout. When attachToParent is set, the root is appended afterwards with addView,
        // so parent must not be null in that case.
        View root = inflater.inflate(LayoutIds.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListBinding listBinding = bind(root);
        MethodTrace.exit(55759);
        return listBinding;
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(55786);
        // i is reassigned before the second lookup. So if the ListView is found but the TitleBar
        // is not, the message names listTitleBar; if the ListView is missing, the TitleBar is
        // never searched for.
        int i = ViewIds.listView;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, i);
        if (listView != null) {
            i = ViewIds.listTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
            if (titleBar != null) {
                ListBinding listBinding = new ListBinding((LinearLayout) rootView, listView, titleBar);
                MethodTrace.exit(55786);
                return listBinding;
            }
        }
        // Converts the failing id to its resource name for the message, and calls exit before
        // throwing so the trace pairs with the enter call above.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(55786);
        throw nullPointerException;
    }
}
