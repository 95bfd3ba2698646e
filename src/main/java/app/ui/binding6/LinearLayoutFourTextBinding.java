/*
 * Binds an already inflated LinearLayout holding four TextViews and an ImageView. There is no
 * inflate method, so callers must pass bind a view they have inflated or found themselves. bind
 * looks up each child by ID. It throws a NullPointerException naming the first missing child's
 * resource, or else returns a binding whose final fields point at those views.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class LinearLayoutFourTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * iconView sits between firstText and secondText here and in bind's lookup order, so the
     * arguments in bind's call follow the same sequence.
     */
    public LinearLayoutFourTextBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView firstText, @NonNull ImageView iconView,
            @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView fourthText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.iconView = iconView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(72789);
        var v = getRootLayout();
        MethodTrace.exit(72789);
        return v;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Checks five children in order: first text, icon, second, third, fourth text. The root is
     * cast to LinearLayout only after all five are found, so missing children are reported before
     * a wrong root type.
     */
    @NonNull
    public static LinearLayoutFourTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(72786);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.four_text_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.four_text_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = IdRes.four_text_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.four_text_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = IdRes.four_text_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            var v = new LinearLayoutFourTextBinding((LinearLayout) rootView,
                    firstText, iconView, secondText,
                    thirdText, fourthText);
            MethodTrace.exit(72786);
            return v;
        }
        // Reached only through break. For example, if four_text_first_text and four_text_icon_view
        // resolve but four_text_second_text does not, id equals IdRes.four_text_second_text here
        // and its resource name is appended to the message.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(72786);
        throw ex;
    }
}
