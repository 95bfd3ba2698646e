/*
 * Binds an inflated form layout under a ConstraintLayout root: three text views, a
 * TPCommonEditTextCombine and a title bar. Inflation passes through bind, which resolves each
 * child by id in a fixed order. It throws, naming the first child not found, or otherwise returns
 * a holder whose final fields never change.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class EditTextFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView1;

    /**
     * Typed as TPCommonEditTextCombine, so bind fails with ClassCastException if the view under
     * this id is of some other class.
     */
    @NonNull
    public final TPCommonEditTextCombine editText;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TitleBar titleBar;

    public EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView1,
                               @NonNull TPCommonEditTextCombine editText, @NonNull TextView textView2,
                               @NonNull TextView textView3, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.editText = editText;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(25221);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(25221);
        return root;
    }

    @NonNull
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25177);
        EditTextFormBinding editTextFormBinding = inflate(inflater, null, false);
        MethodTrace.exit(25177);
        return editTextFormBinding;
    }

    @NonNull
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(25187);
        // attachToRoot is always false here; the attach decision is made below, so the call
        // returns the layout root and bind receives that root rather than the parent.
        View root = inflater.inflate(LayoutIds.editTextForm, parent, false);
        // Requires a non-null parent when true; addView is called without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        EditTextFormBinding editTextFormBinding = bind(root);
        MethodTrace.exit(25187);
        return editTextFormBinding;
    }

    @NonNull
    public static EditTextFormBinding bind(@NonNull View rootView) {
        MethodTrace.enter(25218);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Five lookups in a fixed order; the editText check comes after textView1, so a layout
        // lacking both reports editTextFormText1.
        missingId: {
            id = IdRes.editTextFormText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.editTextFormEditText;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = IdRes.editTextFormText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = IdRes.editTextFormText3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = IdRes.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after all five children are found; the root must be a ConstraintLayout
            // for this cast to succeed.
            EditTextFormBinding binding = new EditTextFormBinding((ConstraintLayout) rootView, textView1, editText,
                    textView2, textView3, titleBar);
            MethodTrace.exit(25218);
            return binding;
        }
        // The message carries the resource name of the first missing id; the trace exit precedes
        // the throw so both ways out of the method are traced.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25218);
        throw nullPointerException;
    }
}
