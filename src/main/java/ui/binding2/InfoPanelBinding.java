/*
 * Holds typed references to the views of the info_panel layout, whose root is a LinearLayout.
 * inflate creates the tree from LayoutIds.info_panel, optionally adds it to a parent and passes it
 * to bind. bind looks up nine IDs in a fixed order and builds the binding only when all are found;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 布局绑定类。
 */
public final class InfoPanelBinding implements ViewBinding {

    /** 布局根节点 */
    public final LinearLayout rootLayout;

    /**
     * Kept as a plain View because bind stores the result of findChildViewById for info_divider
     * without a cast, so any widget type at that ID is accepted.
     */
    public final View divider;

    /**
     * layoutLeft and layoutRight are both LinearLayout, as is rootLayout, so the constructor tells
     * them apart only by position, as the 3rd and 4th parameters after rootLayout and divider.
     */
    public final LinearLayout layoutLeft;

    public final LinearLayout layoutRight;

    /**
     * The six TextViews are bound in order from info_text_first to info_text_sixth and passed as
     * the 5th to 10th constructor arguments. If info_text_fourth is missing, the first three are
     * found, but the error names info_text_fourth and the last two are never searched.
     */
    public final TextView textFirst;

    public final TextView textSecond;

    public final TextView textThird;

    public final TextView textFourth;

    public final TextView textFifth;

    public final TextView textSixth;

    /**
     * Stores the ten arguments unchecked; bind is what guarantees they are non-null, and arguments
     * of the same type swapped in the call would compile without complaint.
     */
    public InfoPanelBinding(
            LinearLayout rootLayout,
            View divider,
            LinearLayout layoutLeft,
            LinearLayout layoutRight,
            TextView textFirst,
            TextView textSecond,
            TextView textThird,
            TextView textFourth,
            TextView textFifth,
            TextView textSixth) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
    }

    /**
     * Returns the typed root view container.
     *
     * @return Root {@link #rootLayout} view container.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the root view of this binding.
     *
     * @return Root {@link #rootLayout} view container.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(86864);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.end(86864);
        return linearLayout;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param inflater Layout inflater used to materialize the view hierarchy.
     * @param parent Parent used for the layout parameters and, if requested, receiving the inflated view.
     * @param attachToParent Whether to attach to the provided parent immediately.
     * @return Fully hydrated {@link InfoPanelBinding} instance.
     */
    public static InfoPanelBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.begin(86858);
        // attachToRoot false keeps the returned view the panel's own root instead of the parent.
        // parent must be non-null when attachToParent is true, because addView is called on it
        // below.
        View view = inflater.inflate(LayoutIds.info_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        InfoPanelBinding infoPanelBinding = bind(view);
        MethodTrace.end(86858);
        return infoPanelBinding;
    }

    /**
    * Bind the views from the provided root view hierarchy.
    *
    * @param rootView Root view containing all bound views.
    * @return Newly constructed {@link InfoPanelBinding}.
    */
    public static InfoPanelBinding bind(View rootView) {
        MethodTrace.begin(86863);
        int id = ViewIds.info_divider;
        // First lookup; the divider is the only view found here without a cast.
        View findChildViewById = ViewBindings.findChildViewById(rootView, id);
        if (findChildViewById != null) {
            id = ViewIds.info_layout_left;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = ViewIds.info_layout_right;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linearLayout2 != null) {
                    id = ViewIds.info_text_first;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = ViewIds.info_text_second;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            id = ViewIds.info_text_third;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView3 != null) {
                                id = ViewIds.info_text_fourth;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView4 != null) {
                                    id = ViewIds.info_text_fifth;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView5 != null) {
                                        id = ViewIds.info_text_sixth;
                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView6 != null) {
                                            // rootView is cast to LinearLayout only after all nine
                                            // lookups pass, so a root of another type fails here
                                            // with ClassCastException.
                                            InfoPanelBinding infoPanelBinding = new InfoPanelBinding((LinearLayout) rootView, findChildViewById, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6);
                                            MethodTrace.end(86863);
                                            return infoPanelBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached with id set to the lookup that returned null; getResourceName gives its
        // package:type/entry name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // end precedes the throw so the entry begin is matched on failure too.
        MethodTrace.end(86863);
        throw nullPointerException;
    }
}
