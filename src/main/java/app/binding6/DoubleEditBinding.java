/*
 * Holds typed references to the views of the LayoutRes.doubleEdit layout, a scrolling form with
 * two TPCommonEditTextCombine inputs, three text views and a button row. inflateWithParent
 * inflates the layout, adds it to a parent if asked, and hands the root to bind. bind looks up
 * each required child by id and either builds the binding or throws, naming the first id it could
 * not find. Every method that traces opens with MethodTrace.begin and calls MethodTrace.end with
 * the same number on each return and throw path.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import tracelog.MethodTrace;

/**
 * The fields are final and set once in the constructor, so an instance is fixed to one inflated
 * view tree; to refer to another tree, call bind again.
 */
public final class DoubleEditBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScroll;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ScrollView scrollContent;

    @NonNull
    public final TPCommonEditTextCombine confirmEditText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TPCommonEditTextCombine editText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView statusText;

    /**
     * The parameter order differs from the field order, and several neighbours share a type
     * (labelText, hintText and statusText are all TextView), so a swapped argument would still
     * compile; bind must keep calling it in exactly this order.
     */
    public DoubleEditBinding(@NonNull ScrollView rootScroll,
            @NonNull TPCommonEditTextCombine editText,
            @NonNull TextView labelText, @NonNull LinearLayout buttonLayout,
            @NonNull ScrollView scrollContent, @NonNull TextView hintText,
            @NonNull TextView statusText,
            @NonNull TPCommonEditTextCombine confirmEditText) {
        this.rootScroll = rootScroll;
        this.editText = editText;
        this.labelText = labelText;
        this.buttonLayout = buttonLayout;
        this.scrollContent = scrollContent;
        this.hintText = hintText;
        this.statusText = statusText;
        this.confirmEditText = confirmEditText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        MethodTrace.begin(16337);
        ScrollView rootView = this.rootScroll;
        MethodTrace.end(16337);
        return rootView;
    }

    /** Inflates a new DoubleEditBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static DoubleEditBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(16308);
        // Passing parent with attach false lets the inflater use the parent to build the root's
        // layout params without adding it; the view is added by hand below only when asked.
        View root = inflater.inflate(LayoutRes.doubleEdit, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        DoubleEditBinding inflateWithParent = bind(root);
        MethodTrace.end(16308);
        return inflateWithParent;
    }

    @NonNull
    public static DoubleEditBinding bind(@NonNull View rootView) {
        MethodTrace.begin(16336);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = ViewIds.editText2;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ViewIds.labelText2;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.buttonLayout2;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            // The root itself is taken as scrollContent, so scrollContent and rootScroll refer to
            // the same ScrollView object; the cast throws ClassCastException if the layout root is
            // not a ScrollView.
            ScrollView scrollContent = (ScrollView) rootView;

            id = ViewIds.hintText2;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.confirmEditText;
            TPCommonEditTextCombine confirmEditText = ViewBindings.findChildViewById(rootView, id);
            if (confirmEditText == null) {
                break missingId;
            }

            DoubleEditBinding binding = new DoubleEditBinding((ScrollView) rootView, editText, labelText, buttonLayout, scrollContent, hintText, statusText, confirmEditText);
            MethodTrace.end(16336);
            return binding;
        }
        // This is reached only through a break, so id still holds the id that failed. For example,
        // if editText and labelText are found but buttonLayout is null, id is
        // ViewIds.buttonLayout2 and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(16336);
        throw exception;
    }
}
