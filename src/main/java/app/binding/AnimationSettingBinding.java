/*
 * Wraps one inflated settings screen: it inflates the layout resource LayoutRes.animation_setting,
 * finds 28 child views by id, and keeps them, with the root, as public final fields. The
 * single-argument inflate calls the three-argument inflate. That method inflates the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up every child, checks
 * it, and passes the results to the constructor. An instance holds only these references and never
 * reassigns them. Each traced method calls MethodTrace.enter and MethodTrace.exit with its own
 * fixed number, and calls exit on every path out, including the failure paths in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * Binding container for the AnimationSettingBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} or {@link #inflate(LayoutInflater)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class AnimationSettingBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout; getRoot and getRootLayout both return
     * this same object.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow1;
    /**
     * Binding for the TextView view.
     */
    public final TextView rowLabel1;
    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow2;
    /**
     * Binding for the TextView view.
     */
    public final TextView rowLabel2;
    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow3;
    /**
     * Binding for the TextView view.
     */
    public final TextView rowLabel3;
    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow4;
    /**
     * Binding for the TextView view.
     */
    public final TextView rowLabel4;
    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout linearRow1;
    /**
     * Binding for the TextView view.
     */
    public final TextView linearLabel1;
    /**
     * Binding for the ImageView view.
     */
    public final ImageView iconOne;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelOne;
    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout linearRow2;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelTwo;
    /**
     * Binding for the ImageView view.
     */
    public final ImageView iconTwo;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelThree;
    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout linearRow3;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelFour;
    /**
     * Binding for the ImageView view.
     */
    public final ImageView iconThree;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelFive;
    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout linearRow4;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelSix;
    /**
     * Binding for the ImageView view.
     */
    public final ImageView iconFour;
    /**
     * Binding for the TextView view.
     */
    public final TextView labelSeven;
    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow5;
    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout relativeRow6;
    /**
     * Binding for the AnimationSwitch view.
     */
    public final AnimationSwitch animationSwitch;
    /**
     * Binding for the TitleBar view.
     */
    public final TitleBar titleBar;

    /**
     * Stores the 29 references exactly as given and checks none of them. Only bind guarantees that
     * they are all non-null, so a direct caller must supply views from the same layout itself.
     */
    public AnimationSettingBinding(
            ConstraintLayout rootLayout,
            RelativeLayout relativeRow1,
            TextView rowLabel1,
            RelativeLayout relativeRow2,
            TextView rowLabel2,
            RelativeLayout relativeRow3,
            TextView rowLabel3,
            RelativeLayout relativeRow4,
            TextView rowLabel4,
            LinearLayout linearRow1,
            TextView linearLabel1,
            ImageView iconOne,
            TextView labelOne,
            LinearLayout linearRow2,
            TextView labelTwo,
            ImageView iconTwo,
            TextView labelThree,
            LinearLayout linearRow3,
            TextView labelFour,
            ImageView iconThree,
            TextView labelFive,
            LinearLayout linearRow4,
            TextView labelSix,
            ImageView iconFour,
            TextView labelSeven,
            RelativeLayout relativeRow5,
            RelativeLayout relativeRow6,
            AnimationSwitch animationSwitch,
            TitleBar titleBar) {
        // Plain field assignment in parameter order; the argument order in bind's constructor call
        // must match this parameter list, since several adjacent parameters share a type and a
        // swap would still compile.
        this.rootLayout = rootLayout;
        this.relativeRow1 = relativeRow1;
        this.rowLabel1 = rowLabel1;
        this.relativeRow2 = relativeRow2;
        this.rowLabel2 = rowLabel2;
        this.relativeRow3 = relativeRow3;
        this.rowLabel3 = rowLabel3;
        this.relativeRow4 = relativeRow4;
        this.rowLabel4 = rowLabel4;
        this.linearRow1 = linearRow1;
        this.linearLabel1 = linearLabel1;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.linearRow2 = linearRow2;
        this.labelTwo = labelTwo;
        this.iconTwo = iconTwo;
        this.labelThree = labelThree;
        this.linearRow3 = linearRow3;
        this.labelFour = labelFour;
        this.iconThree = iconThree;
        this.labelFive = labelFive;
        this.linearRow4 = linearRow4;
        this.labelSix = labelSix;
        this.iconFour = iconFour;
        this.labelSeven = labelSeven;
        this.relativeRow5 = relativeRow5;
        this.relativeRow6 = relativeRow6;
        this.animationSwitch = animationSwitch;
        this.titleBar = titleBar;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        // Returns the stored root without any lookup, so repeated calls give the identical
        // instance.
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding, whose contract returns a plain View; the ConstraintLayout from
     * getRootLayout is returned unchanged.
     */
    @Override
    public View getRoot() {
        // The same number is passed to enter and exit so the trace can pair the two calls.
        MethodTrace.enter(3932);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(3932);
        return layout;
    }

    /**
     * Binds a AnimationSettingBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A AnimationSettingBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static AnimationSettingBinding bind(View rootView) {
        // Entry point for an already inflated tree. The lookups run in a fixed order, and the
        // first missing view ends the method with a NullPointerException, discarding the views
        // found before it. No binding is built unless all 28 lookups succeed.
        MethodTrace.enter(3930);
        // One variable is reused for every lookup, so when a check fails it still holds the id
        // that was just searched, and the error message names that id.
        int id;
        // ViewBindings.findChildViewById searches the children of rootView and their descendants
        // for the id and returns null when nothing matches.
        id = IdRes.animation_setting_relative_row_1;
        // The cast happens before the null check. If a view with this id exists but has a
        // different class, the cast throws ClassCastException rather than the NullPointerException
        // below.
        RelativeLayout relativeRow1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow1 == null) {
            // The message uses the resource name that Resources.getResourceName reports for the id
            // (package:type/entry form), not the raw integer, so a layout mismatch can be read
            // directly from the exception.
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            // exit runs before the throw so the trace entry opened at the top of bind is closed
            // even on this failure path. Every other failure block repeats this order.
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_row_label_1;
        TextView rowLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (rowLabel1 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_relative_row_2;
        RelativeLayout relativeRow2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow2 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_row_label_2;
        TextView rowLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (rowLabel2 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_relative_row_3;
        RelativeLayout relativeRow3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow3 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_row_label_3;
        TextView rowLabel3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (rowLabel3 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_relative_row_4;
        RelativeLayout relativeRow4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow4 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_row_label_4;
        TextView rowLabel4 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (rowLabel4 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // The lookups now switch from the RelativeLayout rows to the LinearLayout rows. A layout
        // that swaps one container kind for the other fails at the cast, not at the null check.
        id = IdRes.animation_setting_linear_row_1;
        LinearLayout linearRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearRow1 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_linear_label_1;
        TextView linearLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (linearLabel1 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // Worked case: if the layout lacks only this icon, the ten lookups before it succeed. This
        // is the eleventh lookup, so it returns null, and the exception names this id. The
        // remaining seventeen lookups never run.
        id = IdRes.animation_setting_icon_one;
        ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconOne == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_one;
        TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelOne == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_linear_row_2;
        LinearLayout linearRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearRow2 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_two;
        TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelTwo == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_icon_two;
        ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconTwo == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_three;
        TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelThree == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_linear_row_3;
        LinearLayout linearRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearRow3 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_four;
        TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelFour == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_icon_three;
        ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconThree == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_five;
        TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelFive == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_linear_row_4;
        LinearLayout linearRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearRow4 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_six;
        TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelSix == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_icon_four;
        ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconFour == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_label_seven;
        TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelSeven == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // The two remaining RelativeLayout rows are looked up after the linear rows. This order
        // affects only which missing view is reported first, not the result when all are present.
        id = IdRes.animation_setting_relative_row_5;
        RelativeLayout relativeRow5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow5 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        id = IdRes.animation_setting_relative_row_6;
        RelativeLayout relativeRow6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeRow6 == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // The cast needs the layout to declare this exact widget class or a subclass. A stock
        // switch placed under the same id would pass the null check but fail here.
        id = IdRes.animation_setting_switch;
        AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, id);
        if (animationSwitch == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // This is the last required view. Reaching the constructor call means all 28 child
        // references are non-null and correctly typed.
        id = IdRes.animation_setting_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3930);
            throw e;
        }
        // rootView itself is cast to ConstraintLayout only here, after all children are found. A
        // tree whose root is another type gets through every lookup and then throws
        // ClassCastException.
        AnimationSettingBinding binding = new AnimationSettingBinding((ConstraintLayout) rootView,
                relativeRow1, rowLabel1, relativeRow2, rowLabel2, relativeRow3, rowLabel3,
                relativeRow4, rowLabel4, linearRow1, linearLabel1, iconOne, labelOne, linearRow2,
                labelTwo, iconTwo, labelThree, linearRow3, labelFour, iconThree, labelFive,
                linearRow4, labelSix, iconFour, labelSeven, relativeRow5, relativeRow6,
                animationSwitch, titleBar);
        // This is the success path's exit for the trace number that bind opened at its start.
        MethodTrace.exit(3930);
        return binding;
    }

    /**
     * Inflates a AnimationSettingBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @return A new AnimationSettingBinding with the inflater-created views.
     */
    public static AnimationSettingBinding inflate(LayoutInflater inflater) {
        // Convenience form for callers with no parent. It defers entirely to the three-argument
        // overload, so the inflate and bind behaviour is defined in one place.
        MethodTrace.enter(3887);
        // A null parent means the root's layout params are not generated from any container. With
        // attach false, nothing is added anywhere, and the caller must place getRoot into the
        // hierarchy itself.
        AnimationSettingBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(3887);
        return binding;
    }

    /**
     * Inflates a AnimationSettingBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @param parent   The parent view group for layout parameters. May be null.
     * @param attach   Whether to attach the inflated view to the parent.
     * @return A new AnimationSettingBinding with the inflater-created views.
     */
    public static AnimationSettingBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attach) {
        // parent may be null only when attach is false. When attach is true, parent receives the
        // root through addView.
        MethodTrace.enter(3890);
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent. bind needs that root to look up the children and to cast to ConstraintLayout.
        // parent, when present, still supplies layout params for the root.
        View root = inflater.inflate(LayoutRes.animation_setting, parent, false);
        // Attaching is done by hand after inflation, keeping the returned view the same in both
        // cases. If attach is true and parent is null, addView throws a NullPointerException
        // before bind runs.
        if (attach) {
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required view is missing, the exception
        // propagates with the root already added to parent.
        AnimationSettingBinding binding = bind(root);
        // Closes the trace for this overload only after bind has returned. An exception from bind
        // leaves this method without reaching this exit call.
        MethodTrace.exit(3890);
        return binding;
    }
}
