/*
 * Resolves the eleven required child views of the edit form layout under a RelativeLayout root:
 * four edit texts, two containers, two text views, a divider, an icon and a button. inflate builds
 * the view tree without attaching it, optionally adds it to the parent, then hands the root to
 * bind. bind searches for each child in the same order as the constructor parameters. Any absent
 * child aborts with a NullPointerException naming its resource, so a returned binding never has a
 * null child field. All fields are final and public.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class EditFormBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final AppCompatEditText inputOne;

    public final AppCompatEditText inputTwo;

    public final AppCompatEditText inputThree;

    public final AppCompatEditText inputFour;

    public final LinearLayout containerOne;

    public final TextView labelText;

    /**
     * Typed only as View, so bind accepts any view class for this id without a cast failure.
     */
    public final View divider;

    public final TextView valueText;

    public final ImageView iconView;

    public final LinearLayout containerTwo;

    public final Button actionButton;

    public EditFormBinding(RelativeLayout rootView,
            AppCompatEditText inputOne,
            AppCompatEditText inputTwo,
            AppCompatEditText inputThree,
            AppCompatEditText inputFour,
            LinearLayout containerOne,
            TextView labelText,
            View divider,
            TextView valueText,
            ImageView iconView,
            LinearLayout containerTwo,
            Button actionButton) {
        this.rootView = rootView;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.containerOne = containerOne;
        this.labelText = labelText;
        this.divider = divider;
        this.valueText = valueText;
        this.iconView = iconView;
        this.containerTwo = containerTwo;
        this.actionButton = actionButton;
    }

    /**
     * Returns the RelativeLayout root as a plain View for the ViewBinding interface.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(28734);
        RelativeLayout rootView = getRootView();
        MethodTrace.exit(28734);
        return rootView;
    }

    public static EditFormBinding bind(View rootView) {
        MethodTrace.enter(28731);
        int id;
        // Every failed check breaks out of this labeled block. Control then reaches the error path
        // with id set to the missing view's id and skips the constructor entirely.
        missingId: {
            id = IdRes.edit_form_input_one;
            // The generic return type is inferred from the declared variable. A view of the wrong
            // class under this id therefore throws ClassCastException at the assignment rather
            // than returning null.
            AppCompatEditText inputOne = ViewBindings.findChildViewById(rootView, id);
            if (inputOne == null) {
                break missingId;
            }

            id = IdRes.edit_form_input_two;
            AppCompatEditText inputTwo = ViewBindings.findChildViewById(rootView, id);
            if (inputTwo == null) {
                break missingId;
            }

            id = IdRes.edit_form_input_three;
            AppCompatEditText inputThree = ViewBindings.findChildViewById(rootView, id);
            if (inputThree == null) {
                break missingId;
            }

            id = IdRes.edit_form_input_four;
            AppCompatEditText inputFour = ViewBindings.findChildViewById(rootView, id);
            if (inputFour == null) {
                break missingId;
            }

            id = IdRes.edit_form_container_one;
            LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = IdRes.edit_form_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdRes.edit_form_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = IdRes.edit_form_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdRes.edit_form_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = IdRes.edit_form_container_two;
            LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            id = IdRes.edit_form_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root cast assumes a RelativeLayout root. Reaching this line means all eleven
            // children were found.
            EditFormBinding binding = new EditFormBinding((RelativeLayout) rootView, inputOne, inputTwo, inputThree, inputFour, containerOne, labelText, divider, valueText, iconView, containerTwo, actionButton);
            MethodTrace.exit(28731);
            return binding;
        }
        // Only reached through a break. For example, if the divider is missing, id equals
        // edit_form_divider, and getResourceName gives the name that ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(28731);
        throw exception;
    }

    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(28690);
        // Passing false here keeps the return value as the inflated root, which bind casts. The
        // parent still provides layout parameters for the root until addView attaches it.
        View root = inflater.inflate(LayoutIds.edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditFormBinding result =  bind(root);
        MethodTrace.exit(28690);
        return result;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
