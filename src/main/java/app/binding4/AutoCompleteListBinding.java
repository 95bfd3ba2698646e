/*
 * Holds typed references to the views of one inflated layout: a title bar, three combined edit
 * fields, an autocomplete view, a result text and a result list, all under a LinearLayout root.
 * Both inflate overloads end in bind, and callers that already inflated the view can call bind
 * directly. bind looks up each child in a fixed order and builds the holder only when every child
 * is found. Otherwise it throws, so a returned binding never has a null field.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx;
import com.jaltatia.uifoundation.view.AutoCompleteView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class AutoCompleteListBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TPCommonEditTextCombineEx editFirst;

    public final AutoCompleteView autoCompleteView;

    public final TPCommonEditTextCombineEx editSecond;

    public final TextView resultText;

    public final ListView resultList;

    public final TPCommonEditTextCombineEx editThird;

    public final TitleBar titleBar;

    public AutoCompleteListBinding(LinearLayout rootLayout, TPCommonEditTextCombineEx editFirst, AutoCompleteView autoCompleteView, TPCommonEditTextCombineEx editSecond, TextView resultText, ListView resultList, TPCommonEditTextCombineEx editThird, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.editFirst = editFirst;
        this.autoCompleteView = autoCompleteView;
        this.editSecond = editSecond;
        this.resultText = resultText;
        this.resultList = resultList;
        this.editThird = editThird;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // The trace enter and exit calls wrap the return so each call is logged as a matched pair;
        // the same pairing appears on every return and throw path below.
        MethodTrace.enter(8438);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(8438);
        return rootLayout;
    }

    public static AutoCompleteListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(8393);
        // Delegates with no parent and no attaching, so the root gets no layout params from a
        // container.
        AutoCompleteListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8393);
        return inflate;
    }

    public static AutoCompleteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8401);
        // The parent is passed only so the inflater can build fitting layout params for the root;
        // attaching is left to the explicit addView below, and a true attachToParent needs a
        // non-null parent.
        View inflate = inflater.inflate(LayoutIds.autoCompleteList, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        AutoCompleteListBinding bind = bind(inflate);
        MethodTrace.exit(8401);
        return bind;
    }

    public static AutoCompleteListBinding bind(View view) {
        MethodTrace.enter(8436);
        // id always holds the id of the lookup in progress, so a failed lookup leaves it naming
        // that exact view; for example, if editFirst is found but the autocomplete view is not, id
        // still equals acAutoCompleteView when the chain falls through.
        int id = ViewIds2.acEditFirst;
        TPCommonEditTextCombineEx editFirst = (TPCommonEditTextCombineEx) ViewBindings.findChildViewById(view, id);
        if (editFirst != null) {
            id = ViewIds2.acAutoCompleteView;
            AutoCompleteView autoCompleteView = (AutoCompleteView) ViewBindings.findChildViewById(view, id);
            if (autoCompleteView != null) {
                id = ViewIds2.acEditSecond;
                TPCommonEditTextCombineEx editSecond = (TPCommonEditTextCombineEx) ViewBindings.findChildViewById(view, id);
                if (editSecond != null) {
                    id = ViewIds2.acResultText;
                    TextView resultText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (resultText != null) {
                        id = ViewIds2.acResultList;
                        ListView resultList = (ListView) ViewBindings.findChildViewById(view, id);
                        if (resultList != null) {
                            id = ViewIds2.acEditThird;
                            TPCommonEditTextCombineEx editThird = (TPCommonEditTextCombineEx) ViewBindings.findChildViewById(view, id);
                            if (editThird != null) {
                                id = ViewIds2.acTitleBar;
                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                if (titleBar != null) {
                                    // The root is cast to LinearLayout, so binding a view whose
                                    // root is another type fails with a ClassCastException rather
                                    // than the missing-view error.
                                    AutoCompleteListBinding autoCompleteListBinding = new AutoCompleteListBinding((LinearLayout) view, editFirst, autoCompleteView, editSecond, resultText, resultList, editThird, titleBar);
                                    MethodTrace.exit(8436);
                                    return autoCompleteListBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of the failing id goes into
        // the message, and the trace is closed before the throw.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(8436);
        throw nullPointerException;
    }
}
