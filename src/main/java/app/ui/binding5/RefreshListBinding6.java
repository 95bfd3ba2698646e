/*
 * Binds a LinearLayout-rooted layout holding a SmartRefreshLayout between two text views. The
 * single inflate overload builds the tree and calls bind, which finds the three children by id in
 * order. It then either returns a holder of final references or throws, naming the first missing
 * id.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class RefreshListBinding6 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView1;

    /**
     * Found by id and cast to SmartRefreshLayout; a different view class under that id makes bind
     * throw ClassCastException.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView textView2;

    public RefreshListBinding6(@NonNull LinearLayout rootView,
                               @NonNull TextView textView1,
                               @NonNull SmartRefreshLayout refreshLayout,
                               @NonNull TextView textView2) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.refreshLayout = refreshLayout;
        this.textView2 = textView2;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(29912);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(29912);
        return root;
    }

    @NonNull
    public static RefreshListBinding6 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(29878);
        // attachToRoot stays false so the layout root, not the parent, comes back and is handed to
        // bind.
        View root = inflater.inflate(LayoutIds.deviceAddRefreshListLinear, parent, false);
        // A null parent here would fail at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshListBinding6 refreshListBinding6 = bind(root);
        MethodTrace.exit(29878);
        return refreshListBinding6;
    }

    @NonNull
    public static RefreshListBinding6 bind(@NonNull View rootView) {
        MethodTrace.enter(29909);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // Lookups run text1, refresh layout, text2; if the refresh layout and text2 are both
        // absent, refreshListLayout is the id reported.
        missingId: {
            id = IdRes.refreshListText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.refreshListLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.refreshListText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            RefreshListBinding6 binding = new RefreshListBinding6((LinearLayout) rootView, textView1, refreshLayout,
                    textView2);
            MethodTrace.exit(29909);
            return binding;
        }
        // Reports the resource name of the failing id; the trace exit runs before the throw so
        // enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(29909);
        throw nullPointerException;
    }
}
