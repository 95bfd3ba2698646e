/*
 * Holds references into a layout rooted at a LinearLayout that groups three TPSettingCheckBox
 * controls, three FrameLayout groups and two ImageView icons. bind makes eight id lookups in a
 * fixed order and throws on the first miss, so any instance it returns has every field non-null.
 * The root view is stored twice, as rootLayout and as firstContainer, so both fields point at one
 * object and a change made through either shows in the other. getRoot and bind are traced with
 * paired enter and exit calls.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class DoubleCheckboxBinding implements ViewBinding {

    /**
     * Also stored in firstContainer, because bind passes the same cast view for both.
     */
    public final LinearLayout rootLayout;

    public final TPSettingCheckBox firstCheckBox;

    /**
     * Not looked up by id; it is the root LinearLayout itself.
     */
    public final LinearLayout firstContainer;

    public final TPSettingCheckBox secondCheckBox;

    /**
     * Comes from double_checkbox_first_frame; secondFrame and thirdFrame come from
     * double_checkbox_second_frame and double_checkbox_third_frame.
     */
    public final FrameLayout firstFrame;

    /**
     * From double_checkbox_first_icon; the only other icon is thirdIcon, from
     * double_checkbox_third_icon, so the second group has none.
     */
    public final ImageView firstIcon;

    public final FrameLayout secondFrame;

    public final TPSettingCheckBox thirdCheckBox;

    public final FrameLayout thirdFrame;

    public final ImageView thirdIcon;
    /**
     * Parameter order differs from bind's lookup order: layoutBg comes third but is the root, and
     * the frames and icons are interleaved with the check boxes.
     */
    public DoubleCheckboxBinding(LinearLayout rootView, TPSettingCheckBox cbFirst, LinearLayout layoutBg, TPSettingCheckBox cbSecond, FrameLayout layoutGroupFirst, ImageView ivExclamationFirst, FrameLayout layoutGroupSecond, TPSettingCheckBox cbThird, FrameLayout layoutGroupThird, ImageView ivExclamationThird) {
        this.rootLayout = rootView;
        this.firstCheckBox = cbFirst;
        this.firstContainer = layoutBg;
        this.secondCheckBox = cbSecond;
        this.firstFrame = layoutGroupFirst;
        this.firstIcon = ivExclamationFirst;
        this.secondFrame = layoutGroupSecond;
        this.thirdCheckBox = cbThird;
        this.thirdFrame = layoutGroupThird;
        this.thirdIcon = ivExclamationThird;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }
    @Override
    public View getRoot() {
        MethodTrace.enter(74151);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(74151);
        return rootLayout;
    }
    /**
     * Checks first check box, second check box, first frame, first icon, second frame, third check
     * box, third frame, third icon. For example, if the second frame is absent, lookups stop there
     * and the message names double_checkbox_second_frame.
     */
    public static DoubleCheckboxBinding bind(View view) {
        MethodTrace.enter(74148);
        int mid = IdRes.double_checkbox_first_check_box;
        TPSettingCheckBox cbFirst = ViewBindings.findChildViewById(view, mid);
        if (cbFirst != null) {
            // The cast runs right after the first check box is found. A root that is not a
            // LinearLayout therefore throws ClassCastException before any later id is checked,
            // while an absent first check box is still reported by its id.
            LinearLayout layoutBg = (LinearLayout) view;
            mid = IdRes.double_checkbox_second_check_box;
            TPSettingCheckBox cbSecond = ViewBindings.findChildViewById(view, mid);
            if (cbSecond != null) {
                mid = IdRes.double_checkbox_first_frame;
                FrameLayout layoutGroupFirst = ViewBindings.findChildViewById(view, mid);
                if (layoutGroupFirst != null) {
                    mid = IdRes.double_checkbox_first_icon;
                    ImageView ivExclamationFirst = ViewBindings.findChildViewById(view, mid);
                    if (ivExclamationFirst != null) {
                        mid = IdRes.double_checkbox_second_frame;
                        FrameLayout layoutGroupSecond = ViewBindings.findChildViewById(view, mid);
                        if (layoutGroupSecond != null) {
                            mid = IdRes.double_checkbox_third_check_box;
                            TPSettingCheckBox cbThird = ViewBindings.findChildViewById(view, mid);
                            if (cbThird != null) {
                                mid = IdRes.double_checkbox_third_frame;
                                FrameLayout layoutGroupThird = ViewBindings.findChildViewById(view, mid);
                                if (layoutGroupThird != null) {
                                    mid = IdRes.double_checkbox_third_icon;
                                    ImageView ivExclamationThird = ViewBindings.findChildViewById(view, mid);
                                    if (ivExclamationThird != null) {
                                        // layoutBg is passed as both rootView and layoutBg, which
                                        // is why rootLayout and firstContainer are the same
                                        // instance.
                                        DoubleCheckboxBinding doubleCheckboxBinding = new DoubleCheckboxBinding(layoutBg, cbFirst, layoutBg, cbSecond, layoutGroupFirst, ivExclamationFirst, layoutGroupSecond, cbThird, layoutGroupThird, ivExclamationThird);
                                        MethodTrace.exit(74148);
                                        return doubleCheckboxBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // mid still holds the id of the lookup that failed; trace exit runs before the throw so
        // enter and exit stay paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(mid)));
        MethodTrace.exit(74148);
        throw nullPointerException;
    }
}
