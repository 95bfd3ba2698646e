/*
 * Binds the people-visit settings layout. inflate builds it under the parent and leaves attaching
 * to the flag. bind then finds eight required views under the root in a fixed order and wraps them
 * with the root LinearLayout. Several field names differ from their ids, so the id each field
 * comes from is noted on the field. A missing view stops the lookups at once and throws a
 * NullPointerException naming that id.
 */
package ui.binding2;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for the doorbell's people-visit settings (SettingDoorBellPeopleVisitFragment): the
 * people-visit, stranger-alarm and visit-notify switch rows (ids pt_sw, st_sw, vn_sw, which its
 * click handler tells apart), the two push-plan rows (pet_plan_item: plan page 3, de_plan_item: plan
 * page 4), the visitor filter row (de_record_local_item) and the two section titles it hides with
 * people visit off.
 */
public final class FragmentSettingDoorbellPeopleVisitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Comes from pt_sw, not from an id named after the field.
     */
    @NonNull
    public final SettingItemView visitSwv;
    @NonNull
    public final TextView stType;
    /**
     * Comes from st_sw, and strangerAlarmPushPlanSwv below comes from pet_plan_item.
     */
    @NonNull
    public final SettingItemView strangerAlarmTimeSwv;
    @NonNull
    public final SettingItemView strangerAlarmPushPlanSwv;
    @NonNull
    public final TextView vnState;
    /**
     * Comes from vn_sw, and visitNotifyPushPlanSwv below comes from de_plan_item.
     */
    @NonNull
    public final SettingItemView visitNotifyStateVnv;
    @NonNull
    public final SettingItemView visitNotifyPushPlanSwv;
    /**
     * Comes from de_record_local_item.
     */
    @NonNull
    public final SettingItemView visitNotifyFilterSwv;

    /**
     * Private, so instances come only from bind, after each view has passed its null check.
     */
    private FragmentSettingDoorbellPeopleVisitBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView visitSwv, @NonNull TextView stType, @NonNull SettingItemView strangerAlarmTimeSwv, @NonNull SettingItemView strangerAlarmPushPlanSwv, @NonNull TextView vnState, @NonNull SettingItemView visitNotifyStateVnv, @NonNull SettingItemView visitNotifyPushPlanSwv, @NonNull SettingItemView visitNotifyFilterSwv) {
        this.rootView = rootView;
        this.visitSwv = visitSwv;
        this.stType = stType;
        this.strangerAlarmTimeSwv = strangerAlarmTimeSwv;
        this.strangerAlarmPushPlanSwv = strangerAlarmPushPlanSwv;
        this.vnState = vnState;
        this.visitNotifyStateVnv = visitNotifyStateVnv;
        this.visitNotifyPushPlanSwv = visitNotifyPushPlanSwv;
        this.visitNotifyFilterSwv = visitNotifyFilterSwv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingDoorbellPeopleVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root layout params built from it; adding it
        // happens only when the flag is set, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_setting_doorbell_people_visit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingDoorbellPeopleVisitBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, skipping the return, with id still holding
        // the id just tried.
        missingId: {
            id = R.id.pt_sw;
            // findChildViewById searches the root's descendants, not the root itself; if an id
            // repeats, the first view found with it is the one bound.
            SettingItemView visitSwv = ViewBindings.findChildViewById(rootView, id);
            if (visitSwv == null) {
                break missingId;
            }
            id = R.id.st_type;
            TextView stType = ViewBindings.findChildViewById(rootView, id);
            if (stType == null) {
                break missingId;
            }
            id = R.id.st_sw;
            SettingItemView strangerAlarmTimeSwv = ViewBindings.findChildViewById(rootView, id);
            if (strangerAlarmTimeSwv == null) {
                break missingId;
            }
            id = R.id.pet_plan_item;
            SettingItemView strangerAlarmPushPlanSwv = ViewBindings.findChildViewById(rootView, id);
            if (strangerAlarmPushPlanSwv == null) {
                break missingId;
            }
            id = R.id.vn_state;
            TextView vnState = ViewBindings.findChildViewById(rootView, id);
            if (vnState == null) {
                break missingId;
            }
            id = R.id.vn_sw;
            SettingItemView visitNotifyStateVnv = ViewBindings.findChildViewById(rootView, id);
            if (visitNotifyStateVnv == null) {
                break missingId;
            }
            id = R.id.de_plan_item;
            SettingItemView visitNotifyPushPlanSwv = ViewBindings.findChildViewById(rootView, id);
            if (visitNotifyPushPlanSwv == null) {
                break missingId;
            }
            id = R.id.de_record_local_item;
            SettingItemView visitNotifyFilterSwv = ViewBindings.findChildViewById(rootView, id);
            if (visitNotifyFilterSwv == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentSettingDoorbellPeopleVisitBinding((LinearLayout) rootView, visitSwv, stType, strangerAlarmTimeSwv, strangerAlarmPushPlanSwv, vnState, visitNotifyStateVnv, visitNotifyPushPlanSwv, visitNotifyFilterSwv);
        }
        // Example: if pt_sw and st_type are found but st_sw is not, id is R.id.st_sw and the
        // message ends in ':id/st_sw'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
