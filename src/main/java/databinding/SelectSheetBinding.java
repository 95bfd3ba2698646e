/*
 * Binds the select_sheet layout to a LinearLayout root and twelve typed descendants. Both inflate
 * overloads end in bind, which looks up each ID in a fixed order and builds the binding only when
 * all twelve exist. Every field is final, so a binding always refers to the tree it was made from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the select_sheet layout. */
public final class SelectSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the custom TitleBar, so bind accepts the view_title view only if it is that type;
     * any other type throws ClassCastException.
     */
    @NonNull
    public final TitleBar viewTitle;

    @NonNull
    public final LinearLayout layoutSheetHeader;

    @NonNull
    public final TextView tvMaxSheet;

    @NonNull
    public final TextView tvAddSheet;

    @NonNull
    public final RecyclerView rvSelectSheet;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final ImageView loadingIcon;

    @NonNull
    public final ImageView imgLoadFail;

    @NonNull
    public final Button btnReconnect;

    @NonNull
    public final LinearLayout talkContainer;

    /**
     * Typed as ProgressBar, so code using this field gets ProgressBar methods; a view of another
     * type under this ID makes bind throw ClassCastException.
     */
    @NonNull
    public final ProgressBar capacityProgressButton;

    @NonNull
    public final ImageView capacityProgressImage;

    /**
     * Private; only bind calls it, and only after all twelve lookups succeed, so no argument is
     * null.
     */
    private SelectSheetBinding(@NonNull LinearLayout rootView, @NonNull TitleBar viewTitle, @NonNull LinearLayout layoutSheetHeader, @NonNull TextView tvMaxSheet, @NonNull TextView tvAddSheet, @NonNull RecyclerView rvSelectSheet, @NonNull LinearLayout layoutEmpty, @NonNull ImageView loadingIcon, @NonNull ImageView imgLoadFail, @NonNull Button btnReconnect, @NonNull LinearLayout talkContainer, @NonNull ProgressBar capacityProgressButton, @NonNull ImageView capacityProgressImage) {
        this.rootView = rootView;
        this.viewTitle = viewTitle;
        this.layoutSheetHeader = layoutSheetHeader;
        this.tvMaxSheet = tvMaxSheet;
        this.tvAddSheet = tvAddSheet;
        this.rvSelectSheet = rvSelectSheet;
        this.layoutEmpty = layoutEmpty;
        this.loadingIcon = loadingIcon;
        this.imgLoadFail = imgLoadFail;
        this.btnReconnect = btnReconnect;
        this.talkContainer = talkContainer;
        this.capacityProgressButton = capacityProgressButton;
        this.capacityProgressImage = capacityProgressImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the LinearLayout root and not the
        // parent.
        View root = inflater.inflate(R.layout.select_sheet, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectSheetBinding bind(@NonNull View rootView) {
        // Holds the last ID attempted; it is read only after a break.
        int id;
        // Lookups run in declaration order. For example, if only btn_reconnect and
        // capacity_progress_image are absent, the break at btn_reconnect fires first and the
        // message names btn_reconnect.
        missingId: {
            id = R.id.view_title;
            TitleBar viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            id = R.id.layout_sheet_header;
            LinearLayout layoutSheetHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutSheetHeader == null) {
                break missingId;
            }

            id = R.id.tv_max_sheet;
            TextView tvMaxSheet = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxSheet == null) {
                break missingId;
            }

            id = R.id.tv_add_sheet;
            TextView tvAddSheet = ViewBindings.findChildViewById(rootView, id);
            if (tvAddSheet == null) {
                break missingId;
            }

            id = R.id.rv_select_sheet;
            RecyclerView rvSelectSheet = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectSheet == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.loading_icon;
            ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.img_load_fail;
            ImageView imgLoadFail = ViewBindings.findChildViewById(rootView, id);
            if (imgLoadFail == null) {
                break missingId;
            }

            id = R.id.btn_reconnect;
            Button btnReconnect = ViewBindings.findChildViewById(rootView, id);
            if (btnReconnect == null) {
                break missingId;
            }

            id = R.id.talk_container;
            LinearLayout talkContainer = ViewBindings.findChildViewById(rootView, id);
            if (talkContainer == null) {
                break missingId;
            }

            id = R.id.capacity_progress_button;
            ProgressBar capacityProgressButton = ViewBindings.findChildViewById(rootView, id);
            if (capacityProgressButton == null) {
                break missingId;
            }

            id = R.id.capacity_progress_image;
            ImageView capacityProgressImage = ViewBindings.findChildViewById(rootView, id);
            if (capacityProgressImage == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast throws ClassCastException
            // for a root that is not a LinearLayout.
            return new SelectSheetBinding((LinearLayout) rootView, viewTitle, layoutSheetHeader, tvMaxSheet, tvAddSheet, rvSelectSheet, layoutEmpty, loadingIcon, imgLoadFail, btnReconnect, talkContainer, capacityProgressButton, capacityProgressImage);
        }
        // Converts the numeric ID into its resource name so the message identifies which view was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
