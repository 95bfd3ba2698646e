/*
 * Holds the views of the sub_layout layout: two plain spacer views around three RecyclerViews. The
 * layout can be inflated on its own, or an already present view can be passed to bind, which
 * checks the five ids from left to right and throws on the first absent one. The resource class is
 * referenced by its full package name rather than imported.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for an included layout that the enclosing binding binds by its id: the sensor details' row of
 * left, center and right column lists between two spacers.
 */
public final class SubLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as plain View, so any view type is accepted for the spacers; only the three lists must
     * be RecyclerViews, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final View spaceLeft;
    @NonNull
    public final RecyclerView leftColumnListRv;
    @NonNull
    public final RecyclerView centerColumnListRv;
    @NonNull
    public final RecyclerView rightColumnListRv;
    @NonNull
    public final View spaceRight;

    private SubLayoutBinding(@NonNull LinearLayout rootView, @NonNull View spaceLeft, @NonNull RecyclerView leftColumnListRv,
            @NonNull RecyclerView centerColumnListRv, @NonNull RecyclerView rightColumnListRv, @NonNull View spaceRight) {
        this.rootView = rootView;
        this.spaceLeft = spaceLeft;
        this.leftColumnListRv = leftColumnListRv;
        this.centerColumnListRv = centerColumnListRv;
        this.rightColumnListRv = rightColumnListRv;
        this.spaceRight = spaceRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but without attaching, so the return value is
        // this layout's root; attaching, when asked, happens in the next step and needs a non-null
        // parent.
        View root = inflater.inflate(com.jaltatia.ipc.R.layout.sub_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubLayoutBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, once a check breaks out of missingId, it names
        // the missing view; for example, a layout without centerColumnListRv leaves id at that
        // value, and rightColumnListRv is never looked up.
        int id;
        missingId: {
            id = com.jaltatia.ipc.R.id.spaceLeft;
            View spaceLeft = ViewBindings.findChildViewById(rootView, id);
            if (spaceLeft == null) {
                break missingId;
            }
            id = com.jaltatia.ipc.R.id.leftColumnListRv;
            RecyclerView leftColumnListRv = ViewBindings.findChildViewById(rootView, id);
            if (leftColumnListRv == null) {
                break missingId;
            }
            id = com.jaltatia.ipc.R.id.centerColumnListRv;
            RecyclerView centerColumnListRv = ViewBindings.findChildViewById(rootView, id);
            if (centerColumnListRv == null) {
                break missingId;
            }
            id = com.jaltatia.ipc.R.id.rightColumnListRv;
            RecyclerView rightColumnListRv = ViewBindings.findChildViewById(rootView, id);
            if (rightColumnListRv == null) {
                break missingId;
            }
            id = com.jaltatia.ipc.R.id.spaceRight;
            View spaceRight = ViewBindings.findChildViewById(rootView, id);
            if (spaceRight == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; any other root type throws ClassCastException.
            return new SubLayoutBinding((LinearLayout) rootView, spaceLeft, leftColumnListRv, centerColumnListRv,
                    rightColumnListRv, spaceRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
