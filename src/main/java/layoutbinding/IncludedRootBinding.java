/*
 * Binds the choose-device layout's root and its six required child views into one object, either
 * by inflating the layout or by wrapping a root already inflated. Any missing child stops binding
 * with an exception that names its id.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the included_root layout (the cloud storage choose-device screen), written from its caller. */
public final class IncludedRootBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView couponHintTv;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView serviceRecyclerView;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final Button confirmBtn;

    /**
     * Private: instances come only from bind, which has already found every view.
     */
    private IncludedRootBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView couponHintTv, @NonNull LinearLayout contentLayout, @NonNull RecyclerView serviceRecyclerView, @NonNull LinearLayout emptyLayout, @NonNull Button confirmBtn) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.couponHintTv = couponHintTv;
        this.contentLayout = contentLayout;
        this.serviceRecyclerView = serviceRecyclerView;
        this.emptyLayout = emptyLayout;
        this.confirmBtn = confirmBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedRootBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container; the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root itself comes back for bind; it is added
        // by hand afterwards, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.included_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedRootBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so when a lookup fails and breaks out of the
        // labeled block, id names exactly the missing view for the message below.
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.coupon_hint_tv;
            TextView couponHintTv = ViewBindings.findChildViewById(rootView, id);
            if (couponHintTv == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.service_recycler_view;
            RecyclerView serviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (serviceRecyclerView == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.confirm_btn;
            Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if bind gets a root of
            // another type.
            return new IncludedRootBinding((LinearLayout) rootView, titleBar, couponHintTv, contentLayout, serviceRecyclerView, emptyLayout, confirmBtn);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
