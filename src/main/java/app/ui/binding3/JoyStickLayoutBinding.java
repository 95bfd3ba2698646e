package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the joystick layout, bound once in bind(); every field is final and non-null
 * after construction succeeds.
 */
public final class JoyStickLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView background;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView upIcon;

    @NonNull
    public final ImageView downIcon;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final TextView rightLabel;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final JoyStick joyStick;

    @NonNull
    public final RelativeLayout progressLayer;

    @NonNull
    public final RoundProgressBar progressBar;

    @NonNull
    public final ImageView zoomInIcon;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final ImageView zoomOutIcon;

    /**
     * Many parameters are ImageView or TextView, so the argument order in bind() must match this
     * list exactly or icons and labels get silently swapped.
     */
    public JoyStickLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView background,
                                 @NonNull ConstraintLayout content, @NonNull ImageView leftIcon,
                                 @NonNull ImageView rightIcon, @NonNull ImageView upIcon,
                                 @NonNull ImageView downIcon, @NonNull ImageView centerIcon,
                                 @NonNull ImageView zoomInIcon, @NonNull ImageView zoomOutIcon,
                                 @NonNull JoyStick joyStick, @NonNull TextView leftLabel,
                                 @NonNull TextView rightLabel, @NonNull RelativeLayout progressLayer,
                                 @NonNull RoundProgressBar progressBar, @NonNull TextView progressText) {
        this.rootView = rootView;
        this.background = background;
        this.content = content;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.upIcon = upIcon;
        this.downIcon = downIcon;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.centerIcon = centerIcon;
        this.joyStick = joyStick;
        this.progressLayer = progressLayer;
        this.progressBar = progressBar;
        this.zoomInIcon = zoomInIcon;
        this.progressText = progressText;
        this.zoomOutIcon = zoomOutIcon;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit share one id so the trace pairs up.
        MethodTrace.enter(13009);
        RelativeLayout relativeLayout = getRootLayout();
        MethodTrace.exit(13009);
        return relativeLayout;
    }

    @NonNull
    public static JoyStickLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(12961);
        // Inflates detached so binding does not depend on the parent; attaching is done afterwards
        // by addView.
        View root = inflater.inflate(LayoutIds.joyStickLayout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        JoyStickLayoutBinding bind = bind(root);
        MethodTrace.exit(12961);
        return bind;
    }

    @NonNull
    public static JoyStickLayoutBinding bind(@NonNull View root) {
        // Lookups run in a fixed order and stop at the first null; id keeps the failing id for the
        // error message.
        MethodTrace.enter(13006);
        int id = ViewIds.joyStickBackground;
        ImageView background = (ImageView) ViewBindings.findChildViewById(root, id);
        if (background != null) {
            id = ViewIds.joyStickContent;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (content != null) {
                id = ViewIds.joyStickLeftIcon;
                ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                if (leftIcon != null) {
                    id = ViewIds.joyStickRightIcon;
                    ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (rightIcon != null) {
                        id = ViewIds.joyStickUpIcon;
                        ImageView upIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                        if (upIcon != null) {
                            id = ViewIds.joyStickDownIcon;
                            ImageView downIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                            if (downIcon != null) {
                                id = ViewIds.joyStickCenterIcon;
                                ImageView centerIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                                if (centerIcon != null) {
                                    id = ViewIds.joyStickZoomInIcon;
                                    ImageView zoomInIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                                    if (zoomInIcon != null) {
                                        id = ViewIds.joyStickZoomOutIcon;
                                        ImageView zoomOutIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                                        if (zoomOutIcon != null) {
                                            id = ViewIds.joyStick;
                                            JoyStick joyStick = (JoyStick) ViewBindings.findChildViewById(root, id);
                                            if (joyStick != null) {
                                                id = ViewIds.joyStickLeftLabel;
                                                TextView leftLabel = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (leftLabel != null) {
                                                    id = ViewIds.joyStickRightLabel;
                                                    TextView rightLabel = (TextView) ViewBindings.findChildViewById(root, id);
                                                    if (rightLabel != null) {
                                                        id = ViewIds.joyStickProgressLayer;
                                                        RelativeLayout progressLayer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                                                        if (progressLayer != null) {
                                                            id = ViewIds.joyStickProgressBar;
                                                            RoundProgressBar progressBar = (RoundProgressBar) ViewBindings.findChildViewById(root, id);
                                                            if (progressBar != null) {
                                                                id = ViewIds.joyStickProgressText;
                                                                TextView progressText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                if (progressText != null) {
                                                                    // Root must be a RelativeLayout or the cast throws
                                                                    // ClassCastException.
                                                                    JoyStickLayoutBinding binding = new JoyStickLayoutBinding(
                                                                            (RelativeLayout) root, background, content, leftIcon,
                                                                            rightIcon, upIcon, downIcon, centerIcon, zoomInIcon,
                                                                            zoomOutIcon, joyStick, leftLabel, rightLabel,
                                                                            progressLayer, progressBar, progressText);
                                                                    MethodTrace.exit(13006);
                                                                    return binding;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; the message names the resource whose view was
        // missing.
        NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)));
        // Exit is traced before the throw so tracing stays balanced on failure.
        MethodTrace.exit(13006);
        throw missingId;
    }
}
