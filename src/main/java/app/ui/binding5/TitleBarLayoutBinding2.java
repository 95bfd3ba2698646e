/*
 * Binds a ConstraintLayout holding a title bar, a title text and a content LinearLayout. The
 * inflate overloads produce the detached root, attach it only on request, and pass it to bind.
 * bind resolves the three children in order and throws a NullPointerException naming the first id
 * without a view. The resulting object keeps those views in final public fields.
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

public final class TitleBarLayoutBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TitleBar titleBar;

    public final TextView titleText;

    public final LinearLayout contentLayout;

    public TitleBarLayoutBinding2(ConstraintLayout rootView,
            TitleBar titleBar,
            TextView titleText,
            LinearLayout contentLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23079);
        ConstraintLayout rootView = getRootView();
        MethodTrace.exit(23079);
        return rootView;
    }

    public static TitleBarLayoutBinding2 bind(View rootView) {
        MethodTrace.enter(23077);
        int id;
        // A break here leaves id at the failed lookup. For instance, a missing title text stops at
        // title_bar_layout2_title_text, and the content layout is never searched.
        missingId: {
            id = IdRes.title_bar_layout2_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.title_bar_layout2_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.title_bar_layout2_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Reached only after all three lookups returned non-null views. The cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            TitleBarLayoutBinding2 binding = new TitleBarLayoutBinding2((ConstraintLayout) rootView, titleBar, titleText, contentLayout);
            MethodTrace.exit(23077);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23077);
        throw exception;
    }

    public static TitleBarLayoutBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(23062);
        // Delegates with a null parent and no attaching, so the caller gets a root that has no
        // parent yet.
        TitleBarLayoutBinding2 result =  inflate(inflater, null, false);
        MethodTrace.exit(23062);
        return result;
    }

    public static TitleBarLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(23064);
        // Always inflated with attach false, so the root rather than the parent is returned and
        // can be cast by bind.
        View root = inflater.inflate(LayoutIds.title_bar_layout2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarLayoutBinding2 result =  bind(root);
        MethodTrace.exit(23064);
        return result;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
