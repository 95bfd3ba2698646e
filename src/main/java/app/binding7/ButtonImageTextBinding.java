/*
 * Collects typed references to a ConstraintLayout root and the button, image and text views inside
 * it. bind searches the root for the three children in a fixed order. It stops at the first one it
 * cannot find and throws with that view's resource name. If all three are found, it casts the root
 * and builds the object. There is no inflate method here, so the view tree must already exist
 * before bind is called.
 */
package app.binding7;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ButtonImageTextBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final Button actionButton;
    public final ImageView iconImage;
    public final TextView labelText;

    public ButtonImageTextBinding(ConstraintLayout rootLayout, Button actionButton,
                                  ImageView iconImage,
                                  TextView labelText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static ButtonImageTextBinding bind(View rootView) {
        MethodTrace.enter(59752);
        // id is reassigned before each lookup and is read only on failure, so it always holds the
        // id that returned null. For example, with no icon present the label lookup never runs and
        // id still holds button_image_text_icon_image.
        int id = ViewIds.button_image_text_action_button;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.button_image_text_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ViewIds.button_image_text_label_text;
                TextView labelText = ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    // The root is cast only after all three lookups pass. A root that is not a
                    // ConstraintLayout fails here with a ClassCastException, not with the
                    // missing-view error.
                    ButtonImageTextBinding binding = new ButtonImageTextBinding((ConstraintLayout) rootView, actionButton,
                            iconImage, labelText);
                    MethodTrace.exit(59752);
                    return binding;
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit trace is recorded before the throw, so enter and exit stay paired on both the
        // success and failure paths.
        MethodTrace.exit(59752);
        throw npe;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59755);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(59755);
        return root;
    }
}
