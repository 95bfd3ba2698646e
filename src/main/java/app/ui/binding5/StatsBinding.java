/*
 * Binds an already inflated stats layout, rooted at a ConstraintLayout, to four TextViews. It is
 * created only through bind. bind looks the four values up in order, returns a binding with none
 * null, or throws a NullPointerException naming the first missing one.
 */
package app.ui.binding5;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class StatsBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    /**
     * When built by bind, each value field is a TextView found under rootLayout.
     */
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    public final TextView valueFour;

    public StatsBinding(ConstraintLayout rootLayout, TextView valueOne, TextView valueTwo, TextView valueThree, TextView valueFour) {
        this.rootLayout = rootLayout;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
    }

    public ConstraintLayout getLayout() {
        return rootLayout;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(27437);
        ConstraintLayout layout = getLayout();
        MethodTrace.exit(27437);
        return layout;
    }

    public static StatsBinding bind(android.view.View root) {
        MethodTrace.enter(27433);
        // id is reassigned per lookup, so if valueOne and valueTwo resolve but valueThree does
        // not, the error names statsValueThree and valueFour is never searched.
        int id = IdRes.statsValueOne;
        TextView valueOne = ViewBindings.findChildViewById(root, id);
        if (valueOne != null) {
            id = IdRes.statsValueTwo;
            TextView valueTwo = ViewBindings.findChildViewById(root, id);
            if (valueTwo != null) {
                id = IdRes.statsValueThree;
                TextView valueThree = ViewBindings.findChildViewById(root, id);
                if (valueThree != null) {
                    id = IdRes.statsValueFour;
                    TextView valueFour = ViewBindings.findChildViewById(root, id);
                    if (valueFour != null) {
                        // The cast throws ClassCastException unless root is a ConstraintLayout.
                        StatsBinding binding = new StatsBinding((ConstraintLayout) root, valueOne, valueTwo, valueThree, valueFour);
                        MethodTrace.exit(27433);
                        return binding;
                    }
                }
            }
        }
        // getResourceName supplies the readable resource name; if it throws
        // Resources.NotFoundException, that exception escapes in place of this one.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27433);
        throw exception;
    }

}
