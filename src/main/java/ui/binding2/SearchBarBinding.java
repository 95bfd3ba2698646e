/*
 * Binds a search bar layout: a LinearLayout root holding a ClearEditText between two TextViews.
 * inflate builds the tree from LayoutIds.searchBar and passes the root to bind. bind looks up the
 * three children in order and either returns a binding with all of them set or throws a
 * NullPointerException naming the first id it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.edittext.ClearEditText;

public final class SearchBarBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final TextView textView1;

    public final ClearEditText clearEditText1;

    public final TextView textView2;

    public SearchBarBinding(LinearLayout rootLayout, TextView textView1,
            ClearEditText clearEditText1, TextView textView2) {
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.clearEditText1 = clearEditText1;
        this.textView2 = textView2;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84359);
        LinearLayout localLinearLayout = getRootLayout();
        MethodTrace.exit(84359);
        return localLinearLayout;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84356);
        // Inflates with attachToRoot false so bind gets the layout root. When attachToParent is
        // true, the parent must be non-null for the addView below.
        View root = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SearchBarBinding localSearchBarBinding = bind(root);
        MethodTrace.exit(84356);
        return localSearchBarBinding;
    }

    public static SearchBarBinding bind(View rootView) {
        MethodTrace.enter(84358);
        // i tracks the current lookup. If clearEditText1 is missing, i stays searchBarEdit, that
        // id is reported, and textView2 is never searched for.
        int i = ViewIds.searchBarText1;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView1 != null) {
            i = ViewIds.searchBarEdit;
            // A view found under this id that is not a ClearEditText throws a ClassCastException
            // on this cast.
            ClearEditText clearEditText1 = (ClearEditText) ViewBindings.findChildViewById(rootView, i);
            if (clearEditText1 != null) {
                i = ViewIds.searchBarText2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView2 != null) {
                    // The root is cast to LinearLayout only after all three children exist.
                    // Another root type throws a ClassCastException here.
                    SearchBarBinding localSearchBarBinding = new SearchBarBinding(
                            (LinearLayout) rootView, textView1, clearEditText1, textView2);
                    MethodTrace.exit(84358);
                    return localSearchBarBinding;
                }
            }
        }
        // Only reached on a failed lookup. The id in i becomes the resource name in the exception
        // text.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(84358);
        throw localNullPointerException;
    }
}
