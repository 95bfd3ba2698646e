/*
 * Binds a panel layout built around a TimeAxisLayout, in which six child views are required and
 * three, the overlay frame, the bottom icon and the close icon, may be absent. inflate creates the
 * tree and optionally attaches it before calling bind. bind checks the required ids in order and
 * throws naming the first absent one. It fetches the optional ones without a check and stores
 * whatever comes back, null included. The root is kept as a plain View, so any root view type is
 * accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout;

/**
 * 时间轴面板 View Binding。
 */
public final class TimeAxisPanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TimeAxisLayout timeAxisLayout;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final ConstraintLayout controlLayout;
    @NonNull
    public final ImageView controlIcon;
    /**
     * Null when the inflated layout has no view with this id, so callers must check before use;
     * the same holds for bottomIcon and closeIcon.
     */
    @Nullable
    public final FrameLayout overlayFrame;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @Nullable
    public final ImageView bottomIcon;
    @NonNull
    public final TextView bottomText;
    @Nullable
    public final ImageView closeIcon;

    /**
     * The nullability annotations match what bind can pass: the three optional views may arrive as
     * null, and the other arguments come from checked lookups or the root itself.
     */
    public TimeAxisPanelBinding(@NonNull View rootView,
                                @NonNull TimeAxisLayout timeAxisLayout,
                                @NonNull ImageView topImage,
                                @NonNull ConstraintLayout controlLayout,
                                @NonNull ImageView controlIcon,
                                @Nullable FrameLayout overlayFrame,
                                @NonNull ConstraintLayout bottomLayout,
                                @Nullable ImageView bottomIcon,
                                @NonNull TextView bottomText,
                                @Nullable ImageView closeIcon) {
        this.rootView = rootView;
        this.timeAxisLayout = timeAxisLayout;
        this.topImage = topImage;
        this.controlLayout = controlLayout;
        this.controlIcon = controlIcon;
        this.overlayFrame = overlayFrame;
        this.bottomLayout = bottomLayout;
        this.bottomIcon = bottomIcon;
        this.bottomText = bottomText;
        this.closeIcon = closeIcon;
    }

    @NonNull
    public static TimeAxisPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(68890);
        // attachToRoot false makes inflate return the panel's root rather than parent, with parent
        // only supplying layout params. addView then attaches it when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.timeAxisPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TimeAxisPanelBinding result = bind(root);
        MethodTrace.exit(68890);
        return result;
    }

    @NonNull
    public static TimeAxisPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68920);
        int id;
        // id is updated only for required lookups, so the failure path below can name only one of
        // the six required views, never an optional one.
        missingId:
        {
            id = ResourceIds.panelTimeAxisLayout;
            TimeAxisLayout timeAxisLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisLayout == null) {
                break missingId;
            }

            id = ResourceIds.panelTopImage;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = ResourceIds.panelControlLayout;
            ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            id = ResourceIds.panelControlIcon;
            ImageView controlIcon = ViewBindings.findChildViewById(rootView, id);
            if (controlIcon == null) {
                break missingId;
            }

            // 可选控件：布局中可能不存在
            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, ResourceIds.panelOverlayFrame);

            id = ResourceIds.panelBottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The id is passed directly, leaving id untouched, so a missing bottom icon neither
            // stops binding nor appears in an error.
            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, ResourceIds.panelBottomIcon);

            id = ResourceIds.panelBottomText;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            ImageView closeIcon = ViewBindings.findChildViewById(rootView, ResourceIds.panelCloseIcon);

            // rootView is stored as given, without a cast, so building the binding never fails on
            // the root's type.
            TimeAxisPanelBinding result = new TimeAxisPanelBinding(rootView, timeAxisLayout, topImage, controlLayout, controlIcon, overlayFrame, bottomLayout, bottomIcon, bottomText, closeIcon);
            MethodTrace.exit(68920);
            return result;
        }
        // Reached only through a break, so id names the required view that was missing. The trace
        // exit precedes the throw to pair with the entry.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(68920);
        throw nullPointerException;
    }

    /**
     * Returns the stored root directly, with no trace calls.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
