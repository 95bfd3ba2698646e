/*
 * Binds the LayoutRes.verifyCode layout: a ScrollView root with five TextViews and an
 * AccountVerifyCodeView. inflateWithParent inflates the tree, adds it to the parent on request,
 * and passes the root to bind. bind looks up the six children in a fixed order, titleText first
 * and actionText last. It either builds the binding or throws NullPointerException with the
 * resource name of the first id it fails to find.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.tpaccountimplmodule.ui.AccountVerifyCodeView;

import tracelog.MethodTrace;

public final class VerifyCodeBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScroll;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AccountVerifyCodeView verifyCodeView;

    /**
     * Five of the seven parameters are TextView, so the compiler cannot catch a mix-up among
     * titleText, subtitleText, detailText, timerText and actionText; bind passes them in exactly
     * this order.
     */
    public VerifyCodeBinding(@NonNull ScrollView rootScroll, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView detailText,
            @NonNull AccountVerifyCodeView verifyCodeView, @NonNull TextView timerText,
            @NonNull TextView actionText) {
        this.rootScroll = rootScroll;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.verifyCodeView = verifyCodeView;
        this.timerText = timerText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // getRoot returns the same ScrollView object, rootScroll, on every call.
        MethodTrace.begin(16378);
        ScrollView rootView = this.rootScroll;
        MethodTrace.end(16378);
        return rootView;
    }

    /** Inflates a new VerifyCodeBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static VerifyCodeBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(16355);
        // The flag is never passed to the inflater: attaching is always false here and addView
        // below does the attaching, so the value handed to bind is always the layout root.
        View root = inflater.inflate(LayoutRes.verifyCode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        VerifyCodeBinding inflateWithParent = bind(root);
        MethodTrace.end(16355);
        return inflateWithParent;
    }

    @NonNull
    public static VerifyCodeBinding bind(@NonNull View rootView) {
        MethodTrace.begin(16376);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The id used is ViewIds.titleText2, not ViewIds.titleText; the layout must carry that
            // id or bind fails at this first lookup.
            id = ViewIds.titleText2;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.verifyCodeView;
            // The result is cast to AccountVerifyCodeView at this assignment, so a different view
            // type under that id throws ClassCastException rather than taking the null branch.
            AccountVerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeView == null) {
                break missingId;
            }

            id = ViewIds.timerText;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }

            id = ViewIds.actionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            VerifyCodeBinding binding = new VerifyCodeBinding((ScrollView) rootView, titleText,
                    subtitleText, detailText, verifyCodeView, timerText, actionText);
            MethodTrace.end(16376);
            return binding;
        }
        // For example, with every view present except timerText, id holds ViewIds.timerText,
        // actionText is never searched, and the message gives timerText's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(16376);
        throw exception;
    }
}
