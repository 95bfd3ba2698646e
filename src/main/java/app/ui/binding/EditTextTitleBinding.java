/*
 * Holds the views of a LinearLayout screen made of a combined edit text, a title bar and a hint
 * text view. The one-argument inflate delegates with no parent, and the three-argument one
 * inflates and optionally attaches. Both end in bind, which resolves the three children in order
 * and throws on the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

public final class EditTextTitleBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TPCommonEditTextCombine editText;
    public final TitleBar titleBar;
    public final TextView hintText;

    public EditTextTitleBinding(LinearLayout rootLayout, TPCommonEditTextCombine editText, TitleBar titleBar, TextView hintText) {
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.titleBar = titleBar;
        this.hintText = hintText;
    }

    @NonNull
    public static EditTextTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(65964);
        // With a null parent the root gets no layout params from a container, and since
        // attachToParent is false, addView is never reached.
        EditTextTitleBinding result = inflate(inflater, null, false);
        MethodTrace.exit(65964);
        return result;
    }

    @NonNull
    public static EditTextTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(65970);
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which bind needs for its LinearLayout cast. attachToParent true with a null parent fails
        // at addView.
        View view = inflater.inflate(LayoutIds.editTextTitle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        EditTextTitleBinding result = bind(view);
        MethodTrace.exit(65970);
        return result;
    }

    @NonNull
    public static EditTextTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(65976);
        int id;
        // Each id assignment comes before its lookup, so breaking out leaves id on the view that
        // was not found.
        missingId:
        {
            id = ResourceIds.etEditText;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.etTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.etHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            EditTextTitleBinding result = new EditTextTitleBinding((LinearLayout) rootView, editText, titleBar, hintText);
            MethodTrace.exit(65976);
            return result;
        }
        // The message carries that id's resource name; for example, if only the title bar is
        // absent, its name is reported. The trace exit precedes the throw to close the entry
        // above.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(65976);
        throw nullPointerException;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(65979);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(65979);
        return rootLayout;
    }
}
