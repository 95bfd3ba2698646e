/*
 * Gives the lens_mask_schedule_time layout's two panels and three setting rows to the time page as
 * typed fields. inflate builds the layout and passes its root to bind. bind looks up the five
 * children in order, throws naming the first one not found, and otherwise builds the binding with
 * the root as rootLayout.
 */
package binding;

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

/**
 * Binding for the lens_mask_schedule_time layout: the lens mask schedule's time page
 * (SettingDeviceLensMaskScheduleTimeFragment). A LinearLayout root holds the left and right panels,
 * the start and end time rows and the repeat-days row.
 */
public final class LensMaskScheduleTimeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final SettingItemView startTimeItem;
    @NonNull
    public final SettingItemView endTimeItem;
    @NonNull
    public final SettingItemView repeatDaysItem;

    /**
     * The constructor is public, so a binding can also be made from views the caller already
     * holds; built that way, no lookup checks them beyond the non-null annotations.
     */
    public LensMaskScheduleTimeBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel, @NonNull SettingItemView startTimeItem,
            @NonNull SettingItemView endTimeItem, @NonNull SettingItemView repeatDaysItem) {
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.startTimeItem = startTimeItem;
        this.endTimeItem = endTimeItem;
        this.repeatDaysItem = repeatDaysItem;
    }

    /**
     * Returns the root typed as View, though bind stores a LinearLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * The only inflate, so callers always name a parent and whether to attach. attachToRoot is
     * passed as false so the result is the layout's root; a true attachToParent adds it afterwards
     * and needs a non-null parent.
     */
    @NonNull
    public static LensMaskScheduleTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.lens_mask_schedule_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LensMaskScheduleTimeBinding bind(@NonNull View rootView) {
        // Lookups run in the order leftPanel, rightPanel, startTimeItem, endTimeItem,
        // repeatDaysItem, with id updated before each, so a missing endTimeItem makes the message
        // carry R.id.endTimeItem's resource name. The root itself is not looked up; it is cast to
        // LinearLayout.
        int id = R.id.leftPanel;
        LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
        if (leftPanel != null) {
            id = R.id.rightPanel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel != null) {
                id = R.id.startTimeItem;
                SettingItemView startTimeItem = ViewBindings.findChildViewById(rootView, id);
                if (startTimeItem != null) {
                    id = R.id.endTimeItem;
                    SettingItemView endTimeItem = ViewBindings.findChildViewById(rootView, id);
                    if (endTimeItem != null) {
                        id = R.id.repeatDaysItem;
                        SettingItemView repeatDaysItem = ViewBindings.findChildViewById(rootView, id);
                        if (repeatDaysItem != null) {
                            return new LensMaskScheduleTimeBinding((LinearLayout) rootView, leftPanel, rightPanel,
                                    startTimeItem, endTimeItem, repeatDaysItem);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
