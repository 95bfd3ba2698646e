/*
 * Wraps an inflated action panel layout in a ViewBinding that holds typed references to its root
 * RelativeLayout, two TextViews and a Button. inflate builds the view tree and passes the result
 * to bind. bind looks up each required child by id in a fixed order, then either returns a filled
 * binding or throws NullPointerException naming the id that was not found. getRoot hands back the
 * root through getRootLayout.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ActionPanelBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView firstText;

    /**
     * bind fills this with the same RelativeLayout it passes as rootLayout, so both fields refer
     * to one view object.
     */
    @NonNull
    public final RelativeLayout rootLayoutCopy;

    @NonNull
    public final TextView secondText;

    /**
     * Parameters follow the order in which bind finds the views, not the order the fields are
     * declared.
     */
    public ActionPanelBinding(@NonNull RelativeLayout rootLayout,
                              @NonNull RelativeLayout rootLayoutCopy,
                              @NonNull TextView firstText,
                              @NonNull TextView secondText,
                              @NonNull Button actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.rootLayoutCopy = rootLayoutCopy;
        this.secondText = secondText;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(32134);
        RelativeLayout l = getRootLayout();
        MethodTrace.end(32134);
        return l;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.begin(32117);
        // attachToRoot is passed as false so that inflate returns the layout's own root, which is
        // the view bind needs; the parent is still used to build the root's layout params. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.action_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ActionPanelBinding bind = bind(root);
        MethodTrace.end(32117);
        return bind;
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        MethodTrace.begin(32133);
        // The cast runs before any child lookup, so a root that is not a RelativeLayout fails at
        // once with ClassCastException.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // id always holds the id of the latest lookup. Example: tv_first_text is found but
        // tv_second_text is not, so control falls out of the nested checks with id equal to
        // tv_second_text, and the message names that resource.
        int id = IdRes.tv_first_text;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = IdRes.tv_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = IdRes.btn_action;
                Button actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    ActionPanelBinding actionPanelBinding =
                            new ActionPanelBinding(
                                    rootLayout,
                                    rootLayout,
                                    firstText,
                                    secondText,
                                    actionButton);
                    MethodTrace.end(32133);
                    return actionPanelBinding;
                }
            }
        }
        // Reached only when one of the three lookups returned null. end is called before the throw
        // so that the trace for this call is closed on the failure path as well as on the success
        // path.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(32133);
        throw e;
    }
}
