/*
 * Binds a scrollable layout whose root is a NestedScrollView and whose named views are two
 * buttons, two constraint-layout sections, two table layouts and several text views. inflate
 * builds the view tree without attaching it, adds it to the parent if asked, then passes it to
 * bind. bind looks up each child by id in a fixed order, and either builds the binding from all of
 * them or throws an exception naming the first one it could not find. getRoot, inflate and bind
 * each bracket their work with MethodTrace enter and exit calls that use a number specific to that
 * method, and each of them calls exit before it returns or throws.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ScrollLayoutBinding2 implements ViewBinding {
    public final NestedScrollView rootScrollView;

    public final Button button1;

    public final Button button2;

    public final TextView textView1;

    public final ConstraintLayout constraintLayout1;

    public final TableLayout tableLayout1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final ConstraintLayout constraintLayout2;

    public final TableLayout tableLayout2;

    public final TextView textView5;

    public final TextView textView6;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    public ScrollLayoutBinding2(NestedScrollView rootView, Button button1,
            Button button2, TextView textView1,
            ConstraintLayout constraintLayout1, TableLayout tableLayout1,
            TextView textView2, TextView textView3, TextView textView4,
            ConstraintLayout constraintLayout2, TableLayout tableLayout2,
            TextView textView5, TextView textView6, TextView textView7,
            TextView textView8, TextView textView9) {
        this.rootScrollView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.textView1 = textView1;
        this.constraintLayout1 = constraintLayout1;
        this.tableLayout1 = tableLayout1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.constraintLayout2 = constraintLayout2;
        this.tableLayout2 = tableLayout2;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    /**
     * Returns the root with its concrete type; getRoot returns the same object typed as View to
     * satisfy ViewBinding.
     */
    public NestedScrollView getRootView() {
        return rootScrollView;
    }

    @Override
    public View getRoot() {
        // enter and exit take the same number, so keep the two matched when editing or
        // renumbering.
        MethodTrace.enter(85574);
        NestedScrollView nestedScrollView = getRootView();
        MethodTrace.exit(85574);
        return nestedScrollView;
    }

    public static ScrollLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                     boolean attachToParent) {
        MethodTrace.enter(85564);
        // Inflates with attachToRoot false even when attaching is wanted. The parent still
        // supplies layout parameters, but the returned view is the layout root itself rather than
        // the parent, which is what bind needs.
        View root = inflater.inflate(LayoutIds.scrollLayoutNested, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        ScrollLayoutBinding2 bind = bind(root);
        MethodTrace.exit(85564);
        return bind;
    }

    public static ScrollLayoutBinding2 bind(View rootView) {
        MethodTrace.enter(85573);

        // Zero is only a placeholder, because every break sets the real id first, so
        // getResourceName below never receives it.
        int viewId = 0;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // Lookups run in field order and stop at the first null. If both scrollButton2 and
            // scrollText5 are missing, only scrollButton2 is reported.
            Button button1 = ViewBindings.findChildViewById(rootView, ViewIds.scrollButton1);
            if (button1 == null) {
                viewId = ViewIds.scrollButton1;
                break missingId;
            }

            Button button2 = ViewBindings.findChildViewById(rootView, ViewIds.scrollButton2);
            if (button2 == null) {
                viewId = ViewIds.scrollButton2;
                break missingId;
            }

            TextView textView1 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText1);
            if (textView1 == null) {
                viewId = ViewIds.scrollText1;
                break missingId;
            }

            ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, ViewIds.scrollConstraintLayout1);
            if (constraintLayout1 == null) {
                viewId = ViewIds.scrollConstraintLayout1;
                break missingId;
            }

            TableLayout tableLayout1 = ViewBindings.findChildViewById(rootView, ViewIds.scrollTableLayout1);
            if (tableLayout1 == null) {
                viewId = ViewIds.scrollTableLayout1;
                break missingId;
            }

            TextView textView2 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText2);
            if (textView2 == null) {
                viewId = ViewIds.scrollText2;
                break missingId;
            }

            TextView textView3 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText3);
            if (textView3 == null) {
                viewId = ViewIds.scrollText3;
                break missingId;
            }

            TextView textView4 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText4);
            if (textView4 == null) {
                viewId = ViewIds.scrollText4;
                break missingId;
            }

            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, ViewIds.scrollConstraintLayout2);
            if (constraintLayout2 == null) {
                viewId = ViewIds.scrollConstraintLayout2;
                break missingId;
            }

            TableLayout tableLayout2 = ViewBindings.findChildViewById(rootView, ViewIds.scrollTableLayout2);
            if (tableLayout2 == null) {
                viewId = ViewIds.scrollTableLayout2;
                break missingId;
            }

            TextView textView5 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText5);
            if (textView5 == null) {
                viewId = ViewIds.scrollText5;
                break missingId;
            }

            TextView textView6 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText6);
            if (textView6 == null) {
                viewId = ViewIds.scrollText6;
                break missingId;
            }

            TextView textView7 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText7);
            if (textView7 == null) {
                viewId = ViewIds.scrollText7;
                break missingId;
            }

            TextView textView8 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText8);
            if (textView8 == null) {
                viewId = ViewIds.scrollText8;
                break missingId;
            }

            TextView textView9 = ViewBindings.findChildViewById(rootView, ViewIds.scrollText9);
            if (textView9 == null) {
                viewId = ViewIds.scrollText9;
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a NestedScrollView
            // fails here with ClassCastException instead of the missing-view message.
            ScrollLayoutBinding2 scrollLayoutBinding2 = new ScrollLayoutBinding2((NestedScrollView) rootView, button1,
                    button2, textView1, constraintLayout1, tableLayout1, textView2, textView3, textView4, constraintLayout2,
                    tableLayout2, textView5, textView6, textView7, textView8, textView9);
            MethodTrace.exit(85573);
            return scrollLayoutBinding2;
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name so the message names the view, such as the scrollButton2 entry rather than a bare
        // integer.
        String resourceName = rootView.getResources().getResourceName(viewId);
        // Throwing instead of returning null means a caller never receives a partly filled
        // binding.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit is called before throw because nothing after the throw would run.
        MethodTrace.exit(85573);
        throw exception;
    }
}
