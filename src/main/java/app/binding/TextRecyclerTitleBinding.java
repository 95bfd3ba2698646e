/*
 * Exposes the text_recycler_title layout's title text, recycler view and TitleBar as typed fields
 * on a LinearLayout root. The one-argument inflate delegates to the three-argument form. That form
 * inflates LayoutRes.text_recycler_title, optionally adds the result to a parent, and calls bind.
 * bind looks up the three children in order and throws a NullPointerException naming the first id
 * with no view. inflate, bind and getRoot each pair a MethodTrace enter with an exit before
 * returning or throwing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/text_recycler_title.
 */
public final class TextRecyclerTitleBinding implements ViewBinding {

    /** Root view of the binding, a {@link LinearLayout} instance. */
    @NonNull
    public final LinearLayout rootView;

    /** View field {@code titleText}. */
    @NonNull
    public final TextView titleText;

    /** View field {@code recyclerView}. */
    @NonNull
    public final RecyclerView recyclerView;

    /** View field {@code titleBar}. */
    @NonNull
    public final TitleBar titleBar;

    /** Constructor called from {@link #bind}. */
    public TextRecyclerTitleBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView titleText, @NonNull RecyclerView recyclerView,
                                    @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Returns the root typed as LinearLayout, without the tracing that getRoot adds.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Satisfies the ViewBinding contract by returning the same LinearLayout as getRootLayout.
        MethodTrace.enter(3751);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(3751);
        return linearLayout;
    }

    /** Inflates TextRecyclerTitleBinding from the specified layout resource. */
    @NonNull
    public static TextRecyclerTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(3736);
        // Passes a null parent and false, so the new root is neither attached nor given a parent's
        // layout params.
        TextRecyclerTitleBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3736);
        return inflate;
    }

    /**
     * Inflates TextRecyclerTitleBinding from the specified layout resource and optionally attaches to the root of {@code parent}.
     */
    @NonNull
    public static TextRecyclerTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3739);
        // With attachToRoot false the inflater returns the inflated root itself; adding it to the
        // parent is left to the explicit addView call.
        View root = inflater.inflate(LayoutRes.text_recycler_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TextRecyclerTitleBinding textRecyclerTitleBinding = bind(root);
        MethodTrace.exit(3739);
        return textRecyclerTitleBinding;
    }

    /** Binds views defined in the specified {@code root}. */
    @NonNull
    public static TextRecyclerTitleBinding bind(@NonNull View root) {
        MethodTrace.enter(3749);
        // One variable tracks the id being looked up, so after a failed lookup it identifies the
        // missing view; if the recycler view is absent it still holds
        // text_recycler_title_recycler_view.
        int idView = IdRes.text_recycler_title_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, idView);
        if (titleText != null) {
            idView = IdRes.text_recycler_title_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, idView);
            if (recyclerView != null) {
                idView= IdRes.text_recycler_title_title_bar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, idView);
                if (titleBar != null) {
                    // Reached only after all three lookups succeed; the cast requires the root to
                    // be a LinearLayout.
                    TextRecyclerTitleBinding textRecyclerTitleBinding = new TextRecyclerTitleBinding((LinearLayout) root, titleText, recyclerView, titleBar);
                    MethodTrace.exit(3749);
                    return textRecyclerTitleBinding;
                }
            }
        }
        // Resources.getResourceName converts the stored id into its resource name for the message,
        // and the trace exit is recorded before the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(idView)));
        MethodTrace.exit(3749);
        throw nullPointerException;
    }

}
