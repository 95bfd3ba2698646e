/*
 * Exposes the title-only layout as typed fields: the root, an optional title bar and a required
 * content view. inflate inflates without attaching, optionally adds the view to the parent, and
 * calls bind; the one-argument inflate passes no parent. bind throws a NullPointerException naming
 * the content id when that view is absent. getRoot, inflate and bind record MethodTrace enter and
 * exit calls.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class TitleOnlyLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TitleBar titleBar;

    /**
     * Never null once built by bind, which requires it.
     */
    public final View content;

    public TitleOnlyLayoutBinding(ConstraintLayout rootView,
            TitleBar titleBar,
            View content) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.content = content;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(21866);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(21866);
        return root;
    }

    public static TitleOnlyLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(21844);
        TitleOnlyLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(21844);
        return binding;
    }

    public static TitleOnlyLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(21850);
        // attachToRoot false returns the layout root itself. A null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(LayoutIds2.titleOnlyLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleOnlyLayoutBinding bind = bind(root);
        MethodTrace.exit(21850);
        return bind;
    }

    public static TitleOnlyLayoutBinding bind(View rootView) {
        MethodTrace.enter(21861);
        int id;

        missingId: {
            // The title bar may be missing and is left null
            id = LayoutIds.titleOnlyTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);

            // This is the only required view; id holds its id, so the error names it.
            id = LayoutIds.titleOnlyContent;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            TitleOnlyLayoutBinding binding = new TitleOnlyLayoutBinding((ConstraintLayout) rootView, titleBar,
                    content);
            MethodTrace.exit(21861);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        // Exit is traced before the exception leaves the method.
        MethodTrace.exit(21861);
        throw nullPointerException;
    }
}
