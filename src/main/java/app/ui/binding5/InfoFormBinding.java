/*
 * Binds an inflated information form: a root LinearLayout, a TitleBar, five label TextViews and a
 * footer TextView. The one-argument inflate delegates to inflateWithParent, which inflates the
 * layout and passes its root to bind. bind finds the seven children in a fixed chain, in which
 * each lookup runs only if the previous one succeeded. It returns a binding built in lookup order,
 * or throws NullPointerException naming the id that failed.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class InfoFormBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Parameters follow the order of the lookups in bind, so labelFive comes first. Because most
     * of them are TextViews, reordering arguments would compile but store the wrong views.
     */
    public InfoFormBinding(@NonNull LinearLayout rootLayout, @NonNull TextView labelFive,
                           @NonNull TextView labelFour, @NonNull TextView labelThree,
                           @NonNull TextView labelOne, @NonNull TextView labelTwo,
                           @NonNull TitleBar titleBar, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.labelOne = labelOne;
        this.labelThree = labelThree;
        this.labelFive = labelFive;
        this.labelFour = labelFour;
        this.labelTwo = labelTwo;
        this.footerText = footerText;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(24872);
        LinearLayout l = getRootLayout();
        MethodTrace.end(24872);
        return l;
    }

    /**
     * A shortcut that calls inflateWithParent with no parent and attachToParent false, so the
     * addView branch is never taken on this path.
     */
    @NonNull
    public static InfoFormBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(24843);
        InfoFormBinding bind = inflateWithParent(inflater, null, false);
        MethodTrace.end(24843);
        return bind;
    }

    @NonNull
    public static InfoFormBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        MethodTrace.begin(24847);
        // attachToRoot is false so that inflate returns the form's own root for bind. A null
        // parent with attachToParent true would throw NullPointerException at addView.
        View root = inflater.inflate(LayoutIds.info_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        InfoFormBinding bind = bind(root);
        MethodTrace.end(24847);
        return bind;
    }

    @NonNull
    public static InfoFormBinding bind(@NonNull View rootView) {
        MethodTrace.begin(24870);
        // id holds the id of the latest lookup, for the failure message. Example: all five labels
        // are found but titlebar is not, so id equals titlebar when control reaches the throw.
        int id = IdRes.tv_display_five;
        TextView labelFive = ViewBindings.findChildViewById(rootView, id);
        if (labelFive != null) {
            id = IdRes.tv_display_four;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour != null) {
                id = IdRes.tv_display_three;
                TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                if (labelThree != null) {
                    id = IdRes.tv_display_one;
                    TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                    if (labelOne != null) {
                        id = IdRes.tv_display_two;
                        TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                        if (labelTwo != null) {
                            id = IdRes.titlebar;
                            // The found view is assigned to a TitleBar variable. A view with this
                            // id of another type throws ClassCastException instead of taking the
                            // null path.
                            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                id = IdRes.tv_footer;
                                TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                if (footerText != null) {
                                    InfoFormBinding infoFormBinding =
                                            new InfoFormBinding(
                                                    (LinearLayout) rootView,
                                                    labelFive,
                                                    labelFour,
                                                    labelThree,
                                                    labelOne,
                                                    labelTwo,
                                                    titleBar,
                                                    footerText);
                                    MethodTrace.end(24870);
                                    return infoFormBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The null path: end is called before the throw so that the begin above is closed on
        // failure as well.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(24870);
        throw e;
    }
}
