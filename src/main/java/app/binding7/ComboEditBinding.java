/*
 * Wraps the combo-edit screen layout so callers get typed, final references to its root
 * ConstraintLayout, its TPCommonEditTextCombine input and its TitleBar. Both inflate overloads
 * lead into bind, which looks up each child by id. It either builds the binding or throws
 * NullPointerException naming the first id it could not find. Each method wraps its work in
 * MethodTrace.begin and end calls with the same number, and end runs before the method returns or
 * throws.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

public final class ComboEditBinding implements ViewBinding {
    public final TPCommonEditTextCombine editText;
    public final ConstraintLayout rootLayout;
    public final TitleBar titleBar;

    /**
     * Stores the views exactly as given and checks none of them, so only a binding made by bind is
     * sure to hold non-null views.
     */
    public ComboEditBinding(ConstraintLayout constraintLayout, TPCommonEditTextCombine tPCommonEditTextCombine, TitleBar titleBar) {
        this.rootLayout = constraintLayout;
        this.editText = tPCommonEditTextCombine;
        this.titleBar = titleBar;
    }

    public static ComboEditBinding bind(View view) {
        MethodTrace.begin(57752);
        // id is set again before each lookup so that, on failure, it holds the child that was
        // absent: if the input is found but the title bar is not, the message names
        // ViewIds.comboEditTitleBar.
        int id = ViewIds.comboEditInput;
        TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, id);
        if (tPCommonEditTextCombine != null) {
            id = ViewIds.comboEditTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                // If the bound view is not a ConstraintLayout, this cast throws ClassCastException
                // rather than the NullPointerException below.
                ComboEditBinding comboEditBinding = new ComboEditBinding((ConstraintLayout) view, tPCommonEditTextCombine, titleBar);
                MethodTrace.end(57752);
                return comboEditBinding;
            }
        }
        // Reached when either lookup returns null; getResourceName turns the stored id into its
        // readable resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(57752);
        throw nullPointerException;
    }

    public static ComboEditBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(57731);
        // Passes a null parent and false, so the new view stays detached and takes no layout
        // params from a parent.
        ComboEditBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(57731);
        return inflate;
    }

    public static ComboEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.begin(57735);
        // Inflating with attachToRoot false still lets a non-null parent supply layout params, and
        // attaching is then done by the explicit addView. With attachToParent true and a null
        // parent, addView throws NullPointerException.
        View inflate = layoutInflater.inflate(LayoutIds.comboEditScreen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        ComboEditBinding bind = bind(inflate);
        MethodTrace.end(57735);
        return bind;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(57755);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(57755);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
