package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.ClearEditText;

/**
 * Binds the clearable text field layout; every view is required, and the root doubles as
 * inputContainer.
 */
public final class ClearEditTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ClearEditText input;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView action;

    /**
     * root and inputContainer are expected to be the same view when built through bind.
     */
    public ClearEditTextBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText input,
        @NonNull LinearLayout inputContainer, @NonNull TextView hint, @NonNull ImageView clearIcon,
        @NonNull TextView action) {
        this.root = rootView;
        this.input = input;
        this.inputContainer = inputContainer;
        this.hint = hint;
        this.clearIcon = clearIcon;
        this.action = action;
    }

    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(84335);
        LinearLayout layout = getRootView();
        MethodTrace.exit(84335);
        return layout;
    }

    @NonNull
    public static ClearEditTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84332);
        // Inflated detached; adding to the parent afterwards needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.clearEditText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ClearEditTextBinding binding = bind(root);
        MethodTrace.exit(84332);
        return binding;
    }

    @NonNull
    public static ClearEditTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(84334);
        int id;
        missingId: {
            id = ViewIds.input;
            ClearEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // The root view itself serves as the input container.
            LinearLayout inputContainer = (LinearLayout) rootView;

            // The container is taken from the root rather than looked up, so it never triggers the
            // missing-view error and id still names the last child looked up.
            id = ViewIds.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = ViewIds.clearIcon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = ViewIds.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The same LinearLayout is passed both as the root and as inputContainer.
            ClearEditTextBinding binding = new ClearEditTextBinding(inputContainer, input, inputContainer,
                hint, clearIcon, action);
            MethodTrace.exit(84334);
            return binding;
        }
        // Only the children input, hint, clearIcon and action can be reported missing here.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84334);
        throw exception;
    }
}
