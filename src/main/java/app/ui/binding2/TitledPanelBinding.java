/*
 * Binds a small layout of two TextViews and a TitleBar under a LinearLayout root. inflate and
 * inflateAndAttach inflate the layout and hand the root to bind, which requires all three children
 * and throws naming the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitledPanelBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView textView1;

    public final TextView textView2;

    public final TitleBar titleBar;

    public TitledPanelBinding(LinearLayout rootView, TextView textView1, TextView textView2, TitleBar titleBar) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27596);
        LinearLayout layout = getRootView();
        MethodTrace.exit(27596);
        return layout;
    }

    /**
     * Delegates with a null parent and no attaching, so the returned root is detached.
     */
    public static TitledPanelBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27565);
        TitledPanelBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(27565);
        return binding;
    }

    public static TitledPanelBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(27571);
        // The inflater is told not to attach; addView adds the root only when attachToParent is
        // true, and that path needs a non-null parent.
        View root = inflater.inflate(LayoutIds.titledPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitledPanelBinding binding = bind(root);
        MethodTrace.exit(27571);
        return binding;
    }

    public static TitledPanelBinding bind(View rootView) {
        MethodTrace.enter(27595);
        int id;
        // id is updated before every lookup, so a break leaves it at the ID whose view was not
        // found.
        missingId: {
            id = ViewIds.titledPanelTextView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.titledPanelTextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // Reads the shared titleBar ID, also used by EditFormBinding; only views below this
            // root are searched.
            id = ViewIds.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed, and the cast requires a LinearLayout
            // root.
            TitledPanelBinding binding = new TitledPanelBinding((LinearLayout) rootView, textView1, textView2,
                    titleBar);
            MethodTrace.exit(27595);
            return binding;
        }
        // For example, a layout without titledPanelTextView2 leaves id at that ID, so the message
        // ends with its resource name. exit runs before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27595);
        throw e;
    }
}
