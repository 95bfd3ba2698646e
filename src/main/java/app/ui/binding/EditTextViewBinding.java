/*
 * Maps the edit-text layout onto typed fields: a RelativeLayout root, a TitleBar, two
 * TPCommonEditTextCombine inputs, four text views and an inner RelativeLayout. inflate passes a
 * null parent to inflateAttached, which inflates LayoutIds.editTextView and gives the root to
 * bind. bind resolves eight children in a fixed order and throws a NullPointerException naming the
 * first ID it can't find. The root is cast rather than looked up, so it must itself be a
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class EditTextViewBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Filled from ResourceIds.editTextEditText; secondEditText is a separate input of the same
     * type, found by ResourceIds.editTextSecondEditText.
     */
    @NonNull
    public final TPCommonEditTextCombine editText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView hintText;

    /**
     * A child RelativeLayout distinct from rootLayout, which bind finds by
     * ResourceIds.editTextActionLayout.
     */
    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final TPCommonEditTextCombine secondEditText;

    public EditTextViewBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
                               @NonNull TPCommonEditTextCombine editText, @NonNull TextView labelText,
                               @NonNull TextView valueText, @NonNull TitleBar titleBar, @NonNull TextView hintText,
                               @NonNull RelativeLayout actionLayout, @NonNull TPCommonEditTextCombine secondEditText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.editText = editText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.titleBar = titleBar;
        this.hintText = hintText;
        this.actionLayout = actionLayout;
        this.secondEditText = secondEditText;
    }

    @NonNull public RelativeLayout getRootLayout() {
        RelativeLayout relativeLayout = rootLayout;
        return relativeLayout;
    }

    @Override @NonNull public View getRoot() {
        MethodTrace.enter(65826);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(65826);
        return rootLayout;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is never
     * attached; the caller must add it to a view tree.
     */
    public static EditTextViewBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(65801);
        EditTextViewBinding inflate = inflateAttached(inflater, null, false);
        MethodTrace.exit(65801);
        return inflate;
    }

    public static EditTextViewBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(65804);
        // The inflater is always told not to attach. When attachToParent is true the view is added
        // by hand, which requires parent to be non-null.
        View root = inflater.inflate(LayoutIds.editTextView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditTextViewBinding bind = bind(root);
        MethodTrace.exit(65804);
        return bind;
    }

    public static EditTextViewBinding bind(@NonNull View rootView) {
        MethodTrace.enter(65823);
        int id;
        // Lookups run in field order and stop at the first miss. If both the title text and the
        // hint text are absent, the error names only the title text's ID.
        missingId: {
            id = ResourceIds.editTextTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.editTextEditText;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.editTextLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.editTextValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.editTextTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.editTextHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.editTextActionLayout;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds.editTextSecondEditText;
            TPCommonEditTextCombine secondEditText = ViewBindings.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The root is cast to RelativeLayout
            // here, so a wrong root type surfaces as ClassCastException after the child checks.
            EditTextViewBinding editTextViewBinding = new EditTextViewBinding((RelativeLayout) rootView, titleText, editText,
                    labelText, valueText, titleBar, hintText, actionLayout, secondEditText);
            MethodTrace.exit(65823);
            return editTextViewBinding;
        }
        // id still holds the last ID tried, which is the missing one, and getResourceName turns it
        // into a readable package:type/entry string for the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId2));
        MethodTrace.exit(65823);
        throw nullPointerException;
    }
}
