/*
 * Connects an inflated edit-form layout to typed references. bind looks up nine child views by id
 * under a root ConstraintLayout and stores them in public final fields. If an id is not found, it
 * throws a NullPointerException naming the first one missing. inflate and inflateInto build the
 * layout from its resource and hand the inflated root to bind. getRoot exposes that root through
 * the ViewBinding interface, and each traced method pairs a MethodTrace enter and exit with the
 * same id, on the throwing path too.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class EditFormBinding5 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView descriptionView;
    public final TPCommonEditTextCombine firstInput;
    public final LinearLayout formLayout;
    public final TextView hintView;
    public final TPCommonEditTextCombine secondInput;
    public final TPCommonEditTextCombine thirdInput;
    public final TextView nameLabel;
    public final TitleBar titleBar;
    public final TextView valueLabel;

    /**
     * Arguments come in a different order from the field declarations: the labels and hint first,
     * then the container, description, three inputs and title bar. bind passes them in exactly
     * this order, so reordering the parameters means changing that call as well.
     */
    public EditFormBinding5(ConstraintLayout rootView, TextView nameLabel, TextView valueLabel, TextView hintView, LinearLayout formLayout, TextView descriptionView, TPCommonEditTextCombine firstInput, TPCommonEditTextCombine secondInput, TPCommonEditTextCombine thirdInput, TitleBar titleBar) {
        this.rootView = rootView;
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
        this.hintView = hintView;
        this.formLayout = formLayout;
        this.descriptionView = descriptionView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.titleBar = titleBar;
    }

    /**
     * Each lookup is nested inside the previous null check, and i is reassigned just before each
     * lookup, so on failure i holds the first missing id. For example, if the name and value
     * labels are found but the hint is absent, i is editFormHint when control reaches the throw.
     * The root itself must be a ConstraintLayout, or the cast in the constructor call throws
     * ClassCastException.
     */
    public static EditFormBinding5 bind(View view) {
        MethodTrace.enter(81226);
        int i = ViewIds.editFormName;
        TextView view2 = (TextView) ViewBindings.findChildViewById(view, i);
        if (view2 != null) {
            i = ViewIds.editFormValue;
            TextView view3 = (TextView) ViewBindings.findChildViewById(view, i);
            if (view3 != null) {
                i = ViewIds.editFormHint;
                TextView view4 = (TextView) ViewBindings.findChildViewById(view, i);
                if (view4 != null) {
                    i = ViewIds.editFormContainer;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ViewIds.editFormDescription;
                        TextView view5 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (view5 != null) {
                            i = ViewIds.editFormFirstInput;
                            TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                            if (tPCommonEditTextCombine != null) {
                                i = ViewIds.editFormSecondInput;
                                TPCommonEditTextCombine tPCommonEditTextCombine2 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                                if (tPCommonEditTextCombine2 != null) {
                                    i = ViewIds.editFormThirdInput;
                                    TPCommonEditTextCombine tPCommonEditTextCombine3 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                                    if (tPCommonEditTextCombine3 != null) {
                                        i = ViewIds.editFormTitleBar;
                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
                                        if (titleBar != null) {
                                            EditFormBinding5 editFormBinding5 = new EditFormBinding5((ConstraintLayout) view, view2, view3, view4, linearLayout, view5, tPCommonEditTextCombine, tPCommonEditTextCombine2, tPCommonEditTextCombine3, titleBar);
                                            MethodTrace.exit(81226);
                                            return editFormBinding5;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. The trace
        // exit is logged before the throw so the enter/exit pair stays balanced.
        String strConcat = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        NullPointerException nullPointerException = new NullPointerException(strConcat);
        MethodTrace.exit(81226);
        throw nullPointerException;
    }

    public static EditFormBinding5 inflate(LayoutInflater inflater) {
        MethodTrace.enter(81210);
        // With a null parent and a false attach flag, the view gets no parent layout parameters
        // and is not added anywhere.
        EditFormBinding5 editFormBinding5InflateInto = inflateInto(inflater, null, false);
        MethodTrace.exit(81210);
        return editFormBinding5InflateInto;
    }

    public static EditFormBinding5 inflateInto(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(81213);
        // attachToRoot is always false here, so inflate returns the inflated view itself, and that
        // view is what gets bound. Attachment happens only through addView, and a true z with a
        // null viewGroup fails there.
        View viewInflate = inflater.inflate(ResourceIds2.editFormLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        EditFormBinding5 editFormBinding5Bind = bind(viewInflate);
        MethodTrace.exit(81213);
        return editFormBinding5Bind;
    }

    /**
     * Typed accessor for the root; getRoot returns the same object widened to View.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81227);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(81227);
        return rootLayout;
    }
}
