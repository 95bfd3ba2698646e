/*
 * Gathers typed references to the children of one inflated form layout so that callers need no
 * lookups of their own. inflate builds the tree from LayoutIds.formScreen, optionally adds it to a
 * parent, and hands it to bind. bind searches for nine child ids in a fixed order and either
 * builds the binding or throws, naming the first id it could not find. Each public static method
 * and getRoot is wrapped in a MethodTrace begin/end pair with one number, and that pair is closed
 * on both the return path and the throw path.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class FormScreenBinding implements ViewBinding {
    /**
     * Root of the bound tree: the exact view handed to bind, cast to RelativeLayout, and the same
     * object that getRoot and getRootLayout return.
     */
    public final RelativeLayout rootView;

    public final Button btnStart;

    /**
     * One of four fields sharing the custom input-widget type; bind fills them in declaration
     * order (etUserEmail, etConfirmPassword, etPassword, etInput), each from its own id.
     */
    public final TPCommonEditTextCombine etUserEmail;

    public final TextView fillAddressLabel;

    public final TextView tvEmailLabel;

    public final TPCommonEditTextCombine etConfirmPassword;

    public final TPCommonEditTextCombine etPassword;

    public final TPCommonEditTextCombine etInput;

    public final ScrollView scrollView;

    public final View footerDivider;

    /**
     * Only stores the references and checks none of them, so the fields are guaranteed non-null
     * only when the instance comes from bind.
     */
    public FormScreenBinding(RelativeLayout rootView, Button btnStart, TPCommonEditTextCombine etUserEmail, TextView fillAddressLabel,
            TextView tvEmailLabel, TPCommonEditTextCombine etConfirmPassword,
            TPCommonEditTextCombine etPassword, TPCommonEditTextCombine etInput,
            ScrollView scrollView, View footerDivider) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.etUserEmail = etUserEmail;
        this.fillAddressLabel = fillAddressLabel;
        this.tvEmailLabel = tvEmailLabel;
        this.etConfirmPassword = etConfirmPassword;
        this.etPassword = etPassword;
        this.etInput = etInput;
        this.scrollView = scrollView;
        this.footerDivider = footerDivider;
    }

    /**
     * findChildViewById searches the subtrees of view's children, not view itself, so a view that
     * is not a ViewGroup yields null at once and btnStart is reported missing. A child found under
     * an id but of another class fails at its cast with ClassCastException instead of being
     * reported missing.
     */
    public static FormScreenBinding bind(View view) {
        MethodTrace.begin(28514);
        // i is reassigned before every lookup so that, on a null result, it still holds the id
        // that failed. The search stops at the first miss: with both etPassword and etInput
        // absent, only etPassword appears in the message.
        int i = IdRes.btnStart;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = IdRes.etUserEmail;
            TPCommonEditTextCombine tPCommonEditTextCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
            if (tPCommonEditTextCombine != null) {
                i = IdRes.fillAddressLabel;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = IdRes.tvEmailLabel;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = IdRes.etConfirmPassword;
                        TPCommonEditTextCombine tPCommonEditTextCombine2 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                        if (tPCommonEditTextCombine2 != null) {
                            i = IdRes.etPassword;
                            TPCommonEditTextCombine tPCommonEditTextCombine3 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                            if (tPCommonEditTextCombine3 != null) {
                                i = IdRes.etInput;
                                TPCommonEditTextCombine tPCommonEditTextCombine4 = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);
                                if (tPCommonEditTextCombine4 != null) {
                                    i = IdRes.scrollView;
                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                                    if (scrollView != null) {
                                        i = IdRes.footerDivider;
                                        // Kept as a plain View, so any view class carrying this id
                                        // is accepted without a cast.
                                        View footerDividerView = ViewBindings.findChildViewById(view, i);
                                        if (footerDividerView != null) {
                                            // Reached only when all nine lookups succeeded.
                                            // Arguments must follow the constructor's parameter
                                            // order, since several parameters share a type and a
                                            // swapped pair would still compile.
                                            FormScreenBinding formScreenBinding = new FormScreenBinding((RelativeLayout) view, button, tPCommonEditTextCombine, textView, textView2, tPCommonEditTextCombine2, tPCommonEditTextCombine3, tPCommonEditTextCombine4, scrollView, footerDividerView);
                                            MethodTrace.end(28514);
                                            return formScreenBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required child view is missing; i holds its id
        String resourceName = view.getResources().getResourceName(i);
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message ends with that readable name rather than a number.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Closes the trace before throwing so the begin at the top of bind is matched on the
        // failure path too.
        MethodTrace.end(28514);
        throw nullPointerException;
    }

    public static FormScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(28475);
        // attachToRoot is false, so viewGroup only supplies layout parameters and the inflated
        // layout root itself is returned, which is what bind needs.
        View viewInflate = layoutInflater.inflate(LayoutIds.formScreen, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it directly.
        // With z false, a null viewGroup is accepted.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // A layout lacking a required id fails here with bind's NullPointerException, after the
        // view may already have been added to viewGroup.
        FormScreenBinding formScreenBindingBind = bind(viewInflate);
        MethodTrace.end(28475);
        return formScreenBindingBind;
    }

    @Override
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View to meet the ViewBinding
        // interface.
        MethodTrace.begin(28520);
        RelativeLayout root = getRootLayout();
        MethodTrace.end(28520);
        return root;
    }

    public RelativeLayout getRootLayout() {
        return this.rootView;
    }
}
