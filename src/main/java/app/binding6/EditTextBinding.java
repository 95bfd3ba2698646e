/*
 * Binds the LayoutRes.editText layout, whose ConstraintLayout root holds a TPCommonEditTextCombine
 * and a TitleBar. inflate delegates to inflateWithParent with no parent, which inflates the layout
 * and passes the root to bind. bind resolves the two children by id and either returns the binding
 * or throws NullPointerException naming the missing id.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class EditTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TPCommonEditTextCombine editText;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The arguments are stored as given; bind passes the inflated tree's top view cast to
     * ConstraintLayout as rootView.
     */
    public EditTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull TPCommonEditTextCombine editText, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.editText = editText;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.begin(16018);
        ConstraintLayout rootView = this.rootView;
        MethodTrace.end(16018);
        return rootView;
    }

    /** Inflates a new EditTextBinding instance without a parent. */
    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(15998);
        // With a null parent and attachToParent false, the root is inflated without parent-derived
        // layout params and is not added anywhere, so the caller must attach getRoot itself.
        EditTextBinding inflateWithParent = inflateWithParent(inflater, null, false);
        MethodTrace.end(15998);
        return inflateWithParent;
    }

    /** Inflates a new EditTextBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static EditTextBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(16003);
        View root = inflater.inflate(LayoutRes.editText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditTextBinding inflateWithParent = bind(root);
        MethodTrace.end(16003);
        return inflateWithParent;
    }

    @NonNull
    public static EditTextBinding bind(@NonNull View rootView) {
        MethodTrace.begin(16016);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The lookup order decides which id is reported: if both views are missing, the
            // message names ViewIds.editText, not ViewIds.titleBar5.
            id = ViewIds.editText;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ViewIds.titleBar5;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the layout's root is not a
            // ConstraintLayout. Each child is likewise cast to its local type at its lookup, which
            // fails if the id belongs to a view of another type.
            EditTextBinding binding = new EditTextBinding((ConstraintLayout) rootView, editText, titleBar);
            MethodTrace.end(16016);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(16016);
        throw exception;
    }
}
