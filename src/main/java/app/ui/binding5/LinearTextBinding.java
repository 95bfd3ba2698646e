/*
 * Wraps an already inflated LinearLayout holding one TextView. There is no inflate here, so the
 * layout must be inflated elsewhere and passed to bind, which returns the binding or throws a
 * NullPointerException naming IdRes.linearMessageText.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class LinearTextBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView messageText;

    public LinearTextBinding(LinearLayout rootLayout,
                             TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(33551);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(33551);
        return result;
    }

    public static LinearTextBinding bind(View rootView) {
        MethodTrace.enter(33547);
        int id;
        // No break is needed: when messageText is null, control falls out of the block, and id
        // still holds IdRes.linearMessageText for the message.
        missingId:
        {
            id = IdRes.linearMessageText;
            TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageText != null) {
                // rootView must be a LinearLayout, or this cast throws ClassCastException.
                LinearTextBinding result = new LinearTextBinding((LinearLayout) rootView, messageText);
                MethodTrace.exit(33547);
                return result;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(33547);
        throw nullPointerException;
    }
}
