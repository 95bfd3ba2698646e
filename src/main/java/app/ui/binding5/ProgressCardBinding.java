/*
 * Binds the progress-card layout, a LinearLayout root, to a label TextView, a RoundProgressBar and
 * two more TextViews. inflateInto inflates the layout, optionally adds it to parent and passes it
 * to bind. bind can also be called on any view inflated elsewhere. bind resolves the four children
 * in order and throws a NullPointerException naming the first one missing, so a returned binding
 * has every field set.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import tracelog.MethodTrace;

public final class ProgressCardBinding implements ViewBinding {
    /**
     * Assigned once; through bind all four children are non-null views under rootLayout.
     */
    public final LinearLayout rootLayout;
    public final TextView labelText;
    public final RoundProgressBar progressRing;
    public final TextView percentText;
    public final TextView detailText;

    public ProgressCardBinding(LinearLayout rootLayout, TextView labelText, RoundProgressBar progressRing, TextView percentText, TextView detailText) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.progressRing = progressRing;
        this.percentText = percentText;
        this.detailText = detailText;
    }

    public LinearLayout getLayout() {
        return rootLayout;
    }

    public static ProgressCardBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(30176);
        // false keeps the inflater from attaching, so parent only supplies layout parameters;
        // addView attaches when asked and requires parent to be non-null.
        android.view.View root = inflater.inflate(LayoutIds.progressCard, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        ProgressCardBinding binding = bind(root);
        MethodTrace.exit(30176);
        return binding;
    }

    public static ProgressCardBinding bind(android.view.View root) {
        MethodTrace.enter(30211);
        // id follows each lookup in turn, so a missing percent text leaves id at
        // progressCardPercentText for the error message.
        int id = IdRes.progressCardLabelText;
        TextView labelText = ViewBindings.findChildViewById(root, id);
        if (labelText != null) {
            id = IdRes.progressCardRing;
            // The generic lookup is cast to RoundProgressBar on assignment, so a view with this id
            // of another class throws ClassCastException rather than returning null.
            RoundProgressBar progressRing = ViewBindings.findChildViewById(root, id);
            if (progressRing != null) {
                id = IdRes.progressCardPercentText;
                TextView percentText = ViewBindings.findChildViewById(root, id);
                if (percentText != null) {
                    id = IdRes.progressCardDetailText;
                    TextView detailText = ViewBindings.findChildViewById(root, id);
                    if (detailText != null) {
                        // The root cast throws ClassCastException unless the view is a
                        // LinearLayout.
                        ProgressCardBinding binding = new ProgressCardBinding((LinearLayout) root, labelText, progressRing, percentText, detailText);
                        MethodTrace.exit(30211);
                        return binding;
                    }
                }
            }
        }
        // The message names the resource behind id, which is the first lookup that came back null.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(30211);
        throw exception;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(30214);
        LinearLayout layout = getLayout();
        MethodTrace.exit(30214);
        return layout;
    }

}
