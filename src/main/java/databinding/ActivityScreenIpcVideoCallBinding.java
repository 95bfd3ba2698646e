/*
 * Binds the activity_screen_ipc_video_call layout: a LinearLayout root with two TextViews and
 * three ImageViews exposed as public final fields. inflate creates the view tree and passes it to
 * bind, which resolves the five children by ID in a fixed order. All must exist; the first missing
 * one stops the lookups and produces a NullPointerException carrying its resource name.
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

/** View binding for the activity_screen_ipc_video_call layout (ScreenIPCVideoCallActivity). */
public final class ActivityScreenIpcVideoCallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView incomingCallHintView;

    @NonNull
    public final TextView callDurationTextView;

    @NonNull
    public final ImageView answerButton;

    @NonNull
    public final ImageView microphoneButton;

    @NonNull
    public final ImageView hangUpButton;

    /**
     * Private; the only call is at the end of bind, after all five lookups have returned non-null.
     */
    private ActivityScreenIpcVideoCallBinding(@NonNull LinearLayout rootView, @NonNull TextView incomingCallHintView, @NonNull TextView callDurationTextView, @NonNull ImageView answerButton, @NonNull ImageView microphoneButton, @NonNull ImageView hangUpButton) {
        this.rootView = rootView;
        this.incomingCallHintView = incomingCallHintView;
        this.callDurationTextView = callDurationTextView;
        this.answerButton = answerButton;
        this.microphoneButton = microphoneButton;
        this.hangUpButton = hangUpButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScreenIpcVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScreenIpcVideoCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding manually lets the root take its layout parameters from
        // parent while leaving attachment to the flag; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_screen_ipc_video_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScreenIpcVideoCallBinding bind(@NonNull View rootView) {
        // Set before each lookup so its value after a break identifies the view that failed.
        int id;
        missingId: {
            id = R.id.incoming_call_hint_view;
            // Returns null when no view below the root has this ID; a view of another class under
            // the ID throws ClassCastException on assignment.
            TextView incomingCallHintView = ViewBindings.findChildViewById(rootView, id);
            if (incomingCallHintView == null) {
                break missingId;
            }

            id = R.id.call_duration_text_view;
            TextView callDurationTextView = ViewBindings.findChildViewById(rootView, id);
            if (callDurationTextView == null) {
                break missingId;
            }

            id = R.id.answer_button;
            ImageView answerButton = ViewBindings.findChildViewById(rootView, id);
            if (answerButton == null) {
                break missingId;
            }

            id = R.id.microphone_button;
            ImageView microphoneButton = ViewBindings.findChildViewById(rootView, id);
            if (microphoneButton == null) {
                break missingId;
            }

            id = R.id.hang_up_button;
            ImageView hangUpButton = ViewBindings.findChildViewById(rootView, id);
            if (hangUpButton == null) {
                break missingId;
            }

            // Reached only if all five views were found; the root must be a LinearLayout or the
            // cast throws.
            return new ActivityScreenIpcVideoCallBinding((LinearLayout) rootView, incomingCallHintView, callDurationTextView, answerButton, microphoneButton, hangUpButton);
        }
        // Example: with answer_button missing, the first two lookups succeed, the third breaks
        // with id = R.id.answer_button, and the message names package:id/answer_button; later
        // views are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
