/*
 * Binds a layout whose root is a LinearLayout holding four status containers, each with a label.
 * The first and third containers are ConstraintLayouts that also hold an icon, and the second and
 * fourth are LinearLayouts without one. bind takes an existing view and looks up ten children by
 * id, container by container, in a fixed order. Either all ten are found and the binding is built,
 * or the first one missing is named in a NullPointerException. bind and getRoot are wrapped in
 * MethodTrace spans with matching numbers.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class StatusCardsBinding implements ViewBinding {
    /**
     * Only the first and third containers have an ImageView field, so code that loops over all
     * four containers must skip the icon for the second and fourth.
     */
    public final ConstraintLayout firstContainer;
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final LinearLayout fourthContainer;
    public final TextView fourthLabel;
    /**
     * The root is a LinearLayout here, unlike the other bindings, so getRootLayout returns
     * LinearLayout.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout secondContainer;
    public final TextView secondLabel;
    public final ConstraintLayout thirdContainer;
    public final ImageView thirdIcon;
    public final TextView thirdLabel;

    /**
     * Arguments come in lookup order after the root: container, label, then icon where there is
     * one, for each of the four blocks. Mixing up the two ConstraintLayout or two LinearLayout
     * arguments would compile but swap the cards.
     */
    public StatusCardsBinding(LinearLayout linearLayout, ConstraintLayout constraintLayout, TextView textView, ImageView imageView, LinearLayout linearLayout2, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, ImageView imageView2, LinearLayout linearLayout3, TextView textView4) {
        this.rootLayout = linearLayout;
        this.firstContainer = constraintLayout;
        this.firstLabel = textView;
        this.firstIcon = imageView;
        this.secondContainer = linearLayout2;
        this.secondLabel = textView2;
        this.thirdContainer = constraintLayout2;
        this.thirdLabel = textView3;
        this.thirdIcon = imageView2;
        this.fourthContainer = linearLayout3;
        this.fourthLabel = textView4;
    }

    public static StatusCardsBinding bind(View view) {
        MethodTrace.begin(60270);
        // id is set again before each lookup so the error message always names the lookup that
        // failed.
        int id = ViewIds.statusFirstContainer;
        // A view with this id must be a ConstraintLayout; a view of another class fails the cast
        // with ClassCastException instead of the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.statusFirstLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.statusFirstIcon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = ViewIds.statusSecondContainer;
                    // The second container is cast to LinearLayout, so this id must not sit on a
                    // ConstraintLayout in the layout.
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = ViewIds.statusSecondLabel;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = ViewIds.statusThirdContainer;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout2 != null) {
                                id = ViewIds.statusThirdLabel;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView3 != null) {
                                    id = ViewIds.statusThirdIcon;
                                    // Worked trace: if seven lookups succeed and the third icon is
                                    // absent, the chain stops here with id equal to
                                    // ViewIds.statusThirdIcon, and the fourth block is never
                                    // looked up.
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView2 != null) {
                                        id = ViewIds.statusFourthContainer;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (linearLayout2 != null) {
                                            id = ViewIds.statusFourthLabel;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView4 != null) {
                                                // The root cast to LinearLayout runs only after all
                                                // ten children are found, so a root of the wrong
                                                // type is reported as ClassCastException, not as a
                                                // missing view.
                                                StatusCardsBinding statusCardsBinding = new StatusCardsBinding((LinearLayout) view, constraintLayout, textView, imageView, linearLayout, textView2, constraintLayout2, textView3, imageView2, linearLayout2, textView4);
                                                MethodTrace.end(60270);
                                                return statusCardsBinding;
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
        // Reached through any null lookup; when several children are missing, only the first in
        // lookup order is reported.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(60270);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(60274);
        // Returns the LinearLayout root widened to View for the ViewBinding contract.
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.end(60274);
        return rootLayout;
    }

    /**
     * Typed accessor returning the same object as getRoot.
     */
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
