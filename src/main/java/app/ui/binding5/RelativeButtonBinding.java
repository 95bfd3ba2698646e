/*
 * Binds a RelativeLayout-rooted layout holding a Button, two TextViews and an ImageView to typed
 * final fields. inflate loads LayoutIds.relativeButton, adds the root to parent only when asked
 * and hands it to bind. bind resolves the four child ids in order and throws a
 * NullPointerException naming the first one it cannot find. Only the three-argument inflate
 * exists, and each method brackets its work with matching MethodTrace calls.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RelativeButtonBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout rootLayout;

    public final Button actionButton;

    public final TextView labelText;

    public final ImageView iconImage;

    public final TextView detailText;

    /**
     * Assigns without checks; bind only calls it with four non-null children.
     */
    public RelativeButtonBinding(RelativeLayout rootLayout,
                                 Button actionButton, TextView labelText,
                                 ImageView iconImage, TextView detailText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.detailText = detailText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(29989);
        RelativeLayout result = getRootLayout();
        MethodTrace.exit(29989);
        return result;
    }

    public static RelativeButtonBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(29946);
        // attachToRoot is false so the returned view is the layout root, not parent; parent may be
        // null when attachToParent is false.
        View root = inflater.inflate(LayoutIds.relativeButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RelativeButtonBinding result = bind(root);
        MethodTrace.exit(29946);
        return result;
    }

    /**
     * Order is button, label, icon, detail; with the button found and the label absent, the
     * message names IdRes.relativeLabelText.
     */
    public static RelativeButtonBinding bind(View rootView) {
        MethodTrace.enter(29984);
        int id;
        missingId:
        {
            id = IdRes.relativeActionButton;
            Button actionButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = IdRes.relativeLabelText;
                TextView labelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    id = IdRes.relativeIconImage;
                    ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (iconImage != null) {
                        id = IdRes.relativeDetailText;
                        TextView detailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (detailText != null) {
                            // The RelativeLayout cast is reached only after all four lookups
                            // succeed, and it throws ClassCastException for another root type.
                            RelativeButtonBinding result = new RelativeButtonBinding((RelativeLayout) rootView, actionButton, labelText, iconImage, detailText);
                            MethodTrace.exit(29984);
                            return result;
                        }
                    }
                }
            }
            break missingId;
        }
        // Resolves the last tried id to its resource name, throwing Resources.NotFoundException
        // instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(29984);
        throw nullPointerException;
    }
}
