/*
 * Binds the section panel, a ConstraintLayout with a title, two RelativeLayout panels and two
 * value texts. bind is the only factory. MainListBinding.bind calls it on the included panel root
 * it finds, and it works the same on any view inflated from this layout. bind checks the five
 * children in order and throws NullPointerException on the first missing id, so a returned binding
 * has every field set.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

/**
 * 分区信息面板绑定
 */
public final class SectionPanelBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout. Inside MainListBinding this is the
     * included panel's root, not the screen root.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 标题文本 */
    @NonNull
    public final TextView title;
    /** 第一块面板 */
    @NonNull
    public final RelativeLayout firstPanel;
    /** 第一块数值 */
    @NonNull
    public final TextView valueOne;
    /** 第二块数值 */
    @NonNull
    public final TextView valueTwo;
    /** 第二块面板 */
    @NonNull
    public final RelativeLayout secondPanel;

    /**
     * Stores the arguments in order with no checks. bind is the path that ensures each one was
     * found.
     */
    public SectionPanelBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView title,
                               @NonNull RelativeLayout firstPanel,
                               @NonNull TextView valueOne,
                               @NonNull TextView valueTwo,
                               @NonNull RelativeLayout secondPanel) {
        this.rootView = rootView;
        this.title = title;
        this.firstPanel = firstPanel;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.secondPanel = secondPanel;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root for ViewBinding users, with paired trace enter and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(72966);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(72966);
        return result;
    }

    /**
     * Looks up the title, first panel, both values and second panel, in that order. The first
     * missing id throws a NullPointerException carrying its resource name, after MethodTrace.exit
     * runs with the enter number. When the caller is MainListBinding.bind, that exception leaves
     * both methods.
     */
    @NonNull
    public static SectionPanelBinding bind(@NonNull View view) {
        MethodTrace.enter(72961);
        int titleId = IdRes.section_title;
        TextView title = ViewBindings.findChildViewById(view, titleId);
        if (title == null) {
            String missingId = view.getResources().getResourceName(titleId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(72961);
            throw exception;
        }
        // The panels are typed as RelativeLayout. A view with this id of another type fails with
        // ClassCastException instead of the missing-view exception.
        int firstPanelId = IdRes.section_first_panel;
        RelativeLayout firstPanel = ViewBindings.findChildViewById(view, firstPanelId);
        if (firstPanel == null) {
            String missingId = view.getResources().getResourceName(firstPanelId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(72961);
            throw exception;
        }
        // The value texts are searched for below view, not inside a particular panel, so they are
        // found wherever they sit in the panel's tree.
        int valueOneId = IdRes.section_value_one;
        TextView valueOne = ViewBindings.findChildViewById(view, valueOneId);
        if (valueOne == null) {
            String missingId = view.getResources().getResourceName(valueOneId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(72961);
            throw exception;
        }
        int valueTwoId = IdRes.section_value_two;
        TextView valueTwo = ViewBindings.findChildViewById(view, valueTwoId);
        if (valueTwo == null) {
            String missingId = view.getResources().getResourceName(valueTwoId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(72961);
            throw exception;
        }
        int secondPanelId = IdRes.section_second_panel;
        RelativeLayout secondPanel = ViewBindings.findChildViewById(view, secondPanelId);
        if (secondPanel == null) {
            String missingId = view.getResources().getResourceName(secondPanelId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(72961);
            throw exception;
        }
        // Reached only when all five lookups succeeded. A root that is not a ConstraintLayout
        // fails at this cast.
        SectionPanelBinding binding = new SectionPanelBinding(
                (ConstraintLayout) view, title, firstPanel, valueOne, valueTwo, secondPanel);
        MethodTrace.exit(72961);
        return binding;
    }
}
