/*
 * Holds the swipe refresh layout, recycler view, action text, empty image and message text of
 * title_refresh_rv_layout, under a LinearLayout root. Callers get a binding either from inflate,
 * which inflates, optionally attaches and delegates to bind, or from bind directly on an existing
 * view. bind checks the five children in a fixed order and throws on the first absent one, so a
 * returned binding never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the title_refresh_rv_layout layout. */
public final class TitleRefreshRvLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final TextView messageText;

    private TitleRefreshRvLayoutBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull TextView actionText, @NonNull ImageView emptyImage, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.actionText = actionText;
        this.emptyImage = emptyImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleRefreshRvLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleRefreshRvLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so the inflater returns the layout's own root rather than the
        // parent. The addView below attaches it when asked, and a null parent in that case throws.
        View root = inflater.inflate(R.layout.title_refresh_rv_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleRefreshRvLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for every missing view: break jumps past the
        // constructor to the code that reports id.
        missingId: {
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.empty_image;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Argument order follows the constructor's field order. Swapping actionText and
            // messageText would still compile but bind the wrong views, since both are TextViews.
            return new TitleRefreshRvLayoutBinding((LinearLayout) rootView, refreshLayout, recyclerView, actionText, emptyImage, messageText);
        }
        // For example, if refresh_layout exists but recycler_view does not, id holds
        // recycler_view's id and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
