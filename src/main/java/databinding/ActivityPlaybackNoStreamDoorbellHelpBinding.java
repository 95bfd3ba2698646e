/*
 * Binds the activity_playback_no_stream_doorbell_help layout: a LinearLayout root with a TitleBar
 * and two TextViews. inflate builds the tree; bind looks up the three children in order and
 * returns a binding only when all exist, otherwise throwing a NullPointerException naming the
 * first missing ID.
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
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the activity_playback_no_stream_doorbell_help layout. */
public final class ActivityPlaybackNoStreamDoorbellHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tipDetailTextView;

    @NonNull
    public final TextView contactTextView;

    /**
     * Private; bind is the only caller and invokes it only with three non-null views.
     */
    private ActivityPlaybackNoStreamDoorbellHelpBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView tipDetailTextView, @NonNull TextView contactTextView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tipDetailTextView = tipDetailTextView;
        this.contactTextView = contactTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlaybackNoStreamDoorbellHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlaybackNoStreamDoorbellHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False here keeps the inflater from attaching; the parent still supplies layout
        // parameters, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_playback_no_stream_doorbell_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlaybackNoStreamDoorbellHelpBinding bind(@NonNull View rootView) {
        // Survives the break so the failure path knows which lookup returned null.
        int id;
        // A break from any of the three checks jumps straight to the throw; success leaves the
        // block through its return.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tip_detail_text_view;
            TextView tipDetailTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipDetailTextView == null) {
                break missingId;
            }

            id = R.id.contact_text_view;
            TextView contactTextView = ViewBindings.findChildViewById(rootView, id);
            if (contactTextView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root, else ClassCastException.
            return new ActivityPlaybackNoStreamDoorbellHelpBinding((LinearLayout) rootView, titleBar, tipDetailTextView, contactTextView);
        }
        // Example: if contact_text_view is missing, the first two lookups pass, id equals
        // R.id.contact_text_view, and the message names package:id/contact_text_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
