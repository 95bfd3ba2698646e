/*
 * Holds the video pager and four frame layouts of the video_cell layout, rooted in a
 * ConstraintLayout rather than a LinearLayout. The frames are separate containers that the caller
 * fills; the binding only locates them. inflate builds the tree unattached, attaches it if asked
 * and hands it to bind. bind finds the five children in order and throws naming the first missing
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.viewpager.VideoPager;

/**
 * View binding for the video_cell layout of the video cell page (TorbeTixFragment): the pager of
 * the cells, and over it the layouts of the capture preview, the mini view, the super definition
 * sub video and the area select rect (ConstraintLayout children: the sub video moves by its
 * margins).
 */
public final class VideoCellBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout so getRoot returns that type; bind casts the inflated root to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VideoPager viewPager;

    @NonNull
    public final FrameLayout captureLayout;

    @NonNull
    public final FrameLayout miniVideoLayout;

    @NonNull
    public final FrameLayout obvaZoLayout;

    @NonNull
    public final FrameLayout areaSelectLayout;

    private VideoCellBinding(@NonNull ConstraintLayout rootView, @NonNull VideoPager viewPager, @NonNull FrameLayout captureLayout, @NonNull FrameLayout miniVideoLayout, @NonNull FrameLayout obvaZoLayout, @NonNull FrameLayout areaSelectLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.captureLayout = captureLayout;
        this.miniVideoLayout = miniVideoLayout;
        this.obvaZoLayout = obvaZoLayout;
        this.areaSelectLayout = areaSelectLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here. It must be non-null when attachToParent is
        // true, since addView is then called on it.
        View root = inflater.inflate(R.layout.video_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCellBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before searching, so a break leaves id on the view that was not
        // found. For example, a layout with viewPager and captureLayout but no miniVideoLayout
        // throws naming miniVideoLayout, and obvaZoLayout and areaSelectLayout are never searched.
        missingId: {
            id = R.id.viewPager;
            VideoPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.captureLayout;
            FrameLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureLayout == null) {
                break missingId;
            }

            id = R.id.miniVideoLayout;
            FrameLayout miniVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (miniVideoLayout == null) {
                break missingId;
            }

            id = R.id.obvaZoLayout;
            FrameLayout obvaZoLayout = ViewBindings.findChildViewById(rootView, id);
            if (obvaZoLayout == null) {
                break missingId;
            }

            id = R.id.areaSelectLayout;
            FrameLayout areaSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (areaSelectLayout == null) {
                break missingId;
            }

            // Every child is non-null here. The cast throws ClassCastException if video_cell's
            // root is not a ConstraintLayout.
            return new VideoCellBinding((ConstraintLayout) rootView, viewPager, captureLayout, miniVideoLayout, obvaZoLayout, areaSelectLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child surfaces at once as a NullPointerException carrying the view's resource
        // name, not later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
