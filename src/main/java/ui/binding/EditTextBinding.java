/*
 * Binds a layout whose FrameLayout root holds one AppCompatEditText, and exposes both as final
 * fields. Both inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * edit text by id and throws a NullPointerException carrying that id's resource name if it is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

public final class EditTextBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final AppCompatEditText editText;

    public EditTextBinding(FrameLayout rootView, AppCompatEditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37657);
        FrameLayout layout = getRootView();
        MethodTrace.exit(37657);
        return layout;
    }

    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(37637);
        // Without a parent, the root is neither attached nor given layout parameters from a
        // container.
        EditTextBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(37637);
        return binding;
    }

    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37644);
        // Always inflates with attachment off and adds the view itself afterwards. A true flag
        // with a null parent fails at the addView call.
        View root = inflater.inflate(LayoutIds.editTextFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the exception passes through here after any attach, and this method's
        // exit trace call is skipped.
        EditTextBinding binding = EditTextBinding.bind(root);
        MethodTrace.exit(37644);
        return binding;
    }

    @NonNull
    public static EditTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37654);
        // With only one required child there is no labeled block. The missing case throws directly
        // inside the if, after calling the exit trace.
        int id = ViewIds.editTextEditText;
        AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
        if (editText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(37654);
            throw e;
        }

        // The root must be a FrameLayout, or this cast throws ClassCastException.
        EditTextBinding binding =  new EditTextBinding((FrameLayout) rootView, editText);
        MethodTrace.exit(37654);
        return binding;
    }
}
