/*
 * Binds a constraint-layout root that holds a button and an icon into one object with typed
 * fields. The static bind looks up the button and then the icon among the root's children, builds
 * the binding, and throws with the resource name of the first id it cannot find. getRoot hands
 * back the same root that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class ConstraintButtonBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button actionButton;
    public final ImageView iconImage;

    public ConstraintButtonBinding(
                                    ConstraintLayout root,
                                    Button actionButton,
                                    ImageView iconImage
                                    ){
        this.root = root;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout result = root;
        return result;
    }

    /**
     * The view must be a ConstraintLayout, since it is cast only after both lookups succeed, so a
     * view of another type passes the lookups and then fails the cast. The trace enter with 68534
     * is matched by an exit on both the return and the throw path.
     */
    public static ConstraintButtonBinding bind(View view){
        MethodTrace.enter(68534);
        int id;
        // Leaving this block means the view with the current id is missing
        missing: {
        id = ResourceIds.constraintButtonAction;
        Button actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton == null){
            break missing;}
        id = ResourceIds.constraintButtonIcon;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null){
            break missing;}
        ConstraintButtonBinding binding = new ConstraintButtonBinding((ConstraintLayout) view,actionButton,iconImage);
        MethodTrace.exit(68534);
        return binding;
        }
        // id still holds the lookup that failed: if the button is found but the icon is not, the
        // message names the resource of ResourceIds.constraintButtonIcon.
        String stringName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + stringName);
        MethodTrace.exit(68534);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(68535);
        View result = getRootLayout();
        MethodTrace.exit(68535);
        return result;
    }
}
