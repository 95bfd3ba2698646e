/*
 * Gives callers typed references to the ConstraintLayout root and four child views of the
 * time_axis_item layout. inflate creates the tree, optionally adds it to a parent, and hands the
 * root to bind. bind returns a binding only when all four children are found; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.filelistplaybackimpl.common.PictureTimeAxisRoundImageView;
import res.R;
import tracelog.MethodTrace;

public final class TimeAxisItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final PictureTimeAxisRoundImageView timeAxisImage;

    /**
     * Parameters match bind's lookup order and are stored by name. primaryText and secondaryText
     * share a type, so swapping them compiles but exchanges the two fields.
     */
    public TimeAxisItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView primaryText,
                               @NonNull TextView secondaryText,
                               @NonNull PictureTimeAxisRoundImageView timeAxisImage,
                               @NonNull View dividerView) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.timeAxisImage = timeAxisImage;
        this.dividerView = dividerView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Delegates to getRootView between begin and end calls that share one number.
        MethodTrace.begin(73823);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.end(73823);
        return constraintLayout;
    }

    /**
     * The parent only lends layout parameters to the inflater. Attachment is a separate addView,
     * which requires a non-null parent when attachToParent is true.
     */
    @NonNull
    public static TimeAxisItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(73809);
        View root = inflater.inflate(R.layout.time_axis_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TimeAxisItemBinding binding = bind(root);
        MethodTrace.end(73809);
        return binding;
    }

    /**
     * id is set before each search, so on failure it names the missing view. Example: if
     * primary_text is found but secondary_text is not, id is R.id.secondary_text at the error
     * path, and the message ends with that resource's name.
     */
    @NonNull
    public static TimeAxisItemBinding bind(@NonNull View rootView) {
        MethodTrace.begin(73821);
        int id = R.id.primary_text;
        TextView primaryText = ViewBindings.findChildViewById(rootView, id);
        if (primaryText != null) {
            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText != null) {
                id = R.id.time_axis_image;
                PictureTimeAxisRoundImageView timeAxisImage = ViewBindings.findChildViewById(rootView, id);
                if (timeAxisImage != null) {
                    id = R.id.divider_view;
                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        // Reached only when all four lookups succeeded; the cast requires the root
                        // to be a ConstraintLayout.
                        TimeAxisItemBinding binding = new TimeAxisItemBinding(
                                (ConstraintLayout) rootView,
                                primaryText,
                                secondaryText,
                                timeAxisImage,
                                dividerView);
                        MethodTrace.end(73821);
                        return binding;
                    }
                }
            }
        }
        String fmt = "Missing required view with ID: ";
        // getResourceName turns id into package:type/entry text for the message, and the trace is
        // closed on the next lines before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException(fmt.concat(missingId));
        MethodTrace.end(73821);
        throw ex;
    }
}
