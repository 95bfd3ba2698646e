/*
 * Binds a settings screen whose root is a NestedScrollView. inflate builds the tree and calls
 * bind, which looks up ten child views by ID: four SettingItemViews, three LinearLayout sections,
 * two titles and an avatar image. It passes them with the root to the constructor. Every child is
 * required, and bind checks them in a fixed order and stops at the first missing one with a
 * NullPointerException naming its ID. No field can be null after a successful bind, and getRoot
 * returns the stored root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsScrollBinding implements ViewBinding {

    /**
     * The same object as the view passed to bind; every child field below was found by an ID
     * lookup under it.
     */
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final SettingItemView item1;

    @NonNull
    public final LinearLayout section1;

    @NonNull
    public final SettingItemView item2;

    @NonNull
    public final SettingItemView item3;

    @NonNull
    public final SettingItemView item4;

    @NonNull
    public final LinearLayout section2;

    @NonNull
    public final LinearLayout section3;

    @NonNull
    public final TextView title1;

    @NonNull
    public final TextView title2;

    @NonNull
    public final ImageView avatar;

    /**
     * Only assigns fields. The non-null contract is kept by bind, which reaches this call only
     * after all ten lookups succeed.
     */
    public SettingsScrollBinding(@NonNull NestedScrollView rootView,
        @NonNull SettingItemView item1, @NonNull LinearLayout section1,
        @NonNull SettingItemView item2, @NonNull SettingItemView item3,
        @NonNull SettingItemView item4, @NonNull LinearLayout section2,
        @NonNull LinearLayout section3, @NonNull TextView title1, @NonNull TextView title2,
        @NonNull ImageView avatar) {
        this.root = rootView;
        this.item1 = item1;
        this.section1 = section1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.section2 = section2;
        this.section3 = section3;
        this.title1 = title1;
        this.title2 = title2;
        this.avatar = avatar;
    }

    @NonNull
    public NestedScrollView getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit share the same number and wrap the call to getRootView, as in the other
        // methods here.
        MethodTrace.enter(84721);
        NestedScrollView view = getRootView();
        MethodTrace.exit(84721);
        return view;
    }

    @NonNull
    public static SettingsScrollBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84717);
        // With attachToRoot false, the inflater uses parent only for layout params. Attaching
        // happens below through addView, which fails on a null parent.
        View root = inflater.inflate(LayoutIds.settingsScrollNested, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsScrollBinding binding = bind(root);
        MethodTrace.exit(84717);
        return binding;
    }

    @NonNull
    public static SettingsScrollBinding bind(@NonNull View rootView) {
        MethodTrace.enter(84719);
        int id;
        // id holds the ID of the lookup in progress, so a break leaves it naming the missing view.
        // The order is item1, section1, item2, item3, item4, section2, section3, title1, title2,
        // avatar. Example: if section2 and avatar are both absent, bind stops at section2 and the
        // later lookups never run.
        missingId: {
            id = ViewIds.item1;
            SettingItemView item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }

            id = ViewIds.section1;
            LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
            if (section1 == null) {
                break missingId;
            }

            id = ViewIds.item2;
            SettingItemView item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }

            id = ViewIds.item3;
            SettingItemView item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break missingId;
            }

            id = ViewIds.item4;
            SettingItemView item4 = ViewBindings.findChildViewById(rootView, id);
            if (item4 == null) {
                break missingId;
            }

            id = ViewIds.section2;
            LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) {
                break missingId;
            }

            id = ViewIds.section3;
            LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
            if (section3 == null) {
                break missingId;
            }

            id = ViewIds.title1;
            TextView title1 = ViewBindings.findChildViewById(rootView, id);
            if (title1 == null) {
                break missingId;
            }

            id = ViewIds.title2;
            TextView title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            id = ViewIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // The root must be a NestedScrollView; another root type throws ClassCastException
            // here, after all ten lookups have succeeded.
            SettingsScrollBinding binding = new SettingsScrollBinding((NestedScrollView) rootView, item1, section1,
                item2, item3, item4, section2, section3, title1, title2, avatar);
            MethodTrace.exit(84719);
            return binding;
        }
        // Reached only through a break. getResourceName turns the id into its resource name, so
        // the message names the view rather than a number, and exit is traced before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84719);
        throw exception;
    }
}
