/*
 * Holds the switch, guide image and low power tip of the setting_video_msg layout. inflate builds
 * the view tree and hands it to bind, which looks up each required child by id in a fixed order.
 * If one is absent, it throws and names the first missing view. The low power tip is an included
 * layout, so it is wrapped by its own LowPowerTipBinding rather than stored as a bare view.
 */
package databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.AnimationSwitch;

/**
 * View binding for the video message screen (SettingVideoMsgFragment): its switch, the guide
 * animation it loads and the low power tip.
 */
public final class SettingVideoMsgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AnimationSwitch audioSwitch;
    @NonNull
    public final ImageView guideImage;
    /**
     * Sub-binding over the included tip layout, built in bind from the view found under the id
     * low_power_tip.
     */
    @NonNull
    public final LowPowerTipBinding lowPowerTip;

    private SettingVideoMsgBinding(@NonNull LinearLayout rootView, @NonNull AnimationSwitch audioSwitch, @NonNull ImageView guideImage,
            @NonNull LowPowerTipBinding lowPowerTip) {
        this.rootView = rootView;
        this.audioSwitch = audioSwitch;
        this.guideImage = guideImage;
        this.lowPowerTip = lowPowerTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingVideoMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_video_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingVideoMsgBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. When a lookup returns null and breaks out of the
        // block, id still holds the missing view's id, which is turned into its resource name for
        // the message.
        missingId: {
            id = R.id.audio_switch;
            AnimationSwitch audioSwitch = ViewBindings.findChildViewById(rootView, id);
            if (audioSwitch == null) {
                break missingId;
            }
            id = R.id.guide_image;
            ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
            if (guideImage == null) {
                break missingId;
            }
            id = R.id.low_power_tip;
            View lowPowerTip = ViewBindings.findChildViewById(rootView, id);
            if (lowPowerTip == null) {
                break missingId;
            }
            // Reached only once all three views are found; the tip view becomes the root handed to
            // its own binding.
            LowPowerTipBinding binding_lowPowerTip = LowPowerTipBinding.bind(lowPowerTip);
            return new SettingVideoMsgBinding((LinearLayout) rootView, audioSwitch, guideImage, binding_lowPowerTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
