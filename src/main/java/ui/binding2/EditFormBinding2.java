/*
 * Holds typed references to the views of one edit-form layout, so callers use fields instead of
 * looking views up by id. Either inflate overload builds the view tree from LayoutIds.editForm2
 * and passes its root to bind. bind finds nine required children by id, casts the root to
 * LinearLayout and stores everything in an immutable instance. bind stops at the first id it
 * cannot find and throws a NullPointerException naming it, so a returned binding never holds a
 * null view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

public final class EditFormBinding2 implements ViewBinding {

    public final LinearLayout rootLayout;

    public final TextView textView1;

    public final TPCommonEditTextCombine editText1;

    public final TextView textView2;

    public final LinearLayout sectionLayout1;

    /**
     * bind fills this with the root view itself, so it is the same object as rootLayout and not a
     * separate child.
     */
    public final LinearLayout sectionLayout2;

    public final TextView textView3;

    public final ScrollView scrollView;

    public final TitleBar titleBar;

    public final TextView textView4;

    public final TPCommonEditTextCombine editText2;

    public EditFormBinding2(
            LinearLayout rootLayout,
            TextView textView1,
            TPCommonEditTextCombine editText1,
            TextView textView2,
            LinearLayout sectionLayout1,
            LinearLayout sectionLayout2,
            TextView textView3,
            ScrollView scrollView,
            TitleBar titleBar,
            TextView textView4,
            TPCommonEditTextCombine editText2) {
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.editText1 = editText1;
        this.textView2 = textView2;
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.textView3 = textView3;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.textView4 = textView4;
        this.editText2 = editText2;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80884);
        LinearLayout localLinearLayout = getRootLayout();
        MethodTrace.exit(80884);
        return localLinearLayout;
    }

    public static EditFormBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(80867);
        // Delegates with no parent and no attaching, so the inflated root gets no layout params
        // from a parent.
        EditFormBinding2 localEditFormBinding2 = inflate(inflater, null, false);
        MethodTrace.exit(80867);
        return localEditFormBinding2;
    }

    public static EditFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(80870);
        // Always inflates with attachToRoot false. A given parent only supplies layout params, and
        // attaching is done explicitly below, so bind receives the layout's own root and not the
        // parent.
        View root = inflater.inflate(LayoutIds.editForm2, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        EditFormBinding2 localEditFormBinding2 = bind(root);
        MethodTrace.exit(80870);
        return localEditFormBinding2;
    }

    public static EditFormBinding2 bind(View rootView) {
        MethodTrace.enter(80882);
        // i always holds the id of the latest lookup, so when a lookup returns null the message
        // below names exactly that view. For example, if editText1 is absent, i is editForm2Edit1
        // and the later lookups never run.
        int i = ViewIds.editForm2Text1;
        // findChildViewById searches the root's child views, not the root itself. A view found
        // under this id but of another type fails the cast with a ClassCastException.
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView1 != null) {
            i = ViewIds.editForm2Edit1;
            TPCommonEditTextCombine editText1 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
            if (editText1 != null) {
                i = ViewIds.editForm2Text2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView2 != null) {
                    i = ViewIds.editForm2Section;
                    LinearLayout sectionLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                    if (sectionLayout1 != null) {
                        // The root is cast only after the first four children are found. A root
                        // that is not a LinearLayout throws a ClassCastException here, not the
                        // missing-view error.
                        LinearLayout rootLayout = (LinearLayout) rootView;
                        i = ViewIds.editForm2Text3;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (textView3 != null) {
                            i = ViewIds.editForm2Scroll;
                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                            if (scrollView != null) {
                                i = ViewIds.editForm2TitleBar;
                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
                                if (titleBar != null) {
                                    i = ViewIds.editForm2Text4;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView4 != null) {
                                        i = ViewIds.editForm2Edit2;
                                        TPCommonEditTextCombine editText2 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
                                        if (editText2 != null) {
                                            // rootLayout is passed twice: once as the root and
                                            // once in the sectionLayout2 slot.
                                            EditFormBinding2 localEditFormBinding2 = new EditFormBinding2(rootLayout, textView1,
                                                    editText1, textView2, sectionLayout1, rootLayout, textView3,
                                                    scrollView, titleBar, textView4, editText2);
                                            MethodTrace.exit(80882);
                                            return localEditFormBinding2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id held in i into
        // its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(80882);
        // The trace exit is logged before the throw, so enter and exit stay paired on the failure
        // path as well.
        throw localNullPointerException;
    }
}
