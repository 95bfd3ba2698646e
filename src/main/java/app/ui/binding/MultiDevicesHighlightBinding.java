/*
 * Inflates or binds the multi_devices_highlight layout and holds its eight views as final fields,
 * so callers reach them without further lookups. Both inflate overloads end in bind. bind looks up
 * seven required children by id and wraps the included device list in its own ImageListBinding
 * before it calls the private constructor. A missing child stops binding with a
 * NullPointerException that names the resource, so a binding never exists with a view absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding4.ImageListBinding;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the multi_devices_highlight layout. The highlights of several devices: the title bar, the device tabs with the picker button, the fragment container and the picker overlay (its background, the close button and the included device list). */
public final class MultiDevicesHighlightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final RecyclerView tabList;

    @NonNull
    public final ImageView pickerButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageListBinding imageListBinding;

    /**
     * Private, so bind is the only way in and every field is set from a found view.
     */
    private MultiDevicesHighlightBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar, @NonNull RecyclerView tabList, @NonNull ImageView pickerButton, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout contentView, @NonNull ImageView closeButton, @NonNull ImageListBinding imageListBinding) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabList = tabList;
        this.pickerButton = pickerButton;
        this.fragmentContainer = fragmentContainer;
        this.contentView = contentView;
        this.closeButton = closeButton;
        this.imageListBinding = imageListBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultiDevicesHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultiDevicesHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the call return the layout's own root, which bind
        // needs; attaching happens below instead.
        View root = inflater.inflate(R.layout.multi_devices_highlight, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiDevicesHighlightBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out of this labeled block with id still holding the missing view's id.
        // A full match returns from inside the block, so the code after it runs only on a miss.
        missingId: {
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.highlightTabList;
            RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
            if (tabList == null) {
                break missingId;
            }

            id = R.id.highlightPickerButton;
            ImageView pickerButton = ViewBindings.findChildViewById(rootView, id);
            if (pickerButton == null) {
                break missingId;
            }

            id = R.id.highlight_fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.contentView;
            FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.highlightDeviceList;
            // The included list is found as a plain View and bound by ImageListBinding.bind, which
            // does its own child lookups.
            View imageListBindingView = ViewBindings.findChildViewById(rootView, id);
            if (imageListBindingView == null) {
                break missingId;
            }
            ImageListBinding imageListBinding = ImageListBinding.bind(imageListBindingView);

            // The cast assumes the layout's root is a ConstraintLayout and throws
            // ClassCastException otherwise.
            return new MultiDevicesHighlightBinding((ConstraintLayout) rootView, titleBar, tabList, pickerButton, fragmentContainer, contentView, closeButton, imageListBinding);
        }
        // getResourceName turns the numeric id into its resource name, so the message says which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
