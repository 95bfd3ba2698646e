/*
 * Binds a RelativeLayout screen that holds a cover view, a LinearLayout, a RecyclerView inside or
 * beside a SwipeRefreshLayout, and four TextViews. inflate builds LayoutIds.refreshList and may
 * attach it to a parent before passing it to bind. bind resolves eight ids in order and throws a
 * NullPointerException naming the first one it cannot find. MethodTrace begin/end pairs with
 * matching numbers wrap inflate, bind and getRoot on every exit.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RefreshListBinding3 implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; a root of any other class makes that cast
     * throw after all lookups have succeeded.
     */
    public final RelativeLayout rootView;

    /**
     * Stored as a plain View, so its concrete class is not checked.
     */
    public final View vCover;

    public final LinearLayout cwbLayout;

    public final RecyclerView rvHardwareVersion;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView tsDoorTitle;

    public final TextView tvSubtitle;

    public final TextView tvHint;

    public final TextView tvAction;

    /**
     * Stores the nine references as given, without checks; bind is the path that guarantees each
     * one is non-null.
     */
    public RefreshListBinding3(RelativeLayout rootView, View vCover, LinearLayout cwbLayout, RecyclerView rvHardwareVersion, SwipeRefreshLayout refreshLayout,
            TextView tsDoorTitle, TextView tvSubtitle, TextView tvHint, TextView tvAction) {
        this.rootView = rootView;
        this.vCover = vCover;
        this.cwbLayout = cwbLayout;
        this.rvHardwareVersion = rvHardwareVersion;
        this.refreshLayout = refreshLayout;
        this.tsDoorTitle = tsDoorTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvHint = tvHint;
        this.tvAction = tvAction;
    }

    /**
     * Each lookup searches the subtrees of view's children and never view itself. A typed child
     * found under an id but of another class throws ClassCastException at its cast rather than
     * being reported missing.
     */
    public static RefreshListBinding3 bind(View view) {
        MethodTrace.begin(31354);
        // i tracks the id of the current lookup; when one returns null, control falls to the throw
        // with i still set to that id. With rvHardwareVersion and tvAction both absent, only
        // rvHardwareVersion is reported.
        int i = IdRes.vCover;
        View coverView = ViewBindings.findChildViewById(view, i);
        if (coverView != null) {
            i = IdRes.cwbLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = IdRes.rvHardwareVersion;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                if (recyclerView != null) {
                    i = IdRes.refreshLayout;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, i);
                    if (swipeRefreshLayout != null) {
                        i = IdRes.tsDoorTitle;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = IdRes.tvSubtitle;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = IdRes.tvHint;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = IdRes.tvAction;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView4 != null) {
                                        // Reached only after all eight lookups succeed; arguments
                                        // follow the constructor's parameter order, which the four
                                        // TextViews make easy to misalign without a compile error.
                                        RefreshListBinding3 refreshListBinding3 = new RefreshListBinding3((RelativeLayout) view, coverView, linearLayout, recyclerView, swipeRefreshLayout, textView, textView2, textView3, textView4);
                                        MethodTrace.end(31354);
                                        return refreshListBinding3;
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
        // getResourceName converts the failing numeric id into its readable package:type/entry
        // name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Ending the trace before the throw keeps the begin in bind paired on the failure path.
        MethodTrace.end(31354);
        throw nullPointerException;
    }

    public static RefreshListBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(31313);
        // Inflating with attachToRoot false returns the layout root itself and uses viewGroup only
        // for layout parameters.
        View viewInflate = layoutInflater.inflate(LayoutIds.refreshList, viewGroup, false);
        // A true z needs a non-null viewGroup, because addView is called on it directly.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        RefreshListBinding3 refreshListBinding3Bind = bind(viewInflate);
        MethodTrace.end(31313);
        return refreshListBinding3Bind;
    }

    @Override
    public View getRoot() {
        // Returns getRootLayout's RelativeLayout, widened to View for the ViewBinding interface.
        MethodTrace.begin(31357);
        RelativeLayout root = getRootLayout();
        MethodTrace.end(31357);
        return root;
    }

    public RelativeLayout getRootLayout() {
        return this.rootView;
    }
}
