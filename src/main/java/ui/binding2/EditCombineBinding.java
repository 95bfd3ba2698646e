/*
 * Binds a layout whose root is a LinearLayout to typed references for a content layout, a title, a
 * combined edit-text widget and left and right texts. inflate builds the tree from
 * ResourceIds2.editCombine and hands its root to bind. bind looks up each child by id and throws
 * on the first one that is absent. The constructor stores what bind found in final fields, so the
 * binding keeps pointing at the views of the tree it was made from.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

public final class EditCombineBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout contentLayout;

    public final TextView leftText;

    /**
     * Same object that getRoot returns; bind casts the root it is given to LinearLayout, so a
     * layout with another root type fails there with ClassCastException.
     */
    public final LinearLayout rootLayout;

    public final TextView rightText;

    public final TextView titleText;

    public final TPCommonEditTextCombine editCombine;

    /**
     * Inflates with attachToRoot false so the inflater returns the layout's own root rather than
     * parent, and bind always receives that root.
     */
    public static EditCombineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83836);
        View inflate = inflater.inflate(ResourceIds2.editCombine, parent, false);
        // Attaching is done by hand after inflation; with attachToParent true, parent must be
        // non-null or addView throws.
        if (attachToParent) {
            parent.addView(inflate);
        }
        EditCombineBinding bind = bind(inflate);
        MethodTrace.exit(83836);
        return bind;
    }

    /**
     * Checks the five children in a fixed order: content layout, title, edit combine, left text,
     * right text. The first lookup that returns null ends the method, so if both the title and the
     * right text are absent, only the title is reported.
     */
    public static EditCombineBinding bind(View rootView) {
        MethodTrace.enter(83839);
        int contentLayoutId = ViewIds.editCombineContentLayout;
        // findChildViewById searches below rootView, not rootView itself; the cast throws
        // ClassCastException if the view under this id has another type.
        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, contentLayoutId);
        if (linearLayout == null) {
            String resourceName = rootView.getResources().getResourceName(contentLayoutId);
            // The message ends with the name getResourceName gives for the id, in
            // package:type/entry form, so the missing view can be found in the layout resource.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // The exit trace is recorded before the throw so that it pairs with the enter call at
            // the top on this path too.
            MethodTrace.exit(83839);
            throw nullPointerException;
        }
        int titleTextId = ViewIds.editCombineTitleText;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleTextId);
        if (textView == null) {
            String resourceName2 = rootView.getResources().getResourceName(titleTextId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(83839);
            throw nullPointerException2;
        }
        int editCombineId = ViewIds.editCombineInput;
        TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, editCombineId);
        if (tPCommonEditTextCombine == null) {
            String resourceName3 = rootView.getResources().getResourceName(editCombineId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(83839);
            throw nullPointerException3;
        }
        int leftTextId = ViewIds.editCombineLeftText;
        TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, leftTextId);
        if (textView2 == null) {
            String resourceName4 = rootView.getResources().getResourceName(leftTextId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(83839);
            throw nullPointerException4;
        }
        int rightTextId = ViewIds.editCombineRightText;
        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rightTextId);
        // The last check is inverted: success returns inside the branch, and falling through means
        // only the right text was missing.
        if (textView3 != null) {
            // The argument order differs from the lookup order; each value goes to the constructor
            // parameter of the same role.
            EditCombineBinding editCombineBinding = new EditCombineBinding((LinearLayout) rootView, linearLayout, textView, tPCommonEditTextCombine, textView2, textView3);
            MethodTrace.exit(83839);
            return editCombineBinding;
        }
        String resourceName5 = rootView.getResources().getResourceName(rightTextId);
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        MethodTrace.exit(83839);
        throw nullPointerException5;
    }

    /**
     * Stores the six references as given, with no null checks; only bind guarantees they are
     * non-null.
     */
    public EditCombineBinding(LinearLayout rootView, LinearLayout contentLayout, TextView titleText, TPCommonEditTextCombine editCombine, TextView leftText, TextView rightText) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.editCombine = editCombine;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83840);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(83840);
        return rootLayout;
    }
}
