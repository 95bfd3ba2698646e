/*
 * Binds the views of one transfer-list layout. bind looks up seven required children by ID inside
 * an already inflated root and packs them, with the root, into a holder of final fields. inflate
 * creates that layout and then hands it to bind. Each public method wraps its work in MethodTrace
 * begin and end calls with a matching number, including the path that throws, so the trace stays
 * balanced.
 */
package binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.LayoutIds;
import app.ids.ViewIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class TransferListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Takes the root and seven children in an order that differs from the field order. bind passes
     * them by position, so the argument order here and in bind must change together.
     */
    public TransferListBinding(@NonNull ConstraintLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tipText, @NonNull TitleBar titleBar, @NonNull ImageView iconView, @NonNull TextView subtitleText, @NonNull LinearLayout bottomBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.tipText = tipText;
        this.titleBar = titleBar;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.bottomBar = bottomBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static TransferListBinding bind(@NonNull View view) {
        MethodTrace.begin(6107);
        // id always holds the last ID looked up, and lookups stop at the first miss, so the
        // exception below names exactly the view that was missing.
        int id = ViewIds.refreshLayout;
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
        if (smartRefreshLayout != null) {
            id = ViewIds.tipText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.titleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                    id = ViewIds.iconView;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ViewIds.subtitleText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = ViewIds.bottomBar;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = ViewIds.recyclerView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    // The root itself is cast to ConstraintLayout. Binding a root
                                    // of another type throws ClassCastException instead of the
                                    // missing-view exception.
                                    TransferListBinding transferListBinding = new TransferListBinding((ConstraintLayout) view, smartRefreshLayout, textView, titleBar, imageView, textView2, linearLayout, recyclerView);
                                    MethodTrace.end(6107);
                                    return transferListBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing ID into its
        // resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(6107);
        throw nullPointerException;
    }

    @NonNull
    public static TransferListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.begin(6087);
        // Inflating without attaching still lets the parent supply layout params. Attaching is
        // done by hand below, which needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.second, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        TransferListBinding bind = bind(inflate);
        MethodTrace.end(6087);
        return bind;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same ConstraintLayout as getRootLayout, widened to View as ViewBinding
        // requires.
        MethodTrace.begin(6110);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(6110);
        return rootLayout;
    }
}
