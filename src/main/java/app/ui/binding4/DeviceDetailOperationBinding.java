/*
 * Wraps an inflated device_detail_operation view tree and exposes its root LinearLayout and five
 * child containers as final fields. Both inflate overloads build the tree and end in bind, and
 * bind can also wrap a tree inflated elsewhere. bind looks up each child id in a fixed order and
 * throws on the first one it cannot find, so a returned instance has every field set.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the device_detail_operation layout. The detail page's operation card under the preview: the motor pad's container (res.LayoutIds.motorContainer, where DeviceDetailOperationFragment puts the motor panel) and the card row with the speaker, cloud storage and AR tag list cards. */
public final class DeviceDetailOperationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout previewMotorLayout;
    @NonNull
    public final LinearLayout previewCardLayout;
    @NonNull
    public final FrameLayout previewSpeakerLayout;
    @NonNull
    public final FrameLayout previewCloudStorageCardLayout;
    @NonNull
    public final LinearLayout previewNortaTroLayout;

    /**
     * Private, so instances come only from bind and only after every lookup has succeeded.
     */
    private DeviceDetailOperationBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout previewMotorLayout, @NonNull LinearLayout previewCardLayout, @NonNull FrameLayout previewSpeakerLayout, @NonNull FrameLayout previewCloudStorageCardLayout, @NonNull LinearLayout previewNortaTroLayout) {
        this.rootView = rootView;
        this.previewMotorLayout = previewMotorLayout;
        this.previewCardLayout = previewCardLayout;
        this.previewSpeakerLayout = previewSpeakerLayout;
        this.previewCloudStorageCardLayout = previewCloudStorageCardLayout;
        this.previewNortaTroLayout = previewNortaTroLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root is neither attached nor given layout params by a
     * container.
     */
    @NonNull
    public static DeviceDetailOperationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly. Inflating with attach set to false and then adding the root gives the same
     * attached result, and the parent still supplies layout params during inflation.
     */
    @NonNull
    public static DeviceDetailOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_detail_operation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the id tried last. A null lookup breaks out of the labeled block with that
     * id, so the exception names the first missing view, for example motorContainer if it is
     * absent, even when later views are missing too.
     */
    @NonNull
    public static DeviceDetailOperationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The previewMotorLayout field is read from the motorContainer id, so a failure here
            // names motorContainer in the message, not the field.
            id = R.id.motorContainer;
            FrameLayout previewMotorLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewMotorLayout == null) {
                break missingId;
            }

            id = R.id.previewCardLayout;
            LinearLayout previewCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewCardLayout == null) {
                break missingId;
            }

            id = R.id.previewSpeakerLayout;
            FrameLayout previewSpeakerLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewSpeakerLayout == null) {
                break missingId;
            }

            id = R.id.previewCloudStorageCardLayout;
            FrameLayout previewCloudStorageCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewCloudStorageCardLayout == null) {
                break missingId;
            }

            id = R.id.previewNortaTroLayout;
            LinearLayout previewNortaTroLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewNortaTroLayout == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups succeed; a root that is not a
            // LinearLayout throws ClassCastException instead of the missing-id error.
            return new DeviceDetailOperationBinding((LinearLayout) rootView, previewMotorLayout, previewCardLayout, previewSpeakerLayout, previewCloudStorageCardLayout, previewNortaTroLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
