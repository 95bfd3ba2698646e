/*
 * Binds the activity_nvr_network_speaker_detail layout, a LinearLayout root with eight required
 * children, including a TitleBar and a VolumeSeekBar. inflate creates the tree and passes it to
 * bind, which finds each child by ID in declaration order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first absent ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

/** View binding for the activity_nvr_network_speaker_detail layout. */
public final class ActivityNvrNetworkSpeakerDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final VolumeSeekBar volumeSeekBar;

    @NonNull
    public final TextView volumeValueText;

    /**
     * Private; reached only from bind once all eight views have been found, so no field of a
     * binding is ever null.
     */
    private ActivityNvrNetworkSpeakerDetailBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView titleText, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull TextView fourthText, @NonNull VolumeSeekBar volumeSeekBar, @NonNull TextView volumeValueText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthText = fourthText;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeValueText = volumeValueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNvrNetworkSpeakerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNvrNetworkSpeakerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attachToParent false so the parent only provides layout
        // parameters; the manual addView below requires a non-null parent when attaching is
        // requested.
        View root = inflater.inflate(R.layout.activity_nvr_network_speaker_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNvrNetworkSpeakerDetailBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up so the code after the labelled block can name the missing
        // view.
        int id;
        missingId: {
            id = R.id.title_bar;
            // The generic lookup result is cast to TitleBar at assignment, so a different view
            // class under this ID throws ClassCastException rather than breaking out.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.volume_seek_bar;
            // Same lookup for the custom VolumeSeekBar; a plain view with this ID would fail the
            // cast here instead of reporting a missing ID.
            VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = R.id.volume_value_text;
            TextView volumeValueText = ViewBindings.findChildViewById(rootView, id);
            if (volumeValueText == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded; the root cast requires the layout's top
            // element to be a LinearLayout.
            return new ActivityNvrNetworkSpeakerDetailBinding((LinearLayout) rootView, titleBar, titleText, firstIcon, secondIcon, thirdIcon, fourthText, volumeSeekBar, volumeValueText);
        }
        // Example: if third_icon is absent, id holds R.id.third_icon after the break, and the
        // thrown message names that resource as package:id/third_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
