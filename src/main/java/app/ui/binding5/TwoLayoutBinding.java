/*
 * Binds a LinearLayout root containing two nested LinearLayouts and a TextView. inflate builds the
 * tree from LayoutIds.twoLayout, adds it to parent on request, and calls bind. bind finds
 * twoLayoutFirst, twoLayoutSecond and twoLayoutLabel in that order, and throws a
 * NullPointerException naming the first absent one.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class TwoLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView labelText;

    public TwoLayoutBinding(@NonNull LinearLayout rootView,
                             @NonNull LinearLayout firstLayout,
                             @NonNull LinearLayout secondLayout,
                             @NonNull TextView labelText) {
        this.rootLayout = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.labelText = labelText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(30385);
        LinearLayout r = getRootLayout();
        MethodTrace.exit(30385);
        return r;
    }

    @NonNull
    public static TwoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(30350);
        // attachToRoot is false, so the inflated root, not the parent, is what bind receives;
        // parent only shapes its layout params.
        View root = inflater.inflate(LayoutIds.twoLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TwoLayoutBinding r = bind(root);
        MethodTrace.exit(30350);
        return r;
    }

    @NonNull
    public static TwoLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(30378);
        int missingId;
        // Each check either assigns missingId and leaves the block or falls through to the next
        // one; returning from inside the block is the only way past the throw.
        missing: {
            LinearLayout firstLayout;
            LinearLayout secondLayout;
            TextView labelText;
            firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, IdRes.twoLayoutFirst);
            if (firstLayout == null) {
                missingId = IdRes.twoLayoutFirst;
                break missing;
            }

            secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, IdRes.twoLayoutSecond);
            if (secondLayout == null) {
                missingId = IdRes.twoLayoutSecond;
                break missing;
            }

            labelText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.twoLayoutLabel);
            if (labelText == null) {
                missingId = IdRes.twoLayoutLabel;
                break missing;
            }

            // Requires a LinearLayout root; the two inner layouts are separate views, found by
            // distinct ids under it.
            TwoLayoutBinding r = new TwoLayoutBinding((LinearLayout) rootView,
                    firstLayout,
                    secondLayout,
                    labelText);
            MethodTrace.exit(30378);
            return r;
        }
        // For example, a layout with both inner layouts but no label sets missingId to
        // twoLayoutLabel, and the message ends with its resource name.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(30378);
        throw npe;
    }
}
