package app.binding5;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

import app.devmsg.ops.LayoutIds;
import app.devmsg.ops.ViewIds;

/**
 * Binding for the two_text_row layout; root must be a LinearLayout containing tv_left and
 * tv_right.
 */
public final class TwoTextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    public TwoTextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.tvLeft = textView;
        this.tvRight = textView2;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(16845);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(16845);
        return root;
    }

    /**
     * With attachToRoot true, parent must be non-null, and the row is already attached if bind
     * later throws.
     */
    @NonNull
    public static TwoTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(16830);
        View root = inflater.inflate(LayoutIds.two_text_row, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        TwoTextRowBinding bind = bind(root);
        MethodTrace.exit(16830);
        return bind;
    }

    /**
     * If tv_left is missing, the message names tv_left, and tv_right is never looked up.
     */
    @NonNull
    public static TwoTextRowBinding bind(@NonNull View rootView) {
        MethodTrace.enter(16842);
        int resourceId = ViewIds.tv_left;
        TextView tvLeft = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
        if (tvLeft != null) {
            resourceId = ViewIds.tv_right;
            TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, resourceId);
            if (tvRight != null) {
                TwoTextRowBinding twoTextRowBinding = new TwoTextRowBinding((LinearLayout) rootView, tvLeft, tvRight);
                MethodTrace.exit(16842);
                return twoTextRowBinding;
            }
        }
        // Only reached after a null lookup; the resource name comes from rootView's resources.
        Resources resources = rootView.getResources();
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(resources.getResourceName(resourceId)));
        MethodTrace.exit(16842);
        throw throwable;
    }
}
