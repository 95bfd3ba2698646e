/*
 * Binds the root RelativeLayout of LayoutIds.edit_text_form and eight required child views to
 * final fields. inflate builds the view tree, adds it to a parent if asked, then passes it to
 * bind. bind looks up each child by id in a fixed order. It either returns a fully populated
 * binding or throws NullPointerException naming the first id it could not find. Each public method
 * except getRootLayout brackets its work with MethodTrace.begin and end, using one number per
 * method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.ClearEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * View binding for {@link LayoutIds#edit_text_form}.
 *
 * @see ViewBinding
 */
public final class EditTextFormBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; getRootLayout and getRoot both return this
     * same object.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Each child field holds the view bind found under the matching ViewIds entry, and bind never
     * builds a binding with any of them null.
     */
    @NonNull
    public final SettingItemView settingItem;

    @NonNull
    public final ClearEditText clearEditText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout helpLayout;

    @NonNull
    public final TextView helpText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TPCommonEditTextCombine editTextCombine;

    /**
     * Only stores its arguments and does no lookup or null check, so anyone calling it directly
     * must supply views that match the layout.
     */
    public EditTextFormBinding(@NonNull RelativeLayout rootLayout,
            @NonNull SettingItemView settingItem, @NonNull ClearEditText clearEditText,
            @NonNull View dividerView, @NonNull TextView labelText,
            @NonNull LinearLayout helpLayout, @NonNull TextView helpText,
            @NonNull TextView errorText, @NonNull TPCommonEditTextCombine editTextCombine) {
        this.rootLayout = rootLayout;
        this.settingItem = settingItem;
        this.clearEditText = clearEditText;
        this.dividerView = dividerView;
        this.labelText = labelText;
        this.helpLayout = helpLayout;
        this.helpText = helpText;
        this.errorText = errorText;
        this.editTextCombine = editTextCombine;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(83860);
        // Inflates with attachToRoot false even when attaching, so a non-null parent only supplies
        // layout params and the call returns the layout's own root rather than parent; attaching
        // happens explicitly below.
        View root = inflater.inflate(LayoutIds.edit_text_form, parent, false);
        if (attachToParent) {
            // parent is nullable, but passing null together with attachToParent true fails here
            // with a NullPointerException.
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing child throws while the root is already inside
        // parent.
        EditTextFormBinding localEditTextFormBinding = bind(root);
        MethodTrace.end(83860);
        return localEditTextFormBinding;
    }

    @NonNull
    public static EditTextFormBinding bind(@NonNull View rootView) {
        MethodTrace.begin(83871);
        // Leaves the block with the id of the first child that is missing.
        int id;
        missingId: {
            // Each step assigns id before its lookup, so after a break id still holds the id whose
            // view was absent; a root that is not a ViewGroup has no children, so the first lookup
            // already fails.
            id = ViewIds.form_setting_item;
            SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
            if (settingItem == null) {
                break missingId;
            }

            id = ViewIds.form_clear_edit_text;
            ClearEditText clearEditText = ViewBindings.findChildViewById(rootView, id);
            if (clearEditText == null) {
                break missingId;
            }

            id = ViewIds.form_divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ViewIds.form_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.form_help_layout;
            LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
            if (helpLayout == null) {
                break missingId;
            }

            id = ViewIds.form_help_text;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = ViewIds.form_error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.form_edit_text_combine;
            TPCommonEditTextCombine editTextCombine = ViewBindings.findChildViewById(rootView, id);
            if (editTextCombine == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast throws ClassCastException if
            // rootView is not a RelativeLayout.
            EditTextFormBinding localEditTextFormBinding = new EditTextFormBinding((RelativeLayout) rootView, settingItem, clearEditText, dividerView, labelText, helpLayout, helpText, errorText, editTextCombine);
            MethodTrace.end(83871);
            return localEditTextFormBinding;
        }
        // Example: if form_clear_edit_text is absent, the second check breaks with id set to it,
        // getResourceName turns it into its package:type/entry name, and the exception message
        // ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Ends the trace before throwing so the begin in bind is also closed on the failure path.
        MethodTrace.end(83871);
        throw localNullPointerException;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout, so both accessors return the same RelativeLayout.
        MethodTrace.begin(83873);
        RelativeLayout localRelativeLayout = getRootLayout();
        MethodTrace.end(83873);
        return localRelativeLayout;
    }
}
