package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 标题栏与列表布局的视图绑定。
 *
 * 持有标题栏、列表、两个 LinearLayout 容器与两个文本视图。
 */
public final class ListTitleBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final LinearLayout headerLayout;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final RecyclerView listView;

    public final LinearLayout footerLayout;

    public final TitleBar titleBar;

    /**
     * Stores the views as passed, without null checks; bind is the checked path.
     */
    public ListTitleBinding(ConstraintLayout rootView, LinearLayout headerLayout,
            TextView primaryText, TextView secondaryText, RecyclerView listView,
            LinearLayout footerLayout, TitleBar titleBar) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.listView = listView;
        this.footerLayout = footerLayout;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Enter and exit share one trace number on every path.
    MethodTrace.enter(68956);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(68956);
    return layout;
}

    public static ListTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(68930);
        // A null parent means no parent layout params and no attachment.
        ListTitleBinding inflateAttached = inflateAttached(inflater, null, false);
        MethodTrace.exit(68930);
        return inflateAttached;
    }

    public static ListTitleBinding inflateAttached(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(68933);
        // The parent supplies layout params only; attaching is done separately below.
        View root = inflater.inflate(LayoutRes.list_title, parent, false);
        // A null parent with true throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view makes bind throw even after the root was added to parent.
        ListTitleBinding listTitleBinding = bind(root);
        MethodTrace.exit(68933);
        return listTitleBinding;
    }

    public static ListTitleBinding bind(View rootView) {
        MethodTrace.enter(68953);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // id is assigned before each lookup so the thrown message names the missing view.
            // Lookups run in this order, and only the first failure is reported.
            id = IdRes.list_title_header_layout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = IdRes.list_title_primary_text;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = IdRes.list_title_secondary_text;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = IdRes.list_title_list;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = IdRes.list_title_footer_layout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = IdRes.list_title_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            ListTitleBinding listTitleBinding = new ListTitleBinding((ConstraintLayout) rootView, headerLayout,
                    primaryText, secondaryText, listView, footerLayout, titleBar);
            MethodTrace.exit(68953);
            return listTitleBinding;
        }
        // id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(68953);
        throw nullPointerException;
    }
}
