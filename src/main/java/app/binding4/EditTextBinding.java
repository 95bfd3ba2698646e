/*
 * Wraps an inflated edit-text layout so callers reach its root ConstraintLayout and five child
 * views through final fields instead of repeated lookups. Both inflate overloads load
 * LayoutIds.editTextLayout and pass the root to bind, which can also be called on a root inflated
 * elsewhere. bind looks up each child by id in a fixed order and builds the object through the
 * constructor. If a lookup finds nothing, binding stops with a NullPointerException naming that
 * id, so a returned binding has every field set. Each public method brackets its work with a
 * MethodTrace begin and end that share one number, closed before every return or throw.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import tracelog.MethodTrace;

/**
 * Binding object for edit text layout
 */
public final class EditTextBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine editCombine;
    public final android.widget.TextView errorText;
    public final android.widget.TextView hintText;
    public final androidx.appcompat.widget.AppCompatEditText inputField;
    public final com.jaltatia.uifoundation.view.TitleBar titleBar;

    /**
     * Parameters are positional and two of them are TextView, so hintText and errorText could be
     * swapped without a compile error. bind passes them in this order, which differs from the
     * field declaration order.
     */
    public EditTextBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
                           @NonNull com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine editCombine,
                           @NonNull android.widget.TextView hintText,
                           @NonNull android.widget.TextView errorText,
                           @NonNull androidx.appcompat.widget.AppCompatEditText inputField,
                           @NonNull com.jaltatia.uifoundation.view.TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.editCombine = editCombine;
        this.hintText = hintText;
        this.errorText = errorText;
        this.inputField = inputField;
        this.titleBar = titleBar;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(6676);
        androidx.constraintlayout.widget.ConstraintLayout layout = getRootLayout();
        MethodTrace.end(6676);
        return layout;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(6648);
        // Passes no parent and false, so the root element's layout_ attributes produce no
        // LayoutParams and the view stays detached.
        EditTextBinding result = EditTextBinding.inflate(inflater, null, false);
        MethodTrace.end(6648);
        return result;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(6654);
        // Giving the parent with attachToRoot false lets the inflater build LayoutParams from that
        // parent while the view stays unattached. Attaching is done separately just below.
        View root = inflater.inflate(LayoutIds.editTextLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a child is missing, the exception comes
        // after the view has already joined parent.
        EditTextBinding binding = bind(root);
        MethodTrace.end(6654);
        return binding;
    }

    /**
     * Binds inflated view to binding object.
     *
     * @param rootView Root view of inflated binding layout.
     * @return Initialized binding object.
     * @exception NullPointerException Thrown if binding initialization failed.
     */
    @NonNull
    public static EditTextBinding bind(@NonNull View rootView) {
        MethodTrace.begin(6672);
        // Holds the id of the current lookup. After a break leaves the labelled block, it still
        // names the view that was not found.
        int id;
        missingId: {
            id = ViewIds.editTextCombine;
            // findChildViewById searches below rootView. The first id that yields null, in this
            // lookup order, is the one reported.
            com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine editCombine = ViewBindings.findChildViewById(rootView, id);
            if (editCombine == null) {
                break missingId;
            }

            id = ViewIds.editTextHint;
            android.widget.TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.editTextError;
            android.widget.TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.editTextInput;
            androidx.appcompat.widget.AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ViewIds.editTextTitleBar;
            com.jaltatia.uifoundation.view.TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout. Any other root type
            // throws ClassCastException here instead of the missing-view error.
            EditTextBinding result = new EditTextBinding((ConstraintLayout) rootView, editCombine,
                    hintText, errorText, inputField, titleBar);
            MethodTrace.end(6672);
            return result;
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message, and the trace is ended before the throw so begin and end stay
        // paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nre = new NullPointerException("Missing required view with ID: "+missingId);
        MethodTrace.end(6672);
        throw nre;
    }
}
