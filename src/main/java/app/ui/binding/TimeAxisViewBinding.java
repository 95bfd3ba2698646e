/*
 * Binds the time-axis layout, rooted at a FrameLayout, to typed fields for two images, a
 * TimeAxisScaleView, a TimeAxisHorizontalScrollView, a time label and an optional
 * ConstraintLayout. inflate and inflateAttached inflate LayoutIds.timeAxisView and pass the root
 * to bind. bind looks up the optional layout outside the failure block, so its absence leaves that
 * field null. A missing required view instead throws a NullPointerException naming its ID.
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

import com.jaltatia.tpplayimplement.ui.common.TimeAxisHorizontalScrollView;
import com.jaltatia.tplibcomm.ui.view.TimeAxisScaleView;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class TimeAxisViewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Callers must null-check this field; it is the only binding field that bind allows to be
     * absent.
     */
    @Nullable
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final TimeAxisScaleView timeAxisScaleView;

    @NonNull
    public final TimeAxisHorizontalScrollView timeAxisScrollView;

    @NonNull
    public final TextView timeText;

    public TimeAxisViewBinding(@NonNull FrameLayout rootLayout, @Nullable ConstraintLayout layout,
            @NonNull ImageView imageView, @NonNull ImageView secondImageView, @NonNull TimeAxisScaleView timeAxisScaleView, @NonNull TimeAxisHorizontalScrollView timeAxisScrollView,
                               @NonNull TextView timeText) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.timeAxisScaleView = timeAxisScaleView;
        this.timeAxisScrollView = timeAxisScrollView;
        this.timeText = timeText;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        FrameLayout frameLayout = rootLayout;
        return frameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68810);
        FrameLayout rootLayout = getRootLayout();
        MethodTrace.exit(68810);
        return rootLayout;
    }

    /**
     * Delegates with a null parent and no attach, so the returned root has no container layout
     * params.
     */
    @NonNull
    public static TimeAxisViewBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(68788);
        TimeAxisViewBinding inflate = inflateAttached(inflater, null, false);
        MethodTrace.exit(68788);
        return inflate;
    }

    @NonNull
    public static TimeAxisViewBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        MethodTrace.enter(68794);
        // Attaching is always false at inflation, with parent only supplying layout params. When
        // attachToParent is true, addView is called, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.timeAxisView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TimeAxisViewBinding bind = bind(root);
        MethodTrace.exit(68794);
        return bind;
    }

    @NonNull
    public static TimeAxisViewBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68808);
        // 可选视图，布局中可能不存在，允许为 null
        ConstraintLayout layout = ViewBindings.findChildViewById(rootView, ResourceIds.timeAxisLayout);
        // id tracks the required view being sought, so the error path after the labeled block can
        // name whichever lookup failed first.
        int id;
        missingId:
        {
            id = ResourceIds.timeAxisImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.timeAxisSecondImage;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = ResourceIds.timeAxisScaleView;
            TimeAxisScaleView timeAxisScaleView = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisScaleView == null) {
                break missingId;
            }

            // Example: if the scale view is present but the scroll view is absent, the block
            // breaks here with id equal to ResourceIds.timeAxisScrollView.
            id = ResourceIds.timeAxisScrollView;
            TimeAxisHorizontalScrollView timeAxisHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisHorizontalScrollView == null) {
                break missingId;
            }

            id = ResourceIds.timeAxisTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The optional layout is passed even when null. The root is cast to FrameLayout only
            // now, after every required child was found.
            TimeAxisViewBinding timeAxisViewBinding = new TimeAxisViewBinding((FrameLayout) rootView, layout,
                    imageView, secondImageView, timeAxisScaleView, timeAxisHorizontalScrollView, timeText);
            MethodTrace.exit(68808);
            return timeAxisViewBinding;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId2));
        // Exit is recorded before the throw so the enter and exit trace calls stay paired on this
        // path too.
        MethodTrace.exit(68808);
        throw nullPointerException;
    }
}
