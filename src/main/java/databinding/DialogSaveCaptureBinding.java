/*
 * Binds the dialog_save_capture layout, whose LinearLayout root holds a title TextView, a
 * TorbeTixCapturePreviewLayout and two TextViews used as buttons. There is only the three-argument
 * inflate, and it always goes through bind. bind resolves titleText, previewLayout, deleteButton
 * and saveButton in that order and throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;

/** View binding for the dialog_save_capture layout: the capture preview dialog's title, previews and its delete and save buttons. */
public final class DialogSaveCaptureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TorbeTixCapturePreviewLayout previewLayout;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final TextView saveButton;

    private DialogSaveCaptureBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TorbeTixCapturePreviewLayout previewLayout, @NonNull TextView deleteButton, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.previewLayout = previewLayout;
        this.deleteButton = deleteButton;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no one-argument overload, callers must pass a parent (or null) and an attach flag; a
     * null parent together with attachToParent true fails at addView.
     */
    @NonNull
    public static DialogSaveCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_save_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSaveCaptureBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the exception after the block can name the
        // view that was missing. For example, a layout lacking deleteButton breaks with id =
        // R.id.deleteButton, and saveButton is never looked up.
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.previewLayout;
            TorbeTixCapturePreviewLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.saveButton;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Only reached once all four views are non-null.
            return new DialogSaveCaptureBinding((LinearLayout) rootView, titleText, previewLayout, deleteButton, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
