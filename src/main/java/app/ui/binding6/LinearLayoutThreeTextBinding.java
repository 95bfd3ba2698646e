/*
 * Binds a LinearLayout holding three TextViews found by ID. ConstraintPanelBinding uses it for the
 * child found at panel_section_layout. Only bind is offered: it checks the three children in order
 * and either returns a binding holding them or throws a NullPointerException naming the first
 * missing ID.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class LinearLayoutThreeTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    public LinearLayoutThreeTextBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(72889);
        var v = getRootLayout();
        MethodTrace.exit(72889);
        return v;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * When called from ConstraintPanelBinding, rootView is the nested section view, so the lookups
     * search below that view only, not the whole panel.
     */
    @NonNull
    public static LinearLayoutThreeTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(72885);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.three_text_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.three_text_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.three_text_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The cast happens only after all three lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here, not a missing-view error.
            var v = new LinearLayoutThreeTextBinding((LinearLayout) rootView,
                    firstText, secondText, thirdText);
            MethodTrace.exit(72885);
            return v;
        }
        // Reached only through break. id names the missing child; for example it is
        // IdRes.three_text_third_text when the first two texts were found.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(72885);
        throw ex;
    }
}
