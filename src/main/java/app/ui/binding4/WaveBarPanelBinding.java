/*
 * Wraps a wave_bar_panel tree: its root LinearLayout plus thirteen child views located by id,
 * including two custom WaveBarView instances. Both inflate overloads end in bind, which walks the
 * ids in a fixed order and stops at the first missing one, so a built instance never holds a null
 * field. Callers read the public final fields directly and set them up after binding.
 */
package app.ui.binding4;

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
import com.jaltatia.uifoundation.view.WaveBarView;

/** View binding for the wave_bar_panel layout. The detail page's speaker card (DevicePreviewSpeakerPlayFragment): the play row (execute icon, elapsed time, the task and Bluetooth wave bars), the task's name, type and duration, the mode text with the speaker icon and the volume icon, and the timed task row at the bottom. */
public final class WaveBarPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView leftText;
    /**
     * waveBar and secondWaveBar share the WaveBarView type, so only their ids in bind tell them
     * apart; the constructor cannot detect the two being swapped.
     */
    @NonNull
    public final WaveBarView waveBar;
    @NonNull
    public final WaveBarView secondWaveBar;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final TextView bottomText;

    /**
     * Reached only from bind, and only once all thirteen views have been found.
     */
    private WaveBarPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftPanel, @NonNull ImageView leftIcon, @NonNull TextView leftText, @NonNull WaveBarView waveBar, @NonNull WaveBarView secondWaveBar, @NonNull LinearLayout rightPanel, @NonNull TextView titleText, @NonNull TextView valueText, @NonNull TextView rightText, @NonNull ImageView iconView, @NonNull ImageView actionIcon, @NonNull LinearLayout bottomPanel, @NonNull TextView bottomText) {
        this.rootView = rootView;
        this.leftPanel = leftPanel;
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.waveBar = waveBar;
        this.secondWaveBar = secondWaveBar;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.valueText = valueText;
        this.rightText = rightText;
        this.iconView = iconView;
        this.actionIcon = actionIcon;
        this.bottomPanel = bottomPanel;
        this.bottomText = bottomText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with a null parent, so the root gets no container layout params.
     */
    @NonNull
    public static WaveBarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true with a null parent fails in addView. The layout is inflated
     * detached and then added manually, so the parent still supplies layout params and bind
     * receives the inflated root itself rather than the parent.
     */
    @NonNull
    public static WaveBarPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wave_bar_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id, so the labeled break leaves id naming the view that was not
     * found. For example, if rightPanel is absent, the message names rightPanel, and the titleText
     * and later lookups are skipped.
     */
    @NonNull
    public static WaveBarPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.leftPanel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.leftText;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            // The lookups use ViewBindings.findChildViewById, which searches below rootView, so
            // the root's own id never matches here.
            id = R.id.waveBar;
            WaveBarView waveBar = ViewBindings.findChildViewById(rootView, id);
            if (waveBar == null) {
                break missingId;
            }

            id = R.id.secondWaveBar;
            WaveBarView secondWaveBar = ViewBindings.findChildViewById(rootView, id);
            if (secondWaveBar == null) {
                break missingId;
            }

            id = R.id.rightPanel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.rightText;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            // iconView and actionIcon are separate ImageView ids; the constructor takes them in
            // this order.
            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.actionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.bottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.bottomText;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only at this point; a wrong root type throws
            // ClassCastException after all lookups pass.
            return new WaveBarPanelBinding((LinearLayout) rootView, leftPanel, leftIcon, leftText, waveBar, secondWaveBar, rightPanel, titleText, valueText, rightText, iconView, actionIcon, bottomPanel, bottomText);
        }
        // The resource name gives the full package:type/name, which makes the NullPointerException
        // message point at the exact missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
