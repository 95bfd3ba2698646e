/*
 * Holds typed references to the eleven child views of one form layout whose root is a
 * NestedScrollView, so callers reach them as fields instead of repeating id lookups. inflate
 * builds the view tree from ResourceIds2.editFormLayout, attaches it to a parent on request, and
 * hands it to bind. bind looks up each child by a ViewIds constant in a fixed order and constructs
 * the binding only once all eleven are found. When a lookup returns null, bind throws a
 * NullPointerException naming the resource of the first id that failed, and getRoot returns the
 * root scroll view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class EditFormBinding6 implements ViewBinding {

    /**
     * Not found by id: bind casts its own argument to NestedScrollView, and getRoot returns this
     * field.
     */
    public final NestedScrollView rootScrollView;

    public final TextView textViewOne;

    public final TextView textViewTwo;

    public final TextView textViewThree;

    public final TextView textViewFour;

    public final TextView textViewFive;

    public final LinearLayout linearLayoutOne;

    public final TextView textViewSix;

    public final LinearLayout linearLayoutTwo;

    public final TextView textViewSeven;

    public final TPCommonEditTextCombine editTextOne;

    public final Button confirmButton;

    public final TPCommonEditTextCombine editTextTwo;

    /**
     * Stores each argument as given, with no null or type checks; bind makes sure every reference
     * is non-null before it calls this.
     */
    public EditFormBinding6(
            NestedScrollView rootView,
            TextView textViewOne,
            TextView textViewTwo,
            TextView textViewThree,
            TextView textViewFour,
            TextView textViewFive,
            LinearLayout linearLayoutOne,
            TextView textViewSix,
            LinearLayout linearLayoutTwo,
            TextView textViewSeven,
            TPCommonEditTextCombine editTextOne,
            Button confirmButton,
            TPCommonEditTextCombine editTextTwo) {
        this.rootScrollView = rootView;
        this.textViewOne = textViewOne;
        this.textViewTwo = textViewTwo;
        this.textViewThree = textViewThree;
        this.textViewFour = textViewFour;
        this.textViewFive = textViewFive;
        this.linearLayoutOne = linearLayoutOne;
        this.textViewSix = textViewSix;
        this.linearLayoutTwo = linearLayoutTwo;
        this.textViewSeven = textViewSeven;
        this.editTextOne = editTextOne;
        this.confirmButton = confirmButton;
        this.editTextTwo = editTextTwo;
    }

    public NestedScrollView getRootScrollView() {
        return rootScrollView;
    }

    /**
     * Satisfies ViewBinding by returning the same scroll view that getRootScrollView exposes,
     * between enter and exit trace calls that carry the same number.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(85106);
        NestedScrollView nestedScrollView = getRootScrollView();
        MethodTrace.exit(85106);
        return nestedScrollView;
    }

    public static EditFormBinding6 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85094);
        // Passing parent with attachToRoot false lets the parent supply layout params for the new
        // root without adding it yet, so the explicit addView below is the only place the view is
        // attached.
        View view = inflater.inflate(ResourceIds2.editFormLayout, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        EditFormBinding6 bind = bind(view);
        MethodTrace.exit(85094);
        return bind;
    }

    /**
     * Each lookup runs only if the one before it found a view, so the nesting order decides which
     * id is reported when several are missing.
     */
    public static EditFormBinding6 bind(View rootView) {
        MethodTrace.enter(85104);
        // i always holds the id of the latest lookup, and the failure path below reports it; if
        // editFormTextViewThree is absent, for example, i stops at that id and the eight later
        // lookups never run.
        int i = ViewIds.editFormTextViewOne;
        // findChildViewById searches the root's children and their subtrees, so a root that is not
        // a ViewGroup gives null here and editFormTextViewOne is reported; a found view of another
        // class fails the cast with ClassCastException.
        TextView textViewOne = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textViewOne != null) {
            i = ViewIds.editFormTextViewTwo;
            TextView textViewTwo = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textViewTwo != null) {
                i = ViewIds.editFormTextViewThree;
                TextView textViewThree = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textViewThree != null) {
                    i = ViewIds.editFormTextViewFour;
                    TextView textViewFour = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textViewFour != null) {
                        i = ViewIds.editFormTextViewFive;
                        TextView textViewFive = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (textViewFive != null) {
                            i = ViewIds.editFormLinearLayoutOne;
                            LinearLayout linearLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (linearLayoutOne != null) {
                                i = ViewIds.editFormTextViewSix;
                                TextView textViewSix = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (textViewSix != null) {
                                    i = ViewIds.editFormLinearLayoutTwo;
                                    LinearLayout linearLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (linearLayoutTwo != null) {
                                        i = ViewIds.editFormTextViewSeven;
                                        TextView textViewSeven = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textViewSeven != null) {
                                            i = ViewIds.editFormEditTextOne;
                                            TPCommonEditTextCombine editTextOne = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
                                            if (editTextOne != null) {
                                                i = ViewIds.editFormConfirmButton;
                                                Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, i);
                                                if (confirmButton != null) {
                                                    i = ViewIds.editFormEditTextTwo;
                                                    TPCommonEditTextCombine editTextTwo = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
                                                    if (editTextTwo != null) {
                                                        // The root is cast only here, after all eleven
                                                        // children are found, so a root of another class
                                                        // throws ClassCastException at this point.
                                                        EditFormBinding6 editFormBinding6 = new EditFormBinding6((NestedScrollView) rootView, textViewOne, textViewTwo, textViewThree, textViewFour, textViewFive, linearLayoutOne, textViewSix, linearLayoutTwo, textViewSeven, editTextOne, confirmButton, editTextTwo);
                                                        MethodTrace.exit(85104);
                                                        return editFormBinding6;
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
        }
        // Reached by falling out of the nested ifs; getResourceName turns the id left in i into
        // its package:type/entry name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace runs before the throw so the enter at the top is matched on this path
        // too.
        MethodTrace.exit(85104);
        throw nullPointerException;
    }
}
