/*
 * Binds an inflated list screen: a root ConstraintLayout, a TitleBar, a RecyclerView, a
 * ProgressButton and four TextViews. inflate delegates to inflateWithParent, which inflates the
 * layout and hands the root to bind. bind finds the seven children by id in a chain of null
 * checks. It returns a binding whose constructor takes the views in lookup order, or throws
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ListScreenBinding4 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressButton actionButton;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final RecyclerView listView;

    /**
     * bind fills this from id tv_subtitle, while subtitleText comes from tv_list_title. The field
     * names do not follow the id names.
     */
    @NonNull
    public final TextView headerText;

    /**
     * bind fills this from tv_footer_left, and footerOne from tv_footer_right.
     */
    @NonNull
    public final TextView footerTwo;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerOne;

    /**
     * The argument order follows the lookups in bind. The four TextView parameters are
     * interchangeable to the compiler, so their order must be kept by hand.
     */
    public ListScreenBinding4(@NonNull ConstraintLayout rootLayout,
                              @NonNull TextView subtitleText, @NonNull TextView headerText,
                              @NonNull RecyclerView listView, @NonNull ProgressButton actionButton,
                              @NonNull TextView footerTwo, @NonNull TextView footerOne,
                              @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleBar = titleBar;
        this.listView = listView;
        this.headerText = headerText;
        this.footerTwo = footerTwo;
        this.subtitleText = subtitleText;
        this.footerOne = footerOne;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(26839);
        ConstraintLayout l = getRootLayout();
        MethodTrace.end(26839);
        return l;
    }

    /**
     * Calls inflateWithParent with a null parent and attachToParent false, so the root is never
     * added to a container on this path.
     */
    @NonNull
    public static ListScreenBinding4 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(26789);
        ListScreenBinding4 bind = inflateWithParent(inflater, null, false);
        MethodTrace.end(26789);
        return bind;
    }

    @NonNull
    public static ListScreenBinding4 inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        MethodTrace.begin(26795);
        // attachToRoot is false so that inflate returns the screen's own root, not the parent. The
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListScreenBinding4 bind = bind(root);
        MethodTrace.end(26795);
        return bind;
    }

    @NonNull
    public static ListScreenBinding4 bind(@NonNull View rootView) {
        MethodTrace.begin(26836);
        // id keeps the latest looked-up id for the failure message. Example: tv_list_title and
        // tv_subtitle are found but rv_list is not, so id is rv_list at the throw.
        int id = IdRes.tv_list_title;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText != null) {
            id = IdRes.tv_subtitle;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = IdRes.rv_list;
                RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = IdRes.btn_progress_action;
                    // The found view is assigned as a ProgressButton. A view with this id of
                    // another type throws ClassCastException rather than being treated as missing.
                    ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
                    if (actionButton != null) {
                        id = IdRes.tv_footer_left;
                        TextView footerTwo = ViewBindings.findChildViewById(rootView, id);
                        if (footerTwo != null) {
                            id = IdRes.tv_footer_right;
                            TextView footerOne = ViewBindings.findChildViewById(rootView, id);
                            if (footerOne != null) {
                                id = IdRes.tb_bar;
                                TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                if (titleBar != null) {
                                    ListScreenBinding4 listScreenBinding4 =
                                            new ListScreenBinding4(
                                                    (ConstraintLayout) rootView,
                                                    subtitleText,
                                                    headerText,
                                                    listView,
                                                    actionButton,
                                                    footerTwo,
                                                    footerOne,
                                                    titleBar);
                                    MethodTrace.end(26836);
                                    return listScreenBinding4;
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the lookup that failed. end is called before throw so the trace for this call
        // is closed on both exits.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(26836);
        throw e;
    }
}
