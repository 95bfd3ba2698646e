/*
 * Wraps the views of the face_list_activity layout so a screen reaches them as typed fields
 * instead of finding each by id. The inflate methods build the view tree from the layout and hand
 * its root to bind. bind looks up the eight child views and passes them, with the root, to the
 * private constructor. A layout missing any of them fails in bind rather than at first use, and
 * the binding holds no state beyond the views it is given.
 */
package binding;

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

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the followed face list screen (facemanage.FollowedFaceListActivity): the title
 * bar, the list with its bottom bar (limit text and add button), and the empty page with its add
 * button.
 */
public final class FaceListActivityBinding implements ViewBinding {
    /**
     * The layout's root, also returned by getRoot; bind casts the view it is given to
     * LinearLayout, so a root of any other type fails there with a ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar settingsCommonTitle;
    @NonNull
    public final LinearLayout faceManageListLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final TextView bottomInfoText;
    @NonNull
    public final TextView faceManageAddFaceTv;
    @NonNull
    public final RelativeLayout faceManageEmptyLayout;
    @NonNull
    public final TextView faceManageAddFaceText;

    /**
     * Private: instances come only from bind, after every argument has been found.
     */
    private FaceListActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBar settingsCommonTitle,
            @NonNull LinearLayout faceManageListLayout, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout bottomLayout, @NonNull TextView bottomInfoText,
            @NonNull TextView faceManageAddFaceTv, @NonNull RelativeLayout faceManageEmptyLayout,
            @NonNull TextView faceManageAddFaceText) {
        this.rootView = rootView;
        this.settingsCommonTitle = settingsCommonTitle;
        this.faceManageListLayout = faceManageListLayout;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.bottomInfoText = bottomInfoText;
        this.faceManageAddFaceTv = faceManageAddFaceTv;
        this.faceManageEmptyLayout = faceManageEmptyLayout;
        this.faceManageAddFaceText = faceManageAddFaceText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and attaches nothing, so the root gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static FaceListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the root gets layout parameters that fit
        // parent, and the view passed to bind is the layout's own root rather than parent;
        // attaching is done next, by hand.
        View root = inflater.inflate(R.layout.face_list_activity, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks each view up by id; the first one missing stops the binding with its id's name. */
    @NonNull
    public static FaceListActivityBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so the throw after the nested checks names the view
        // whose lookup returned null; if recycler_view and bottom_info_text were both missing, the
        // message names recycler_view, because the lookups stop at the first failure.
        int id = R.id.settings_common_title;
        TitleBar settingsCommonTitle = ViewBindings.findChildViewById(rootView, id);
        if (settingsCommonTitle != null) {
            id = R.id.face_manage_list_layout;
            LinearLayout faceManageListLayout = ViewBindings.findChildViewById(rootView, id);
            if (faceManageListLayout != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.bottom_layout;
                    RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                    if (bottomLayout != null) {
                        id = R.id.bottom_info_text;
                        TextView bottomInfoText = ViewBindings.findChildViewById(rootView, id);
                        if (bottomInfoText != null) {
                            id = R.id.face_manage_add_face_tv;
                            TextView faceManageAddFaceTv = ViewBindings.findChildViewById(rootView, id);
                            if (faceManageAddFaceTv != null) {
                                id = R.id.face_manage_empty_layout;
                                RelativeLayout faceManageEmptyLayout = ViewBindings.findChildViewById(rootView, id);
                                if (faceManageEmptyLayout != null) {
                                    id = R.id.face_manage_add_face_text;
                                    TextView faceManageAddFaceText = ViewBindings.findChildViewById(rootView, id);
                                    if (faceManageAddFaceText != null) {
                                        // Reached only when all eight lookups found a view.
                                        return new FaceListActivityBinding((LinearLayout) rootView, settingsCommonTitle,
                                                faceManageListLayout, recyclerView, bottomLayout, bottomInfoText,
                                                faceManageAddFaceTv, faceManageEmptyLayout, faceManageAddFaceText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's full resource name for the message, and the failure is
        // reported as a NullPointerException carrying it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
