/*
 * Binds a ScaledFrameLayout root and its title TextView. bind casts the root first and passes that
 * same object as both rootLayout and contentLayout, so the two fields are identical for any
 * binding made by bind. Only the title is looked up by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.layout.ScaledFrameLayout;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a {@link ScaledFrameLayout} holding a single {@link TextView}.
 *
 * <p>The root view also serves as the content layout.</p>
 */
public final class ScaledFrameBinding implements ViewBinding {

    @NonNull
    public final ScaledFrameLayout rootLayout;
    /**
     * bind fills this with the root object itself rather than a lookup, so anything done through
     * it affects rootLayout too.
     */
    @NonNull
    public final ScaledFrameLayout contentLayout;
    @NonNull
    public final TextView titleText;

    public ScaledFrameBinding(@NonNull ScaledFrameLayout rootLayout,
            @NonNull ScaledFrameLayout contentLayout, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @NonNull
    public ScaledFrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(71260);
        ScaledFrameLayout result = getRootLayout();
        MethodTrace.exit(71260);
        return result;
    }

    @NonNull
    public static ScaledFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(71248);
        View root = inflater.inflate(LayoutIds.scaledFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ScaledFrameBinding result = bind(root);
        MethodTrace.exit(71248);
        return result;
    }

    @NonNull
    public static ScaledFrameBinding bind(@NonNull View rootView) {
        MethodTrace.enter(71259);
        // The cast happens before any lookup. A root of another class fails with
        // ClassCastException even when the title exists.
        ScaledFrameLayout layout = (ScaledFrameLayout) rootView;
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // If the title is absent, id stays at scaledFrameTitleText for the message below.
            id = ResourceIds.scaledFrameTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            ScaledFrameBinding result = new ScaledFrameBinding(layout, layout, titleText);
            MethodTrace.exit(71259);
            return result;
        }
        // Reached only through the break above. The id is resolved to its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(71259);
        throw exception;
    }
}
