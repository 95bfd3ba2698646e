/*
 * Wraps the views of one layout rooted in a ConstraintLayout in typed final fields: three
 * text-input combos and a TitleBar. The one-argument inflate forwards to the three-argument form.
 * That form inflates LayoutIds.constraintEdit, adds the root to parent only on request and hands
 * it to bind. bind looks up each child id in a fixed order and either builds the binding or throws
 * a NullPointerException naming the first id it could not find. Each method pairs
 * MethodTrace.enter and MethodTrace.exit with one number on its normal paths.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ConstraintEditBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TPCommonEditTextCombine firstInput;

    public final TPCommonEditTextCombine secondInput;

    public final TPCommonEditTextCombine thirdInput;

    public final TitleBar titleBar;

    /**
     * Stores the views as given without checks; bind calls it only after every lookup succeeded,
     * so a binding it returns has no null field.
     */
    public ConstraintEditBinding(ConstraintLayout rootLayout,
                                 TPCommonEditTextCombine firstInput,
                                 TPCommonEditTextCombine secondInput,
                                 TPCommonEditTextCombine thirdInput,
                                 TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25343);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(25343);
        return result;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no parent layout params and is not
     * added to any view.
     */
    public static ConstraintEditBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25311);
        ConstraintEditBinding result = inflate(inflater, null, false);
        MethodTrace.exit(25311);
        return result;
    }

    public static ConstraintEditBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25319);
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than parent; a non-null parent still supplies layout params.
        View root = inflater.inflate(LayoutIds.constraintEdit, parent, false);
        // A null parent with attachToParent true fails here at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintEditBinding result = bind(root);
        MethodTrace.exit(25319);
        return result;
    }

    public static ConstraintEditBinding bind(View rootView) {
        MethodTrace.enter(25341);
        int id;
        // id is reassigned before each lookup, so when control leaves this block without returning
        // it holds the first id not found. With the first input present and the second absent, the
        // message names IdRes.constraintSecondInput.
        missingId:
        {
            id = IdRes.constraintFirstInput;
            TPCommonEditTextCombine firstInput = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstInput != null) {
                id = IdRes.constraintSecondInput;
                TPCommonEditTextCombine secondInput = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (secondInput != null) {
                    id = IdRes.constraintThirdInput;
                    TPCommonEditTextCombine thirdInput = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (thirdInput != null) {
                        id = IdRes.constraintTitleBar;
                        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            // The cast throws ClassCastException if rootView is not a
                            // ConstraintLayout, and it is only reached once all four views were
                            // found.
                            ConstraintEditBinding result = new ConstraintEditBinding((ConstraintLayout) rootView, firstInput, secondInput, thirdInput, titleBar);
                            MethodTrace.exit(25341);
                            return result;
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the package-qualified name of the failing id, and throws its own
        // exception if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25341);
        throw nullPointerException;
    }
}
