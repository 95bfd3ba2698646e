package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.view.SettingItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for the profile layout: three setting items, a name text and a round avatar image under
 * a LinearLayout root.
 */
public final class ProfileBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingItemView itemOne;

    public final SettingItemView itemTwo;

    public final SettingItemView itemThree;

    public final TextView nameText;

    public final RoundImageView avatarImage;

    public ProfileBinding(LinearLayout rootView, SettingItemView itemOne, SettingItemView itemTwo,
            SettingItemView itemThree, TextView nameText, RoundImageView avatarImage) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85243);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(85243);
        return linearLayout;
    }

    /**
     * attachToParent true needs a non-null parent. Binding always searches the inflated root, so
     * attaching does not change which views are found.
     */
    public static ProfileBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(85233);
        View root = inflater.inflate(ResourceIds2.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ProfileBinding bind = bind(root);
        MethodTrace.exit(85233);
        return bind;
    }

    /**
     * Finds the five children in declaration order and throws a NullPointerException naming the
     * first missing id. Any view whose class differs from its cast throws ClassCastException
     * instead.
     */
    public static ProfileBinding bind(View rootView) {
        MethodTrace.enter(85240);
        int id = ViewIds.profile_item_one;
        SettingItemView itemOne = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (itemOne != null) {
            id = ViewIds.profile_item_two;
            SettingItemView itemTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (itemTwo != null) {
                id = ViewIds.profile_item_three;
                SettingItemView itemThree = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                if (itemThree != null) {
                    id = ViewIds.profile_name_text;
                    TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        id = ViewIds.profile_avatar_image;
                        // The avatar must be a RoundImageView; a plain ImageView with this id
                        // fails the cast.
                        RoundImageView avatarImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
                        if (avatarImage != null) {
                            // Only reached after all five lookups succeed.
                            ProfileBinding profileBinding = new ProfileBinding((LinearLayout) rootView, itemOne, itemTwo, itemThree, nameText, avatarImage);
                            MethodTrace.exit(85240);
                            return profileBinding;
                        }
                    }
                }
            }
        }
        // Because id tracks the last lookup, a missing avatar reports profile_avatar_image even
        // though earlier ids succeeded.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(85240);
        throw nullPointerException;
    }
}
