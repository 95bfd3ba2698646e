package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/** View binding for the paid_service layout. */
public final class PaidServiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemView cloudStorageItem;

    @NonNull
    public final SettingItemView aiAnalysisItem;

    @NonNull
    public final SettingItemView messageItem;

    @NonNull
    public final SettingItemView flowCardItem;

    private PaidServiceBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView cloudStorageItem, @NonNull SettingItemView aiAnalysisItem, @NonNull SettingItemView messageItem, @NonNull SettingItemView flowCardItem) {
        this.rootView = rootView;
        this.cloudStorageItem = cloudStorageItem;
        this.aiAnalysisItem = aiAnalysisItem;
        this.messageItem = messageItem;
        this.flowCardItem = flowCardItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaidServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaidServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.paid_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaidServiceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cloud_storage_item;
            SettingItemView cloudStorageItem = ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageItem == null) {
                break missingId;
            }

            id = R.id.ai_analysis_item;
            SettingItemView aiAnalysisItem = ViewBindings.findChildViewById(rootView, id);
            if (aiAnalysisItem == null) {
                break missingId;
            }

            id = R.id.message_item;
            SettingItemView messageItem = ViewBindings.findChildViewById(rootView, id);
            if (messageItem == null) {
                break missingId;
            }

            id = R.id.flow_card_item;
            SettingItemView flowCardItem = ViewBindings.findChildViewById(rootView, id);
            if (flowCardItem == null) {
                break missingId;
            }

            return new PaidServiceBinding((LinearLayout) rootView, cloudStorageItem, aiAnalysisItem, messageItem, flowCardItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
