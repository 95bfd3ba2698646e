/*
 * Gives the guide_activity layout's button to a screen as a typed field: inflate builds the
 * layout, and bind finds the button under the root, throwing if it is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the guide_activity layout (AppGuideActivity): the guide button. */
public final class GuideActivityBinding implements ViewBinding {
    /**
     * Private, unlike the button, so callers reach it through getRoot; bind casts the view it gets
     * to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView appGuideBtn;

    private GuideActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView appGuideBtn) {
        this.rootView = rootView;
        this.appGuideBtn = appGuideBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the returned view is the layout's root; a true
        // attachToParent then adds it to parent, which must not be null.
        View root = inflater.inflate(R.layout.guide_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideActivityBinding bind(@NonNull View rootView) {
        int id = R.id.app_guide_btn;
        TextView appGuideBtn = ViewBindings.findChildViewById(rootView, id);
        // A missing button ends binding with a NullPointerException holding the id's resource
        // name.
        if (appGuideBtn == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new GuideActivityBinding((FrameLayout) rootView, appGuideBtn);
    }
}
