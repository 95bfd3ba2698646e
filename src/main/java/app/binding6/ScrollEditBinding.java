/*
 * Binds the LayoutRes.scrollEdit layout: a ScrollView root with a TPCommonEditTextCombine input, a
 * label, a button row and a footer text. inflateWithParent inflates the tree and hands the root to
 * bind. bind finds the four children by id, reuses the root as scrollContent, and either returns
 * the binding or throws naming the first missing id.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import tracelog.MethodTrace;

public final class ScrollEditBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScroll;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final TPCommonEditTextCombine inputText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ScrollView scrollContent;

    /**
     * The root is passed twice, as rootScroll and as scrollContent, so both fields hold the same
     * object and a change made through one is seen through the other.
     */
    public ScrollEditBinding(@NonNull ScrollView rootScroll,
            @NonNull TPCommonEditTextCombine inputText,
            @NonNull TextView labelText, @NonNull LinearLayout buttonLayout,
            @NonNull ScrollView scrollContent, @NonNull TextView footerText) {
        this.rootScroll = rootScroll;
        this.inputText = inputText;
        this.labelText = labelText;
        this.buttonLayout = buttonLayout;
        this.scrollContent = scrollContent;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        MethodTrace.begin(16280);
        ScrollView rootView = this.rootScroll;
        MethodTrace.end(16280);
        return rootView;
    }

    /** Inflates a new ScrollEditBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static ScrollEditBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(16257);
        // Inflating against parent with attach false gives the root layout params from parent
        // without adding it. The addView below attaches it only on request, and with a null parent
        // and attachToParent true it throws NullPointerException.
        View root = inflater.inflate(LayoutRes.scrollEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ScrollEditBinding inflateWithParent = bind(root);
        MethodTrace.end(16257);
        return inflateWithParent;
    }

    @NonNull
    public static ScrollEditBinding bind(@NonNull View rootView) {
        MethodTrace.begin(16277);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = ViewIds.inputText;
            TPCommonEditTextCombine inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            // This cast sits between the lookups but needs no id, since it has nothing to report.
            // If the root is not a ScrollView it fails with ClassCastException rather than the
            // missing-view message.
            ScrollView scrollContent = (ScrollView) rootView;

            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // This cast repeats the one taken for scrollContent above, so it cannot fail once that
            // one has passed.
            ScrollEditBinding binding = new ScrollEditBinding((ScrollView) rootView, inputText,
                    labelText, buttonLayout, scrollContent, footerText);
            MethodTrace.end(16277);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(16277);
        throw exception;
    }
}
