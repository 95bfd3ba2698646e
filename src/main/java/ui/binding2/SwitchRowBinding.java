/*
 * Binds a LinearLayout-rooted layout of three RelativeLayout rows, two icon and label pairs, and
 * one AnimationSwitch. inflate builds ResourceIds2.switchRow, can add it to a parent, and hands
 * the root to bind. bind finds the eight children by ID and either returns a binding holding them
 * with the root or throws a NullPointerException naming the first missing ID. Each public method
 * records MethodTrace begin and end marks around its work.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.AnimationSwitch;

import tracelog.MethodTrace;

/**
 * The fields only reference views inside the inflated layout, and each is assigned once by the
 * constructor.
 */
public final class SwitchRowBinding implements ViewBinding {
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final RelativeLayout firstRow;
    public final LinearLayout rootView;
    public final ImageView secondIcon;
    public final TextView secondLabel;
    public final RelativeLayout secondRow;
    public final AnimationSwitch toggleSwitch;
    public final RelativeLayout thirdRow;

    /**
     * Argument order matches bind: the first row with its icon and label, then the switch, then
     * the second row with its icon and label, then the third row.
     */
    public SwitchRowBinding(LinearLayout linearLayout, RelativeLayout relativeLayout, ImageView imageView, TextView textView, AnimationSwitch animationSwitch, RelativeLayout relativeLayout2, ImageView imageView2, TextView textView2, RelativeLayout relativeLayout3) {
        this.rootView = linearLayout;
        this.firstRow = relativeLayout;
        this.firstIcon = imageView;
        this.firstLabel = textView;
        this.toggleSwitch = animationSwitch;
        this.secondRow = relativeLayout2;
        this.secondIcon = imageView2;
        this.secondLabel = textView2;
        this.thirdRow = relativeLayout3;
    }

    /**
     * The passed view must be a LinearLayout that contains all eight IDs.
     */
    public static SwitchRowBinding bind(View view) {
        MethodTrace.trackBegin(85282);
        // i tracks the ID being looked up. Lookups run in the constructor's argument order and
        // stop at the first null, so a missing switch is reported even if later rows are missing
        // too.
        int i = ViewIds.switchRowFirstRow;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
        if (relativeLayout != null) {
            i = ViewIds.switchRowFirstIcon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewIds.switchRowFirstLabel;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.switchRowToggle;
                    // A view with this ID that is not an AnimationSwitch fails the cast with
                    // ClassCastException rather than reaching the missing-view error.
                    AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                    if (animationSwitch != null) {
                        i = ViewIds.switchRowSecondRow;
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                        if (relativeLayout2 != null) {
                            i = ViewIds.switchRowSecondIcon;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView2 != null) {
                                i = ViewIds.switchRowSecondLabel;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = ViewIds.switchRowThirdRow;
                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout3 != null) {
                                        // Reached only after all eight lookups succeeded.
                                        SwitchRowBinding switchRowBinding = new SwitchRowBinding((LinearLayout) view, relativeLayout, imageView, textView, animationSwitch, relativeLayout2, imageView2, textView2, relativeLayout3);
                                        MethodTrace.trackEnd(85282);
                                        return switchRowBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the third row is missing, seven lookups succeed, i is left at
        // ViewIds.switchRowThirdRow, and the message ends with that resource name.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Ends the trace before throwing, so the begin mark is matched on failure too.
        MethodTrace.trackEnd(85282);
        throw nullPointerException;
    }

    public static SwitchRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(85280);
        // attachToRoot is false, so adding to viewGroup is controlled by z; viewGroup still
        // supplies layout parameters for the root when it is not null.
        View inflate = layoutInflater.inflate(ResourceIds2.switchRow, viewGroup, false);
        if (z) {
            // Runs only with z true; a null viewGroup here throws NullPointerException.
            viewGroup.addView(inflate);
        }
        // bind runs after any attach, so on a binding failure the root may already be a child of
        // viewGroup.
        SwitchRowBinding bind = bind(inflate);
        MethodTrace.trackEnd(85280);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Implements ViewBinding by returning the LinearLayout root as a View.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(85283);
        LinearLayout root = getRootLayout();
        MethodTrace.trackEnd(85283);
        return root;
    }
}
