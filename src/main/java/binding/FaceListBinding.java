/*
 * Gives the face_list layout's title bar, tip text, list and footer text to a screen as typed
 * fields. inflate builds the views and passes the root to bind, which finds the four children in
 * order and builds the binding through the private constructor, or throws naming the first id it
 * could not find.
 */
package binding;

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

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the familiar face list screen (facemanage.FamiliarFaceListActivity): the title
 * bar, the tip text, the face grid and the count text under it.
 */
public final class FaceListBinding implements ViewBinding {
    /**
     * bind casts the view it gets to LinearLayout, so the layout's root must be one.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final TextView footerText;

    private FaceListBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView titleText,
            @NonNull RecyclerView recyclerList, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.recyclerList = recyclerList;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument inflate with a null parent and no attaching.
     */
    @NonNull
    public static FaceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's root and not parent; when
        // attachToParent is true, the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.face_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks each view up by id; the first one missing stops the binding with its id's name. */
    @NonNull
    public static FaceListBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after any null it holds the id of the missing
        // view: if title_bar and title_text were found but the list was not, the message names
        // R.id.recycler_list.
        int id = R.id.title_bar;
        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.recycler_list;
                RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
                if (recyclerList != null) {
                    id = R.id.footer_text;
                    TextView footerText = ViewBindings.findChildViewById(rootView, id);
                    if (footerText != null) {
                        return new FaceListBinding((LinearLayout) rootView, titleBar, titleText, recyclerList, footerText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
