/*
 * Exposes six views of the fragment_smart_target_track layout as public fields. A binding is built
 * either by bind, which inflate calls after inflating, or directly through the public constructor.
 * bind checks the five children with nested ifs rather than a labeled block, but still throws
 * naming the first missing view.
 */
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

/**
 * Binding for the fragment_smart_target_track layout: the smart target track page
 * (SettingSmartTargetTrackFragment). A LinearLayout root holds the tracking switch row and the
 * parameter rows (scale, track time, back time) in their own layout.
 */
public final class FragmentSmartTargetTrackBinding implements ViewBinding {
    /**
     * Returned by getRoot; because it is public, callers can also reach the root directly.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final SettingItemView targetTrackSwitchItem;
    @NonNull
    public final LinearLayout trackParamsLayout;
    @NonNull
    public final SettingItemView trackScaleItem;
    @NonNull
    public final SettingItemView trackTimeItem;
    @NonNull
    public final SettingItemView trackBackTimeItem;

    public FragmentSmartTargetTrackBinding(@NonNull LinearLayout rootLayout, @NonNull SettingItemView targetTrackSwitchItem,
            @NonNull LinearLayout trackParamsLayout, @NonNull SettingItemView trackScaleItem,
            @NonNull SettingItemView trackTimeItem, @NonNull SettingItemView trackBackTimeItem) {
        this.rootLayout = rootLayout;
        this.targetTrackSwitchItem = targetTrackSwitchItem;
        this.trackParamsLayout = trackParamsLayout;
        this.trackScaleItem = trackScaleItem;
        this.trackTimeItem = trackTimeItem;
        this.trackBackTimeItem = trackBackTimeItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSmartTargetTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_smart_target_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmartTargetTrackBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and the nested ifs run in order, so the first null
        // leaves id pointing at the missing view. For example, if trackScaleItem is absent, id is
        // R.id.trackScaleItem when control falls through to the throw, and trackTimeItem and
        // trackBackTimeItem are never searched.
        int id = R.id.targetTrackSwitchItem;
        SettingItemView targetTrackSwitchItem = ViewBindings.findChildViewById(rootView, id);
        if (targetTrackSwitchItem != null) {
            id = R.id.trackParamsLayout;
            LinearLayout trackParamsLayout = ViewBindings.findChildViewById(rootView, id);
            if (trackParamsLayout != null) {
                id = R.id.trackScaleItem;
                SettingItemView trackScaleItem = ViewBindings.findChildViewById(rootView, id);
                if (trackScaleItem != null) {
                    id = R.id.trackTimeItem;
                    SettingItemView trackTimeItem = ViewBindings.findChildViewById(rootView, id);
                    if (trackTimeItem != null) {
                        id = R.id.trackBackTimeItem;
                        SettingItemView trackBackTimeItem = ViewBindings.findChildViewById(rootView, id);
                        if (trackBackTimeItem != null) {
                            // The innermost branch, reached only when all five lookups returned
                            // views; the root cast requires a LinearLayout.
                            return new FragmentSmartTargetTrackBinding((LinearLayout) rootView, targetTrackSwitchItem,
                                    trackParamsLayout, trackScaleItem, trackTimeItem, trackBackTimeItem);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
