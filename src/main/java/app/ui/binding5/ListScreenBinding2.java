/*
 * Binds one list-screen layout whose root is a ConstraintLayout. The binding holds a nested
 * binding for an included section, a LinearLayout and eight TextViews. inflate delegates to
 * inflateWithParent with no parent, which inflates LayoutIds.listScreen and passes the tree to
 * bind. bind resolves the ids in a fixed order, builds the nested section binding from the first
 * child it finds, and throws with the first missing id's resource name if any lookup fails. Each
 * public static method and getRoot brackets its work in a MethodTrace begin/end pair sharing one
 * number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ListScreenBinding2 implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; getRoot hands this same object out.
     */
    public final ConstraintLayout rootView;

    /**
     * Built by bind from the child found under IdRes.usageSection, so it refers to views inside
     * this tree rather than to a separate inflation.
     */
    public final UsuageSectionBinding usageSection;

    public final LinearLayout listLayout;

    public final TextView labelText;

    public final TextView centerLabel;

    public final TextView leftLabel;

    public final TextView rightLabel;

    public final TextView editLabel;

    public final TextView statusText;

    public final TextView summaryText;

    public final TextView captionText;

    /**
     * Assigns each argument unchecked. Non-null fields hold only for instances produced by bind.
     */
    public ListScreenBinding2(ConstraintLayout rootView, UsuageSectionBinding usageSection, LinearLayout listLayout,
            TextView labelText, TextView centerLabel, TextView leftLabel,
            TextView rightLabel, TextView editLabel, TextView statusText,
            TextView summaryText, TextView captionText) {
        this.rootView = rootView;
        this.usageSection = usageSection;
        this.listLayout = listLayout;
        this.labelText = labelText;
        this.centerLabel = centerLabel;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.editLabel = editLabel;
        this.statusText = statusText;
        this.summaryText = summaryText;
        this.captionText = captionText;
    }

    /**
     * Lookups go through findChildViewById, which searches the subtrees of view's children and
     * never matches view itself. A non-ViewGroup argument therefore fails on the first id,
     * usageSection.
     */
    public static ListScreenBinding2 bind(View view) {
        MethodTrace.begin(26339);
        // i always holds the id of the lookup in progress, so after the first null it names the
        // missing view. For example, if labelText and captionText are both absent, the search
        // stops at labelText and only that id is reported.
        int i = IdRes.usageSection;
        // Fetched as a plain View because UsuageSectionBinding.bind receives it untyped and does
        // its own work on it.
        View usageSectionView = ViewBindings.findChildViewById(view, i);
        if (usageSectionView != null) {
            // The nested bind runs before listLayout or any later id is looked up, so anything it
            // raises leaves the remaining ids unchecked.
            UsuageSectionBinding usuageSectionBindingBind = UsuageSectionBinding.bind(usageSectionView);
            i = IdRes.listLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = IdRes.labelText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = IdRes.centerLabel;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = IdRes.leftLabel;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = IdRes.rightLabel;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                i = IdRes.editLabel;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView5 != null) {
                                    i = IdRes.statusText;
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView6 != null) {
                                        i = IdRes.summaryText;
                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView7 != null) {
                                            i = IdRes.captionText;
                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView8 != null) {
                                                // Eight TextView arguments sit side by side, so
                                                // their order must match the constructor exactly; a
                                                // swap compiles and silently crosses the fields.
                                                ListScreenBinding2 listScreenBinding2 = new ListScreenBinding2((ConstraintLayout) view, usuageSectionBindingBind, linearLayout, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8);
                                                MethodTrace.end(26339);
                                                return listScreenBinding2;
                                            }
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
        // The resource name turns the numeric id in i into its package:type/entry form for the
        // message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is ended before the throw so that the begin in this method is paired on the
        // failure path as well.
        MethodTrace.end(26339);
        throw nullPointerException;
    }

    /**
     * Shorthand for inflateWithParent with a null parent and no attach. The returned root has no
     * parent and no parent-derived layout parameters.
     */
    public static ListScreenBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(26294);
        ListScreenBinding2 listScreenBinding2InflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.end(26294);
        return listScreenBinding2InflateWithParent;
    }

    /**
     * Same flow as inflate, but lets the caller supply a parent and choose whether the new root is
     * added to it.
     */
    public static ListScreenBinding2 inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(26300);
        // Inflating with attachToRoot false returns the layout's own root rather than viewGroup,
        // which is the view bind must receive.
        View viewInflate = layoutInflater.inflate(LayoutIds.listScreen, viewGroup, false);
        // z set to true with a null viewGroup would fail on addView, so attaching needs a real
        // parent.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        ListScreenBinding2 listScreenBinding2Bind = bind(viewInflate);
        MethodTrace.end(26300);
        return listScreenBinding2Bind;
    }

    @Override
    public View getRoot() {
        // Delegates to getRootLayout and returns the ConstraintLayout widened to View, as
        // ViewBinding requires.
        MethodTrace.begin(26341);
        ConstraintLayout root = getRootLayout();
        MethodTrace.end(26341);
        return root;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
