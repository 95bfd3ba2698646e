/*
 * Wraps a LinearLayout layout holding a title bar, three text views and two combined edit fields.
 * Both inflate overloads end in bind, which checks the six children in a fixed order: the three
 * texts, then the two edits, then the title bar. Any missing child stops the chain and raises an
 * error with that child's resource name, so a constructed binding has all fields set.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class FormTitleBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView textFirst;

    public final TextView textSecond;

    public final TextView textThird;

    public final TPCommonEditTextCombineEx editFirst;

    public final TPCommonEditTextCombineEx editSecond;

    public final TitleBar titleBar;

    public FormTitleBinding(LinearLayout rootLayout, TextView textFirst, TextView textSecond, TextView textThird, TPCommonEditTextCombineEx editFirst, TPCommonEditTextCombineEx editSecond, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.editFirst = editFirst;
        this.editSecond = editSecond;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // The trace calls bracket the return so the call is logged as a matched pair.
        MethodTrace.enter(9310);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(9310);
        return rootLayout;
    }

    public static FormTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(8453);
        // Delegates with a null parent and no attaching; the root is left detached for the caller
        // to place.
        FormTitleBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8453);
        return inflate;
    }

    public static FormTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8458);
        // attachToRoot is always false here, so the inflater never adds the view itself. The
        // parent only shapes the root's layout params, and addView below does the attaching when
        // asked, which requires a non-null parent.
        View inflate = inflater.inflate(LayoutIds.formTitle, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        FormTitleBinding bind = bind(inflate);
        MethodTrace.exit(8458);
        return bind;
    }

    public static FormTitleBinding bind(View view) {
        MethodTrace.enter(9305);
        // Each assignment to id comes just before its lookup, so after a failed lookup id names
        // that view; for example, if the three texts and editFirst exist but editSecond does not,
        // the message names ftEditSecond.
        int id = ViewIds2.ftTextFirst;
        TextView textFirst = (TextView) ViewBindings.findChildViewById(view, id);
        if (textFirst != null) {
            id = ViewIds2.ftTextSecond;
            TextView textSecond = (TextView) ViewBindings.findChildViewById(view, id);
            if (textSecond != null) {
                id = ViewIds2.ftTextThird;
                TextView textThird = (TextView) ViewBindings.findChildViewById(view, id);
                if (textThird != null) {
                    id = ViewIds2.ftEditFirst;
                    TPCommonEditTextCombineEx editFirst = (TPCommonEditTextCombineEx) ViewBindings.findChildViewById(view, id);
                    if (editFirst != null) {
                        id = ViewIds2.ftEditSecond;
                        TPCommonEditTextCombineEx editSecond = (TPCommonEditTextCombineEx) ViewBindings.findChildViewById(view, id);
                        if (editSecond != null) {
                            id = ViewIds2.ftTitleBar;
                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                            if (titleBar != null) {
                                // Casting the root to LinearLayout means a root of another type
                                // throws ClassCastException instead of the missing-view error.
                                FormTitleBinding formTitleBinding = new FormTitleBinding((LinearLayout) view, textFirst, textSecond, textThird, editFirst, editSecond, titleBar);
                                MethodTrace.exit(9305);
                                return formTitleBinding;
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup; the trace is exited before the throw so enter and exit
        // stay paired.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(9305);
        throw nullPointerException;
    }
}
