/*
 * Binds the text panel layout, a FrameLayout root with an info layout, a title, an inner
 * FrameLayout panel and a description. inflate builds LayoutIds.textPanel and delegates to bind.
 * bind resolves the four children in that order and throws a NullPointerException naming the first
 * one that is absent. The resulting fields are final and point into the single tree passed to
 * bind.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

public final class TextPanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView title;

    /**
     * A FrameLayout separate from rootView, which bind finds by its own id,
     * ViewIds.textPanelPanel.
     */
    @NonNull
    public final FrameLayout panel;

    @NonNull
    public final TextView description;

    public TextPanelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout infoLayout,
            @NonNull TextView title, @NonNull FrameLayout panel,
            @NonNull TextView description) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.title = title;
        this.panel = panel;
        this.description = description;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(39022);
        // Inflation never attaches the view by itself. addView below does that only when asked,
        // and needs a non-null parent then.
        View root = inflater.inflate(LayoutIds.textPanel, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        TextPanelBinding binding = bind(root);
        tracelog.MethodTrace.exit(39022);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static TextPanelBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(39054);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            id = ViewIds.textPanelInfoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.textPanelTitle;
            // A view with this id that is not a TextView raises ClassCastException on this
            // assignment instead of reaching the missing-view path.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.textPanelPanel;
            FrameLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = ViewIds.textPanelDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // Because the root is cast here, a root of another type is noticed only after all four
            // children have been found.
            TextPanelBinding result = new TextPanelBinding((FrameLayout) rootView, infoLayout,
                    title, panel, description);
            tracelog.MethodTrace.exit(39054);
            return result;
        }
        // Example: infoLayout and title are found but panel is absent, so id is
        // ViewIds.textPanelPanel, and description is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(39054);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(39056);
        FrameLayout localFrameLayout = getRootLayout();
        tracelog.MethodTrace.exit(39056);
        return localFrameLayout;
    }
}
