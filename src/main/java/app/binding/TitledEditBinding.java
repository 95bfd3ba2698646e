/*
 * Exposes the titled_edit layout's title text, edit field, action text and TitleBar as typed
 * fields on a LinearLayout root. inflate builds the tree from LayoutRes.titled_edit, optionally
 * adds it to a parent, and calls bind. bind finds the four children in order and throws a
 * NullPointerException naming the first id that has no view. inflate, bind and getRoot each pair a
 * MethodTrace enter with an exit on every way out.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/titled_edit.
 */
public final class TitledEditBinding implements ViewBinding {
    /** Root view of the binding, a {@link LinearLayout} instance. */
    public final LinearLayout rootView;

    /** View field {@code editText}. */
    public final TPCommonEditTextCombine editText;

    /** View field {@code titleText}. */
    public final TextView titleText;

    /** View field {@code actionText}. */
    public final TextView actionText;

    /** View field {@code titleBar}. */
    public final TitleBar titleBar;

    /** Constructor called from {@link #bind}. */
    public TitledEditBinding(LinearLayout rootView, TextView titleText,
                             TPCommonEditTextCombine editText, TextView actionText, TitleBar titleBar) {
        // The constructor takes the title text before the edit field, the reverse of the field
        // order, so callers must match this parameter order.
        this.rootView = rootView;
        this.titleText = titleText;
        this.editText = editText;
        this.actionText = actionText;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Traces the call and returns the same LinearLayout that getRootLayout gives.
        MethodTrace.enter(3664);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(3664);
        return linearLayout;
    }

    /** Inflates TitledEditBinding from the specified layout resource. */
    @NonNull
    public static TitledEditBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(3643);
        // Delegates with a null parent and no attachment, so the returned root belongs to no
        // hierarchy yet.
        TitledEditBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3643);
        return inflate;
    }

    /**
     * Inflates TitledEditBinding from the specified layout resource
     * and optionally attaches to the root of {@code parent}.
     */
    @NonNull
    public static TitledEditBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3648);
        // attachToRoot is false so the result is the layout's root and not the parent; the
        // optional attachment follows as a separate addView.
        View root = inflater.inflate(LayoutRes.titled_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitledEditBinding titledEditBinding = bind(root);
        MethodTrace.exit(3648);
        return titledEditBinding;
    }

    /** Binds views defined in the specified {@code rootView}. */
    @NonNull
    public static TitledEditBinding bind(@NonNull View rootView) {
        MethodTrace.enter(3663);
        // Tracks the id currently being looked up, so after a failure it names the missing view; a
        // missing edit field leaves titled_edit_edit_text here.
        int idTextView = IdRes.titled_edit_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, idTextView);
        if (titleText != null) {
            idTextView= IdRes.titled_edit_edit_text;
            TPCommonEditTextCombine editText = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, idTextView);
            if (editText != null) {
                idTextView= IdRes.titled_edit_action_text;
                TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, idTextView);
                if (actionText != null) {
                    idTextView= IdRes.titled_edit_title_bar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, idTextView);
                    if (titleBar != null) {
                        // Runs only after all four lookups return views; the cast requires the
                        // root to be a LinearLayout.
                        TitledEditBinding titledEditBinding = new TitledEditBinding((LinearLayout) rootView, titleText, editText, actionText, titleBar);
                        MethodTrace.exit(3663);
                        return titledEditBinding;
                    }
                }
            }
        }
        // Only the first missing view is reported, because later lookups are skipped once one
        // fails.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTextView)));
        MethodTrace.exit(3663);
        throw nullPointerException;
    }

}
