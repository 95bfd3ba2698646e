/*
 * Binds the activity_nvr_message_list layout: a LinearLayout root plus twelve required child views
 * held in public final fields. inflate builds the view tree and hands it to bind, which looks each
 * child up by ID in a fixed order and constructs the binding only when all twelve are found. If
 * any lookup fails, bind throws a NullPointerException naming the first missing ID, so every field
 * of a constructed binding is non-null.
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

/** View binding for the activity_nvr_message_list layout. */
public final class ActivityNvrMessageListBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
     * LinearLayout before storing it here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout messageNormalLayout;

    @NonNull
    public final ImageView messagePrevDayIv;

    @NonNull
    public final TextView messageDateTv;

    @NonNull
    public final TextView messageWeekdayTv;

    @NonNull
    public final ImageView messageNextDayIv;

    @NonNull
    public final LinearLayout messageFilterLayout;

    @NonNull
    public final TextView messageFilterTv;

    @NonNull
    public final TextView messageEditTv;

    @NonNull
    public final LinearLayout messageEditLayout;

    @NonNull
    public final TextView messageEditMarkReadTv;

    @NonNull
    public final TextView messageEditDeleteTv;

    @NonNull
    public final TextView messageMarkAllReadTv;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; the arguments
     * follow the same order as the lookups.
     */
    private ActivityNvrMessageListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout messageNormalLayout, @NonNull ImageView messagePrevDayIv, @NonNull TextView messageDateTv, @NonNull TextView messageWeekdayTv, @NonNull ImageView messageNextDayIv, @NonNull LinearLayout messageFilterLayout, @NonNull TextView messageFilterTv, @NonNull TextView messageEditTv, @NonNull LinearLayout messageEditLayout, @NonNull TextView messageEditMarkReadTv, @NonNull TextView messageEditDeleteTv, @NonNull TextView messageMarkAllReadTv) {
        this.rootView = rootView;
        this.messageNormalLayout = messageNormalLayout;
        this.messagePrevDayIv = messagePrevDayIv;
        this.messageDateTv = messageDateTv;
        this.messageWeekdayTv = messageWeekdayTv;
        this.messageNextDayIv = messageNextDayIv;
        this.messageFilterLayout = messageFilterLayout;
        this.messageFilterTv = messageFilterTv;
        this.messageEditTv = messageEditTv;
        this.messageEditLayout = messageEditLayout;
        this.messageEditMarkReadTv = messageEditMarkReadTv;
        this.messageEditDeleteTv = messageEditDeleteTv;
        this.messageMarkAllReadTv = messageMarkAllReadTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNvrMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no container to build layout parameters from, so
        // the root's layout_ attributes are not applied until it is placed in one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNvrMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the root's layout_ attributes resolve against the parent
        // without attaching it; attaching is done explicitly below and requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_nvr_message_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNvrMessageListBinding bind(@NonNull View rootView) {
        // Carries the ID of the lookup in progress out of the labelled block, so after a break it
        // still names the view that was not found.
        int id;
        // Each break skips the return at the end of the block and lands on the throw below; the
        // order of lookups decides which ID is reported when several views are absent.
        missingId: {
            id = R.id.message_normal_layout;
            // findChildViewById searches the views below rootView and returns null when none
            // carries the ID; the result is cast to the declared type, so a view with this ID but
            // another class throws ClassCastException.
            LinearLayout messageNormalLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageNormalLayout == null) {
                break missingId;
            }

            id = R.id.message_prev_day_iv;
            ImageView messagePrevDayIv = ViewBindings.findChildViewById(rootView, id);
            if (messagePrevDayIv == null) {
                break missingId;
            }

            id = R.id.message_date_tv;
            TextView messageDateTv = ViewBindings.findChildViewById(rootView, id);
            if (messageDateTv == null) {
                break missingId;
            }

            id = R.id.message_weekday_tv;
            TextView messageWeekdayTv = ViewBindings.findChildViewById(rootView, id);
            if (messageWeekdayTv == null) {
                break missingId;
            }

            id = R.id.message_next_day_iv;
            ImageView messageNextDayIv = ViewBindings.findChildViewById(rootView, id);
            if (messageNextDayIv == null) {
                break missingId;
            }

            id = R.id.message_filter_layout;
            LinearLayout messageFilterLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageFilterLayout == null) {
                break missingId;
            }

            id = R.id.message_filter_tv;
            TextView messageFilterTv = ViewBindings.findChildViewById(rootView, id);
            if (messageFilterTv == null) {
                break missingId;
            }

            id = R.id.message_edit_tv;
            TextView messageEditTv = ViewBindings.findChildViewById(rootView, id);
            if (messageEditTv == null) {
                break missingId;
            }

            id = R.id.message_edit_layout;
            LinearLayout messageEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageEditLayout == null) {
                break missingId;
            }

            id = R.id.message_edit_mark_read_tv;
            TextView messageEditMarkReadTv = ViewBindings.findChildViewById(rootView, id);
            if (messageEditMarkReadTv == null) {
                break missingId;
            }

            id = R.id.message_edit_delete_tv;
            TextView messageEditDeleteTv = ViewBindings.findChildViewById(rootView, id);
            if (messageEditDeleteTv == null) {
                break missingId;
            }

            id = R.id.message_mark_all_read_tv;
            TextView messageMarkAllReadTv = ViewBindings.findChildViewById(rootView, id);
            if (messageMarkAllReadTv == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned non-null; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityNvrMessageListBinding((LinearLayout) rootView, messageNormalLayout, messagePrevDayIv, messageDateTv, messageWeekdayTv, messageNextDayIv, messageFilterLayout, messageFilterTv, messageEditTv, messageEditLayout, messageEditMarkReadTv, messageEditDeleteTv, messageMarkAllReadTv);
        }
        // Example: if message_filter_tv is absent, the first six lookups pass, id still holds
        // R.id.message_filter_tv, and the message ends in the package-qualified name
        // "…:id/message_filter_tv". The string reuses the label's name, which Java allows because
        // labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
