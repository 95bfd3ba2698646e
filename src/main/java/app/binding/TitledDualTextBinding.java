/*
 * Exposes the titled_dual_text layout's recycler view, header layout, TitleBar and left and right
 * text views as typed fields on a LinearLayout root. inflate builds the tree from
 * LayoutRes.titled_dual_text, optionally adds it to a parent, and hands the root to bind. bind
 * finds the five children in a fixed order and constructs the binding only when every lookup
 * returns a view. Otherwise it throws a NullPointerException naming the first id it could not
 * resolve. Trace enter and exit calls bracket inflate, bind and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * View binding for layout/titled_dual_text.
 */
public final class TitledDualTextBinding implements ViewBinding {

    /** Root view of the binding, a {@link LinearLayout} instance. */
    @NonNull
    public final LinearLayout rootView;

    /** View field {@code recyclerView}. */
    @NonNull
    public final RecyclerView recyclerView;

    /** View field {@code headerLayout}. */
    @NonNull
    public final RelativeLayout headerLayout;

    /** View field {@code titleBar}. */
    public final TitleBar titleBar;

    /** View field {@code leftText}. */
    public final TextView leftText;

    /** View field {@code rightText}. */
    public final TextView rightText;

    /** Constructor called from {@link #bind}. */
    public TitledDualTextBinding(LinearLayout rootView, RecyclerView recyclerView,
                                 RelativeLayout headerLayout, TitleBar titleBar, TextView leftText, TextView rightText) {
        // Stores the references as given; although the last three fields carry no @NonNull, bind
        // only calls this constructor after all five lookups succeed.
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.titleBar = titleBar;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(3727);
        // Both accessors return the same root object; this one adds the trace pair around the
        // call.
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(3727);
        return linearLayout;
    }

/** Inflates TitledDualTextBinding from the specified layout resource. */
    @NonNull
    public static TitledDualTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(3705);
        // Shorthand for inflating with no parent; the result is detached and must be added to a
        // view hierarchy by the caller.
        TitledDualTextBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3705);
        return inflate;
    }

    /**
     * Inflates TitledDualTextBinding from the specified layout resource and optionally attaches to the root of {@code parent}.
     */
    @NonNull
    public static TitledDualTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3709);
        // The parent is passed only for layout params, not for attachment, so the call returns the
        // inflated root that bind expects.
        View root = inflater.inflate(LayoutRes.titled_dual_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitledDualTextBinding titledDualTextBinding = bind(root);
        MethodTrace.exit(3709);
        return titledDualTextBinding;
    }

    /** Binds views defined in the specified {@code root}. */
    @NonNull
    public static TitledDualTextBinding bind(@NonNull View root) {
        MethodTrace.enter(3724);
        // Reassigned before each lookup so the id of the first missing view survives to the error
        // below; for example, a missing header leaves titled_dual_text_header_layout here.
        int idView= IdRes.titled_dual_text_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, idView);
        if (recyclerView != null) {
            idView= IdRes.titled_dual_text_header_layout;
            RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, idView);
            if (headerLayout != null) {
                idView=IdRes.titled_dual_text_title_bar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, idView);
                if (titleBar != null) {
                    idView= IdRes.titled_dual_text_left_text;
                    TextView leftText = (TextView) ViewBindings.findChildViewById(root, idView);
                    if (leftText != null) {
                        idView= IdRes.titled_dual_text_right_text;
                        TextView rightText = (TextView) ViewBindings.findChildViewById(root, idView);
                        if (rightText != null) {
                            // The cast requires the root to be a LinearLayout and throws
                            // ClassCastException for any other type.
                            TitledDualTextBinding titledDualTextBinding = new TitledDualTextBinding((LinearLayout) root, recyclerView, headerLayout, titleBar, leftText, rightText);
                            MethodTrace.exit(3724);
                            return titledDualTextBinding;
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the id that the failed branch left behind,
        // then records the trace exit before throwing.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(idView)));
        MethodTrace.exit(3724);
        throw nullPointerException;
    }

}
