/*
 * Gathers a constraint-layout screen part holding a title text, a round progress bar and an image
 * into one binding with typed fields. bind checks for the three children in the order title,
 * progress bar, image, stops at the first one absent, and reports that id by resource name in a
 * NullPointerException. The passed view fills two fields, root and contentLayout, so both refer to
 * the same object, and getRoot returns it through getRootLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import tracelog.MethodTrace;

public final class ConstraintProgressBinding implements ViewBinding {
    /**
     * Not looked up separately: bind stores the root view here as well.
     */
    public final ConstraintLayout contentLayout;
    public final ImageView image;

    public final ConstraintLayout root;
    public final RoundProgressBar progress;
    public final TextView title;
    public ConstraintProgressBinding(
                                     ConstraintLayout root,
                                     TextView title,
                                     RoundProgressBar progress,
                                     ImageView image,
                                     ConstraintLayout constraintLayout){
        this.root = root;
        this.title=title;
        this.progress = progress;
        this.image=image;
        this.contentLayout = constraintLayout;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout result = root;
        return result;
    }

    /**
     * Requires a ConstraintLayout, which is cast twice when the binding is built. The trace number
     * 68509 is closed on both ways out, while getRoot uses its own number.
     */
    public static ConstraintProgressBinding bind(View view){
        MethodTrace.enter(68509);
        int id;
        // Leaving this block means the view with the current id is missing
        missing: {
        id = ResourceIds.constraintProgressTitle;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null){
            break missing;
        }
        id = ResourceIds.constraintProgressBar;
        RoundProgressBar progress = ViewBindings.findChildViewById(view, id);
        if (progress == null){
            break missing;
        }
        id = ResourceIds.constraintProgressImage;
        ImageView image = ViewBindings.findChildViewById(view, id);
        if (image == null){
            break missing;
        }
        // The root layout also serves as the content layout
        ConstraintProgressBinding binding = new ConstraintProgressBinding((ConstraintLayout) view,title,progress, image,(ConstraintLayout) view);
        MethodTrace.exit(68509);
        return binding;
        }
        // Example: title and progress are found but the image is absent, so id is
        // constraintProgressImage when the block is left and its resource name ends the message.
        String stringId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + stringId);
        MethodTrace.exit(68509);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(68511);
        View result = getRootLayout();
        MethodTrace.exit(68511);
        return result;
    }
}
