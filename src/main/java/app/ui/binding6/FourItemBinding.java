package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * 含四个子项的布局视图绑定。
 *
 * 持有文本视图、两个 LinearLayout 容器以及四个 SettingCheckBoxBinding 子绑定。
 */
public final class FourItemBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final TextView labelText;

    public final TextView valueText;

    public final SettingCheckBoxBinding itemOne;

    public final SettingCheckBoxBinding itemTwo;

    public final SettingCheckBoxBinding itemThree;

    public final SettingCheckBoxBinding itemFour;

    /**
     * The four items are child bindings, not views; the caller reaches their views through them.
     */
    public FourItemBinding(ConstraintLayout rootView, TextView titleText,
            TextView subtitleText, LinearLayout leftLayout, LinearLayout rightLayout,
            TextView labelText, TextView valueText, SettingCheckBoxBinding itemOne,
            SettingCheckBoxBinding itemTwo, SettingCheckBoxBinding itemThree,
            SettingCheckBoxBinding itemFour) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Enter and exit use the same trace number.
    MethodTrace.enter(71267);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(71267);
    return layout;
}

    public static FourItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(71227);
        // The parent gives layout params only; attaching is done below.
        View root = inflater.inflate(LayoutRes.four_item, parent, false);
        // Requires a non-null parent when true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        FourItemBinding fourItemBinding = bind(root);
        MethodTrace.exit(71227);
        return fourItemBinding;
    }

    public static FourItemBinding bind(View rootView) {
        MethodTrace.enter(71266);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // id is updated before each lookup so the error names the view that is missing. Checks
            // stop at the first failure.
            id = IdRes.four_item_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.four_item_subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdRes.four_item_left_layout;
            LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = IdRes.four_item_right_layout;
            LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = IdRes.four_item_label_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdRes.four_item_value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdRes.four_item_one;
            // Found as a plain View, because its own children are bound by SettingCheckBoxBinding.
            View itemOne = ViewBindings.findChildViewById(rootView, id);
            if (itemOne == null) {
                break missingId;
            }
            // The child bind runs right away, so a view missing inside item one is reported by
            // that bind before items two to four are checked. That error does not come from the
            // code below.
            SettingCheckBoxBinding itemOneBinding = SettingCheckBoxBinding.bind(itemOne);

            id = IdRes.four_item_two;
            View itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo == null) {
                break missingId;
            }
            SettingCheckBoxBinding itemTwoBinding = SettingCheckBoxBinding.bind(itemTwo);

            id = IdRes.four_item_three;
            View itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }
            SettingCheckBoxBinding itemThreeBinding = SettingCheckBoxBinding.bind(itemThree);

            id = IdRes.four_item_four;
            View itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }
            SettingCheckBoxBinding itemFourBinding = SettingCheckBoxBinding.bind(itemFour);

            // Throws ClassCastException if the root is not a ConstraintLayout.
            FourItemBinding fourItemBinding = new FourItemBinding((ConstraintLayout) rootView, titleText,
                    subtitleText, leftLayout, rightLayout, labelText, valueText, itemOneBinding, itemTwoBinding,
                    itemThreeBinding, itemFourBinding);
            MethodTrace.exit(71266);
            return fourItemBinding;
        }
        // Only a missing top-level view reaches here. Failures inside a child binding propagate
        // from that child's bind.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(71266);
        throw nullPointerException;
    }
}
