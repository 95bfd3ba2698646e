/*
 * Gives typed access to three TextViews under a ConstraintLayout root. Instances come only from
 * the constructor or from bind. bind takes an already inflated tree, looks up title, value and
 * caption by id in that order, and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class TripleTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView captionText;

    /**
     * Stores the views without checks; bind is what guarantees each one was found beneath the
     * root.
     */
    public TripleTextBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView titleText,
                               @NonNull TextView valueText,
                               @NonNull TextView captionText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(27466);
        ConstraintLayout r = getRootLayout();
        MethodTrace.exit(27466);
        return r;
    }

    /**
     * This is the only factory here, so the caller is responsible for inflating the layout and for
     * placing it in a parent.
     */
    @NonNull
    public static TripleTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(27464);
        int missingId;
        missing: {
            TextView titleText;
            TextView valueText;
            TextView captionText;
            // findChildViewById searches the descendants of rootView; a null result for
            // tripleTextTitle skips the value and caption checks entirely.
            titleText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.tripleTextTitle);
            if (titleText == null) {
                missingId = IdRes.tripleTextTitle;
                break missing;
            }

            valueText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.tripleTextValue);
            if (valueText == null) {
                missingId = IdRes.tripleTextValue;
                break missing;
            }

            captionText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.tripleTextCaption);
            if (captionText == null) {
                missingId = IdRes.tripleTextCaption;
                break missing;
            }

            // Throws ClassCastException if the passed root is not a ConstraintLayout, even when
            // all three texts were found.
            TripleTextBinding r = new TripleTextBinding((ConstraintLayout) rootView,
                    titleText,
                    valueText,
                    captionText);
            MethodTrace.exit(27464);
            return r;
        }
        // The message uses the id's resource name, and the trace is closed before the exception
        // leaves.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(27464);
        throw npe;
    }
}
