/*
 * Binds the loading screen layout, a FrameLayout holding a pattern image, a logo image and a
 * TPLoadingView. inflate builds LayoutIds.loading and passes the root to bind. bind looks the
 * three children up in that order and either constructs the binding or throws a
 * NullPointerException naming the first missing id. Each path through inflate, bind and getRoot is
 * wrapped in matching trace enter and exit calls.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView losingPatternImg;

    @NonNull
    public final ImageView losingLogoImg;

    /**
     * Typed as the custom loading widget, so bind fails with ClassCastException if the view with
     * this id is of another class.
     */
    @NonNull
    public final TPLoadingView losingLoadingView;

    public LoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView losingPatternImg,
            @NonNull ImageView losingLogoImg, @NonNull TPLoadingView losingLoadingView) {
        this.rootView = rootView;
        this.losingPatternImg = losingPatternImg;
        this.losingLogoImg = losingLogoImg;
        this.losingLoadingView = losingLoadingView;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(38847);
        // The parent only supplies layout parameters here. When attachToRoot is true, the view is
        // added by addView before binding, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.loading, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        LoadingBinding binding = bind(root);
        tracelog.MethodTrace.exit(38847);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(38868);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            id = ViewIds.losingPatternImg;
            ImageView losingPatternImg = ViewBindings.findChildViewById(rootView, id);
            if (losingPatternImg == null) {
                break missingId;
            }

            id = ViewIds.losingLogoImg;
            ImageView losingLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (losingLogoImg == null) {
                break missingId;
            }

            id = ViewIds.losingLoadingView;
            TPLoadingView losingLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (losingLoadingView == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a root that is not a
            // FrameLayout surfaces as ClassCastException at this point.
            LoadingBinding result = new LoadingBinding((FrameLayout) rootView, losingPatternImg,
                    losingLogoImg, losingLoadingView);
            tracelog.MethodTrace.exit(38868);
            return result;
        }
        // Example: if the pattern image is present but the logo is not, id holds
        // ViewIds.losingLogoImg, and the loading view is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(38868);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(38872);
        FrameLayout localFrameLayout = getRootLayout();
        tracelog.MethodTrace.exit(38872);
        return localFrameLayout;
    }
}
