/*
 * Binds the low_power_tip layout, either from a fresh inflation or from an existing tree. inflate
 * hands its root to bind, which needs a tip_content_tv descendant and otherwise throws
 * NullPointerException naming that ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/**
 * View binding for the low power tip a setting screen includes (SettingVideoMsgBinding's lowPowerTip): the tip
 * layout, which is the root, and its text.
 */
public final class LowPowerTipBinding implements ViewBinding {
    /**
     * Serves as the binding root, so getRoot returns this public field instead of a separate
     * private one.
     */
    @NonNull
    public final ConstraintLayout tipLayout;
    @NonNull
    public final TextView tipContentTv;

    private LowPowerTipBinding(@NonNull ConstraintLayout tipLayout, @NonNull TextView tipContentTv) {
        this.tipLayout = tipLayout;
        this.tipContentTv = tipContentTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return tipLayout;
    }

    @NonNull
    public static LowPowerTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the returned view is the layout root and not the parent;
        // attachToParent true needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.low_power_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LowPowerTipBinding bind(@NonNull View rootView) {
        int id = R.id.tip_content_tv;
        TextView tipContentTv = ViewBindings.findChildViewById(rootView, id);
        if (tipContentTv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here, after the text lookup has succeeded.
        return new LowPowerTipBinding((ConstraintLayout) rootView, tipContentTv);
    }
}
