/*
 * Binds a RelativeLayout-rooted form layout to typed fields: several TextViews, a nested
 * RelativeLayout and LinearLayout, two text-input combos and a TitleBar. Both inflate overloads
 * reach the three-argument form, which inflates LayoutIds.relativeEdit, attaches it on request and
 * calls bind. bind checks ten child ids one after another, nesting one if per id, and constructs
 * the binding only when all are present. Otherwise the value left in id is turned into its
 * resource name for a NullPointerException. Every method is wrapped by MethodTrace enter and exit
 * calls sharing one number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RelativeEditBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    /**
     * A nested RelativeLayout found under IdRes.editFormLayout; it is a child view in its own
     * right, separate from rootLayout.
     */
    public final RelativeLayout formLayout;

    /**
     * The first input combo, searched sixth, after the four TextViews and the form layout.
     */
    public final TPCommonEditTextCombine inputField;

    public final LinearLayout buttonLayout;

    public final TextView footerText;

    public final TitleBar titleBar;

    /**
     * A second input combo, found last in bind under IdRes.editSecondInputField, so it is looked
     * up after the title bar.
     */
    public final TPCommonEditTextCombine secondInputField;

    /**
     * Takes its arguments in the same order bind resolves them, with rootLayout first; no argument
     * is checked for null.
     */
    public RelativeEditBinding(RelativeLayout rootLayout, TextView firstText,
                               TextView secondText, TextView thirdText,
                               TextView fourthText, RelativeLayout formLayout,
                               TPCommonEditTextCombine inputField, LinearLayout buttonLayout,
                               TextView footerText, TitleBar titleBar,
                               TPCommonEditTextCombine secondInputField) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.formLayout = formLayout;
        this.inputField = inputField;
        this.buttonLayout = buttonLayout;
        this.footerText = footerText;
        this.titleBar = titleBar;
        this.secondInputField = secondInputField;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23754);
        RelativeLayout result = getRootLayout();
        MethodTrace.exit(23754);
        return result;
    }

    /**
     * Forwards a null parent and false, so the form root is inflated without parent layout params
     * and stays detached.
     */
    public static RelativeEditBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(23704);
        RelativeEditBinding result = inflate(inflater, null, false);
        MethodTrace.exit(23704);
        return result;
    }

    public static RelativeEditBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(23708);
        // attachToRoot false makes inflate return the form's root rather than parent; addView
        // below attaches it only when requested, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.relativeEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RelativeEditBinding result = bind(root);
        MethodTrace.exit(23708);
        return result;
    }

    /**
     * rootView must be a RelativeLayout containing all ten ids below it; searching stops at the
     * first absent one.
     */
    public static RelativeEditBinding bind(View rootView) {
        MethodTrace.enter(23751);
        int id;
        // id is assigned before each lookup, so the last value it takes is the id that failed. If
        // the title bar is absent, id is IdRes.editTitleBar, and secondInputField is never
        // searched.
        missingId:
        {
            id = IdRes.editFirstText;
            TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstText != null) {
                id = IdRes.editSecondText;
                TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (secondText != null) {
                    id = IdRes.editThirdText;
                    TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (thirdText != null) {
                        id = IdRes.editFourthText;
                        TextView fourthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (fourthText != null) {
                            id = IdRes.editFormLayout;
                            RelativeLayout formLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (formLayout != null) {
                                id = IdRes.editInputField;
                                TPCommonEditTextCombine inputField = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (inputField != null) {
                                    id = IdRes.editButtonLayout;
                                    LinearLayout buttonLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (buttonLayout != null) {
                                        id = IdRes.editFooterText;
                                        TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            id = IdRes.editTitleBar;
                                            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (titleBar != null) {
                                                id = IdRes.editSecondInputField;
                                                TPCommonEditTextCombine secondInputField = (TPCommonEditTextCombine) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (secondInputField != null) {
                                                    // Reached only when all ten lookups returned
                                                    // non-null; the RelativeLayout cast throws
                                                    // ClassCastException for any other root type.
                                                    RelativeEditBinding result = new RelativeEditBinding((RelativeLayout) rootView, firstText,
                                                            secondText, thirdText, fourthText, formLayout, inputField, buttonLayout,
                                                            footerText, titleBar, secondInputField);
                                                    MethodTrace.exit(23751);
                                                    return result;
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
            break missingId;
        }
        // getResourceName gives the package-qualified name of the failing id, so the message
        // points at the exact view missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23751);
        throw nullPointerException;
    }
}
