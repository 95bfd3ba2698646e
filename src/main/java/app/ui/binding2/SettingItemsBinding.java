/*
 * Binds the setting_items layout: a LinearLayout root, three setting item views, and two
 * LinearLayout containers, each paired with a TextView. inflate builds the view tree and passes
 * its root to bind. bind searches for all seven views by ID in a fixed order and builds the
 * binding only if each one exists; otherwise it throws with the name of the first ID it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 设置项列表的布局绑定。<br>
 * View binding for a layout of setting items.
 */
public final class SettingItemsBinding implements ViewBinding {
    /**
     * 根布局。<br>
     * Root layout.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SettingItemView first;

    @NonNull
    public final SettingItemView second;

    /**
     * bind requires both this container and the third text but does not check that the text is
     * nested inside it. Any descendant of the root with the matching ID is accepted.
     */
    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final TextView third;

    @NonNull
    public final SettingItemView fourth;

    @NonNull
    public final LinearLayout fifthLayout;

    @NonNull
    public final TextView fifth;

    /**
     * Stores the views unchecked. Callers that skip bind must supply non-null views themselves.
     */
    public SettingItemsBinding(@NonNull LinearLayout root,
            @NonNull SettingItemView first,
            @NonNull SettingItemView second,
            @NonNull LinearLayout thirdLayout,
            @NonNull TextView third,
            @NonNull SettingItemView fourth,
            @NonNull LinearLayout fifthLayout,
            @NonNull TextView fifth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.thirdLayout = thirdLayout;
        this.third = third;
        this.fourth = fourth;
        this.fifthLayout = fifthLayout;
        this.fifth = fifth;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    /**
     * Returns the same root as getRootLayout, typed as View for the ViewBinding interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(32156);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(32156);
        return layout;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it
     * directly. Inflation itself never attaches, so the returned root is the layout's own
     * LinearLayout.
     */
    @NonNull
    public static SettingItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(32113);
        View root = inflater.inflate(LayoutIds.setting_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemsBinding binding = bind(root);
        MethodTrace.exit(32113);
        return binding;
    }

    /**
     * The lookup order is first, second, third container, third text, fourth, fifth container,
     * fifth text. id holds the ID of the lookup in progress, so on failure it names the first
     * missing view. Example: without the fourth item, the message carries the setting_items_fourth
     * ID.
     */
    @NonNull
    public static SettingItemsBinding bind(@NonNull View view) {
        MethodTrace.enter(32151);
        int id = ViewIds.setting_items_first;
        SettingItemView first = ViewBindings.findChildViewById(view, id);
        if (first != null) {
            id = ViewIds.setting_items_second;
            SettingItemView second = ViewBindings.findChildViewById(view, id);
            if (second != null) {
                id = ViewIds.setting_items_third_layout;
                LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
                if (thirdLayout != null) {
                    id = ViewIds.setting_items_third;
                    TextView third = ViewBindings.findChildViewById(view, id);
                    if (third != null) {
                        id = ViewIds.setting_items_fourth;
                        SettingItemView fourth = ViewBindings.findChildViewById(view, id);
                        if (fourth != null) {
                            id = ViewIds.setting_items_fifth_layout;
                            LinearLayout fifthLayout = ViewBindings.findChildViewById(view, id);
                            if (fifthLayout != null) {
                                id = ViewIds.setting_items_fifth;
                                TextView fifth = ViewBindings.findChildViewById(view, id);
                                if (fifth != null) {
                                    // The root is cast only after all seven lookups succeed, so a
                                    // root that is not a LinearLayout throws ClassCastException
                                    // here.
                                    SettingItemsBinding binding = new SettingItemsBinding((LinearLayout) view, first, second, thirdLayout, third, fourth, fifthLayout, fifth);
                                    MethodTrace.exit(32151);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing ID to a resource name for the message. An ID unknown to the
        // resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(32151);
        throw exception;
    }
}
