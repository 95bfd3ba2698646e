/*
 * Binds the linearTitle layout to typed fields: a ConstraintLayout root with a LinearLayout panel,
 * a section title TextView and a TitleBar. inflate creates the tree and hands it to bind, which
 * checks each child in a fixed order and throws a NullPointerException naming the first missing
 * id. Both the success and failure paths call MethodTrace.exit with the number used on entry.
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

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class LinearTitleBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout listPanel;

    public final TextView sectionTitle;

    public final TitleBar topBar;

    public LinearTitleBinding(ConstraintLayout rootView, LinearLayout listPanel,
            TextView sectionTitle, TitleBar topBar) {
        this.rootView = rootView;
        this.listPanel = listPanel;
        this.sectionTitle = sectionTitle;
        this.topBar = topBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(26117);
        ConstraintLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(26117);
        return uiNotifyWrap;
    }

    public static LinearTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26089);
        // Calls the three-argument inflate with no parent and no attach, so the root's XML layout
        // params are not applied until the caller adds it somewhere.
        LinearTitleBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(26089);
        return inflate;
    }

    public static LinearTitleBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(26095);
        // Inflating against taskBar gives matching layout params without attaching; addView below
        // attaches only when itemTab is true, and then taskBar must be non-null.
        View inflate = inflater.inflate(LayoutIds.linearTitle, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        LinearTitleBinding bind = bind(inflate);
        MethodTrace.exit(26095);
        return bind;
    }

    public static LinearTitleBinding bind(View rootView) {
        MethodTrace.enter(26114);
        // i is reassigned before each lookup so that, on failure, it identifies the view that was
        // not found.
        int i = IdRes.linearTitleListPanel;
        LinearLayout listPanel = ViewBindings.findChildViewById(rootView, i);
        if (listPanel != null) {
            i = IdRes.linearTitleSectionTitle;
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, i);
            if (sectionTitle != null) {
                // The title bar is looked up by the shared id titleBar, not by a
                // linearTitle-specific id, so the layout's TitleBar must carry that id.
                i = IdRes.titleBar;
                TitleBar topBar = ViewBindings.findChildViewById(rootView, i);
                if (topBar != null) {
                    // Reached only when all three lookups succeed; the cast requires a
                    // ConstraintLayout root.
                    LinearTitleBinding linearTitleBinding = new LinearTitleBinding((ConstraintLayout) rootView, listPanel, sectionTitle, topBar);
                    MethodTrace.exit(26114);
                    return linearTitleBinding;
                }
            }
        }
        // For example, if the panel and section title exist but no titleBar is found, i equals
        // IdRes.titleBar and the message names that id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(26114);
        throw nullPointerException;
    }
}
