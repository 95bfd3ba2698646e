/*
 * Binds the fragment_message_list_v2 layout: a LinearLayout root with a FrameLayout player area, a
 * RecyclerView message list and four ImageViews for select, delete, download and collect. Both
 * inflate paths end in bind, which requires all six children and throws naming the first one
 * absent. The field names drop the message_ prefix of their ids, so playerLayout maps to
 * message_player_layout and selectIv to message_select_iv.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the fragment_message_list_v2 layout (the message tab: player, list, bottom tools). */
public final class FragmentMessageListV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout playerLayout;

    @NonNull
    public final RecyclerView messageListRv;

    @NonNull
    public final ImageView selectIv;

    @NonNull
    public final ImageView deleteIv;

    @NonNull
    public final ImageView downloadIv;

    @NonNull
    public final ImageView collectIv;

    private FragmentMessageListV2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout playerLayout,
            @NonNull RecyclerView messageListRv, @NonNull ImageView selectIv, @NonNull ImageView deleteIv,
            @NonNull ImageView downloadIv, @NonNull ImageView collectIv) {
        this.rootView = rootView;
        this.playerLayout = playerLayout;
        this.messageListRv = messageListRv;
        this.selectIv = selectIv;
        this.deleteIv = deleteIv;
        this.downloadIv = downloadIv;
        this.collectIv = collectIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessageListV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached so the parent's layout params are still computed, then
     * attached here only on request; parent must not be null in that case.
     */
    @NonNull
    public static FragmentMessageListV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_message_list_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessageListV2Binding bind(@NonNull View rootView) {
        // id records the lookup in progress. For a layout that has the player and the list but no
        // message_delete_iv, the block is left with id = R.id.message_delete_iv, so the message
        // names that id, and the download and collect icons are never searched.
        int id;
        missingId: {
            id = R.id.message_player_layout;
            // The typed local decides the cast: a view with this id that is not a FrameLayout
            // throws ClassCastException rather than the missing-view error.
            FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
            if (playerLayout == null) {
                break missingId;
            }

            id = R.id.message_list_rv;
            RecyclerView messageListRv = ViewBindings.findChildViewById(rootView, id);
            if (messageListRv == null) {
                break missingId;
            }

            id = R.id.message_select_iv;
            ImageView selectIv = ViewBindings.findChildViewById(rootView, id);
            if (selectIv == null) {
                break missingId;
            }

            id = R.id.message_delete_iv;
            ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
            if (deleteIv == null) {
                break missingId;
            }

            id = R.id.message_download_iv;
            ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
            if (downloadIv == null) {
                break missingId;
            }

            id = R.id.message_collect_iv;
            ImageView collectIv = ViewBindings.findChildViewById(rootView, id);
            if (collectIv == null) {
                break missingId;
            }

            // All six views were found; the root is cast to LinearLayout, and a different root
            // type throws ClassCastException here.
            return new FragmentMessageListV2Binding((LinearLayout) rootView, playerLayout, messageListRv, selectIv,
                    deleteIv, downloadIv, collectIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
