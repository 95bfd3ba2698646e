/*
 * Binds a linear-layout list view into one object of typed fields. The view is made of three like
 * groups, each with an icon, a constraint-layout container, a title and a subtitle. inflate builds
 * the view from the list layout and passes it to bind. bind looks up the twelve children group by
 * group, in the order icon, container, title, subtitle, and throws a NullPointerException naming
 * the first id it does not find, so a binding holds all twelve or none. getRoot returns the root
 * through getRootLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class LinearListBinding implements ViewBinding {

    /**
     * The first group's fields carry no prefix; the second and third groups use second and third
     * names for the matching views.
     */
    public final ConstraintLayout container;
    public final TextView title;
    public final ImageView icon;
    public final ImageView secondIcon;
    public final ConstraintLayout secondContainer;
    public final TextView secondSubtitle;
    public final LinearLayout root;

    public final TextView subtitle;

    public final TextView thirdSubtitle;

    public final ImageView thirdIcon;
    public final ConstraintLayout thirdContainer;
    public final TextView thirdTitle;
    public final TextView secondTitle;

    /**
     * Parameters run group by group: root first, then icon, container, title and subtitle for each
     * of the three groups, which is the order bind passes them in.
     */
    public LinearListBinding(LinearLayout r,
                              ImageView icon,
                              ConstraintLayout container,
                              TextView title,
                              TextView subtitle, ImageView secondIcon,
                              ConstraintLayout secondContainer,
                              TextView secondTitle,
                              TextView secondSubtitle,
                              ImageView thirdIcon,
                              ConstraintLayout thirdContainer,
                              TextView thirdTitle,
                              TextView thirdSubtitle){
        this.root = r;
        this.icon=icon;
        this.container= container;
        this.title=title;
        this.subtitle=subtitle;
        this.secondIcon= secondIcon;
        this.secondContainer= secondContainer;
        this.secondTitle= secondTitle;
        this.secondSubtitle= secondSubtitle;
        this.thirdIcon = thirdIcon;
        this.thirdContainer= thirdContainer;
        this.thirdTitle= thirdTitle;
        this.thirdSubtitle= thirdSubtitle;
    }

    /**
     * The view is added to viewGroup only when attachToParent is true, so viewGroup may be null
     * only when that flag is false. addView runs before bind, so a missing child still throws
     * after the view was attached.
     */
    public static LinearListBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,boolean attachToParent){
        MethodTrace.enter(31542);
        View view = inflater.inflate(LayoutIds.linearList,viewGroup,false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        LinearListBinding r = bind(view);
        MethodTrace.exit(31542);
        return r;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = root;
        return linearLayout;
    }

    /**
     * The final cast needs a LinearLayout root, while each container lookup expects a
     * ConstraintLayout child. Trace 31617 is opened once and closed on each of the return and the
     * throw.
     */
    public static LinearListBinding bind(View view) {
        MethodTrace.enter(31617);
        String name = null;
        int i;
        // Leaving this block means the view with the current id is missing
        missing: {
        i = ViewIds.icon;
        ImageView t = ViewBindings.findChildViewById(view, i);
        if (t == null) {
            break missing;
        }
        i = ViewIds.container;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, i);
        if (constraintLayout == null) {
            break missing;
        }
        i = ViewIds.title;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView == null) {
            break missing;
        }
        i = ViewIds.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, i);
        if (subtitle == null) {
            break missing;
        }
        i = ViewIds.secondIcon;
        ImageView secondicon = ViewBindings.findChildViewById(view, i);
        if (secondicon == null) {
            break missing;
        }
        i = ViewIds.secondContainer;
        ConstraintLayout secondcontainer = ViewBindings.findChildViewById(view, i);
        if (secondcontainer == null) {
            break missing;
        }
        i = ViewIds.secondTitle;
        TextView secondTitle = ViewBindings.findChildViewById(view, i);
        if (secondTitle == null) {
            break missing;
        }
        i = ViewIds.secondSubtitle;
        TextView secondSubtitle = ViewBindings.findChildViewById(view, i);
        if (secondSubtitle == null) {
            break missing;
        }

        // The third group repeats the same four checks with the third ids; by this point all eight
        // earlier children are known to exist.
        i = ViewIds.thirdIcon;
        ImageView thirdicon = ViewBindings.findChildViewById(view, i);
        if(thirdicon==null) break missing;

        i = ViewIds.thirdContainer;
        ConstraintLayout thirdcontainer = ViewBindings.findChildViewById(view, i);
        if(thirdcontainer==null) break missing;

        i = ViewIds.thirdTitle;
        TextView thirdTitle  = ViewBindings.findChildViewById(view, i);
        if(thirdTitle ==null) break missing;

        i = ViewIds.thirdSubtitle;
        TextView thirdSubtitle = ViewBindings.findChildViewById(view, i);
        if(thirdSubtitle==null) break missing;

        LinearListBinding binding = new LinearListBinding((LinearLayout) view,t,constraintLayout,textView,subtitle,
                secondicon,secondcontainer,secondTitle,secondSubtitle,thirdicon,thirdcontainer,thirdTitle,thirdSubtitle);
        MethodTrace.exit(31617);
        return binding;
        }
        // Example: if only the third subtitle is missing, eleven lookups succeed, i is
        // ViewIds.thirdSubtitle when the block is left, and its resource name completes the
        // message.
        name = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(31617);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31621);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(31621);
        return linearLayout;
    }
}
