/*
 * Binds the edit-combine layout, a LinearLayout root holding four TPCommonEditTextCombine inputs,
 * into final fields that callers reach directly. inflateWithParent inflates the layout and passes
 * it to bind. bind checks the four inputs in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import tracelog.MethodTrace;

public final class EditCombineBinding2 implements ViewBinding {
    /**
     * Root view of the layout; getRoot and getRootLayout both return it.
     */
    public final LinearLayout rootLayout;
    public final TPCommonEditTextCombine firstInput;
    public final TPCommonEditTextCombine secondInput;
    public final TPCommonEditTextCombine thirdInput;
    public final TPCommonEditTextCombine fourthInput;

    public EditCombineBinding2(LinearLayout rootLayout, TPCommonEditTextCombine firstInput,
            TPCommonEditTextCombine secondInput, TPCommonEditTextCombine thirdInput,
            TPCommonEditTextCombine fourthInput) {
        this.rootLayout = rootLayout;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public static EditCombineBinding2 bind(View rootView) {
        MethodTrace.enter(84994);
        // Each of the four steps first stores the next ID in id and then searches for it. A failed
        // null check skips the rest and leaves id on the absent input, such as
        // ViewIds.editCombineThirdInput when only the first two exist.
        int id = ViewIds.editCombineFirstInput;
        TPCommonEditTextCombine firstInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
        if (firstInput != null) {
            id = ViewIds.editCombineSecondInput;
            TPCommonEditTextCombine secondInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
            if (secondInput != null) {
                id = ViewIds.editCombineThirdInput;
                TPCommonEditTextCombine thirdInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                if (thirdInput != null) {
                    id = ViewIds.editCombineFourthInput;
                    TPCommonEditTextCombine fourthInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                    if (fourthInput != null) {
                        // rootView is cast to LinearLayout here, so binding a root of any other
                        // type throws a ClassCastException.
                        EditCombineBinding2 binding = new EditCombineBinding2(
                                (LinearLayout) rootView,
                                firstInput,
                                secondInput,
                                thirdInput,
                                fourthInput);
                        MethodTrace.exit(84994);
                        return binding;
                    }
                }
            }
        }
        // Builds the error from the resource name of that ID and records the trace exit before
        // throwing.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(84994);
        throw npe;
    }

    public static EditCombineBinding2 inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84992);
        // Passing parent with attachToRoot false borrows its layout parameters without adding the
        // view. The explicit addView below does the attaching and requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.editCombine2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditCombineBinding2 binding = bind(root);
        MethodTrace.exit(84992);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84995);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(84995);
        return root;
    }
}
