/*
 * Binds a layout rooted at a LinearLayout to twelve children: six text views, two AnimationSwitch
 * views, two LinearLayouts, an ImageView and a ConstraintLayout. inflate builds the tree from
 * LayoutIds2.switchList and hands it to bind, which searches the twelve child ids in a fixed order
 * and throws a NullPointerException naming the first one missing. getRoot and getLayout both
 * return rootLayout.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class SwitchListBinding implements ViewBinding {
    /**
     * Cast from the view given to bind; the same object getLayout and getRoot return.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Found under switchListFirstLabel, third of the twelve lookups.
     */
    @NonNull
    public final TextView firstLabel;

    /**
     * Found under switchListFirstSwitch, second lookup.
     */
    @NonNull
    public final AnimationSwitch firstSwitch;

    /**
     * Found under switchListFirstRow, fifth lookup; bind holds it in a local named linearLayout
     * and passes it as the constructor's linearLayout2.
     */
    @NonNull
    public final LinearLayout firstRow;

    /**
     * Found under switchListFourthLabel, tenth lookup.
     */
    @NonNull
    public final TextView fourthLabel;

    /**
     * Found under switchListIcon, sixth lookup.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * Found under switchListSecondLabel, fourth lookup.
     */
    @NonNull
    public final TextView secondLabel;

    /**
     * Found under switchListSecondSwitch, eighth lookup.
     */
    @NonNull
    public final AnimationSwitch secondSwitch;

    /**
     * Found under switchListSecondRow, eleventh lookup; passed as the constructor's linearLayout3.
     */
    @NonNull
    public final LinearLayout secondRow;

    /**
     * Found under switchListThirdLabel, ninth lookup.
     */
    @NonNull
    public final TextView thirdLabel;

    /**
     * Found under switchListTitle, the first lookup, so its absence stops bind before any other id
     * is searched.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Found under switchListContainer, the twelfth and last lookup.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    /**
     * Found under switchListSecondTitle, seventh lookup.
     */
    @NonNull
    public final TextView secondTitleView;

    /**
     * Parameters follow bind's lookup order after the root; the three LinearLayout and six
     * TextView parameters share types, so swapping two still compiles but wires the wrong view.
     */
    public SwitchListBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull AnimationSwitch animationSwitch, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView4, @NonNull AnimationSwitch animationSwitch2, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull LinearLayout linearLayout3, @NonNull ConstraintLayout constraintLayout) {
        this.rootLayout = linearLayout;
        this.titleView = textView;
        this.firstSwitch = animationSwitch;
        this.firstLabel = textView2;
        this.secondLabel = textView3;
        this.firstRow = linearLayout2;
        this.iconView = imageView;
        this.secondTitleView = textView4;
        this.secondSwitch = animationSwitch2;
        this.thirdLabel = textView5;
        this.fourthLabel = textView6;
        this.secondRow = linearLayout3;
        this.containerLayout = constraintLayout;
    }

    @NonNull
    public static SwitchListBinding bind(@NonNull View view) {
        MethodTrace.enter(23228);
        // i tracks the id being searched; when the chain falls through it names the first missing
        // child, e.g. with the first five present, a layout without switchListIcon or
        // switchListContainer reports switchListIcon and never reaches the container.
        int i = LayoutIds.switchListTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = LayoutIds.switchListFirstSwitch;
            // A view under this id that is not an AnimationSwitch fails the cast with
            // ClassCastException, not the missing-view message.
            AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
            if (animationSwitch != null) {
                i = LayoutIds.switchListFirstLabel;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = LayoutIds.switchListSecondLabel;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = LayoutIds.switchListFirstRow;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = LayoutIds.switchListIcon;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView != null) {
                                i = LayoutIds.switchListSecondTitle;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView4 != null) {
                                    i = LayoutIds.switchListSecondSwitch;
                                    AnimationSwitch animationSwitch2 = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                                    if (animationSwitch2 != null) {
                                        i = LayoutIds.switchListThirdLabel;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView5 != null) {
                                            i = LayoutIds.switchListFourthLabel;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView6 != null) {
                                                i = LayoutIds.switchListSecondRow;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout2 != null) {
                                                    i = LayoutIds.switchListContainer;
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                    if (constraintLayout != null) {
                                                        // The root is cast to LinearLayout only now, after
                                                        // all twelve children are found.
                                                        SwitchListBinding switchListBinding = new SwitchListBinding((LinearLayout) view, textView, animationSwitch, textView2, textView3, linearLayout, imageView, textView4, animationSwitch2, textView5, textView6, linearLayout2, constraintLayout);
                                                        MethodTrace.exit(23228);
                                                        return switchListBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23228);
        throw nullPointerException;
    }

    @NonNull
    public static SwitchListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23180);
        // The parent only supplies layout params here; attaching happens below when z is true,
        // which calls addView and so needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds2.switchList, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        SwitchListBinding bind = bind(inflate);
        MethodTrace.exit(23180);
        return bind;
    }

    @NonNull
    public LinearLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23231);
        LinearLayout layout = getLayout();
        MethodTrace.exit(23231);
        return layout;
    }
}
