/*
 * Binds the channel settings layout to typed fields so callers can reach its child views without
 * repeated lookups. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated root to bind. Both paths end in bind, which looks up each child by id
 * under the root and builds the instance. Eleven children may be absent and are then stored as
 * null, while dividerA, dividerB, frameContainer and imageView must exist or bind throws. The
 * static factories and getRoot each call MethodTrace.enter and MethodTrace.exit with the same
 * value around their work.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingChannelTabSelectView;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 通道视图绑定。
 */
public final class ChannelSettingBinding implements ViewBinding {
    /**
     * Fields marked Nullable hold null when the bound layout has no view with the matching id, so
     * callers must check them before use; the NonNull fields are guaranteed by bind.
     */
    @Nullable
    public final ConstraintLayout contentLayout;
    @Nullable
    public final TextView firstText;
    @Nullable
    public final TextView secondText;
    @Nullable
    public final SettingItemView firstSetting;
    @Nullable
    public final TextView thirdText;
    @Nullable
    public final TextView fourthText;
    /**
     * dividerA is typed as a plain View because bind stores the lookup result without a cast, so
     * any view class at that id is accepted.
     */
    @NonNull
    public final View dividerA;
    @NonNull
    public final View dividerB;
    @Nullable
    public final TitleBar titleBar;
    @Nullable
    public final SettingItemView secondSetting;
    @Nullable
    public final LinearLayout listLayout;
    @Nullable
    public final SettingItemView thirdSetting;
    @Nullable
    public final SettingChannelTabSelectView channelTabs;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView imageView;

    /**
     * Always a RelativeLayout because bind casts the passed view to that type; it is the object
     * that getRoot and getRootView return.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Only stores references and checks nothing, so code that calls it directly instead of through
     * bind must honour the nullness annotations itself.
     */
    public ChannelSettingBinding(@NonNull RelativeLayout rootView, @Nullable ConstraintLayout contentLayout,
                                 @Nullable TextView firstText, @Nullable TextView secondText,
                                 @Nullable SettingItemView firstSetting, @Nullable TextView thirdText,
                                 @Nullable TextView fourthText, @NonNull View dividerA, @NonNull View dividerB,
                                 @Nullable TitleBar titleBar, @Nullable SettingItemView secondSetting,
                                 @Nullable LinearLayout listLayout, @Nullable SettingItemView thirdSetting,
                                 @Nullable SettingChannelTabSelectView channelTabs,
                                 @NonNull FrameLayout frameContainer, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstSetting = firstSetting;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.dividerA = dividerA;
        this.dividerB = dividerB;
        this.titleBar = titleBar;
        this.secondSetting = secondSetting;
        this.listLayout = listLayout;
        this.thirdSetting = thirdSetting;
        this.channelTabs = channelTabs;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
    }

    /**
     * Typed access to the root with no tracing, for callers that need RelativeLayout methods.
     */
    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(81806);
        RelativeLayout root = getRootView();
        MethodTrace.exit(81806);
        return root;
    }

    /**
     * Delegates with a null parent and attaching off, so the caller must add the returned root to
     * a container itself.
     */
    @NonNull
    public static ChannelSettingBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81793);
        ChannelSettingBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(81793);
        return inflate;
    }

    @NonNull
    public static ChannelSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(81794);
        // Passing false for attachToRoot means the parent only supplies layout parameters;
        // attaching is done explicitly below, so the root is added at most once and before
        // binding.
        View root = inflater.inflate(LayoutIds.channelSettingLayout, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        ChannelSettingBinding bind = bind(root);
        MethodTrace.exit(81794);
        return bind;
    }

    @NonNull
    public static ChannelSettingBinding bind(@NonNull View rootView) {
        MethodTrace.enter(81805);
        // Only the dividers, the frame container and the image view are required in every layout variant
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
                ViewIds.channelContentLayout);
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.channelFirstText);
        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.channelSecondText);
        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView,
                ViewIds.channelFirstSetting);
        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.channelThirdText);
        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.channelFourthText);
        // The optional lookups above never stop binding; from here each required lookup first
        // stores its id in id, so a failure can name the view it was looking for.
        int id = ViewIds.channelDividerA;
        View findChildViewById = ViewBindings.findChildViewById(rootView, id);
        if (findChildViewById != null) {
            id = ViewIds.channelDividerB;
            View findChildViewById2 = ViewBindings.findChildViewById(rootView, id);
            if (findChildViewById2 != null) {
                // These optional lookups run only after both dividers have been found; a null
                // result is passed on to the constructor unchanged.
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, ViewIds.channelTitleBar);
                SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(rootView,
                        ViewIds.channelSecondSetting);
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView,
                        ViewIds.channelListLayout);
                SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(rootView,
                        ViewIds.channelThirdSetting);
                SettingChannelTabSelectView settingChannelTabSelectView = (SettingChannelTabSelectView) ViewBindings
                        .findChildViewById(rootView, ViewIds.channelTabSelectView);
                // frameContainer is required, so id is moved to its id before the search.
                id = ViewIds.channelFrameContainer;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frameLayout != null) {
                    id = ViewIds.channelImageView;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        // Reached only when all four required views exist; casting rootView throws
                        // ClassCastException if bind was given a root of another type.
                        ChannelSettingBinding channelSettingBinding = new ChannelSettingBinding(
                                (RelativeLayout) rootView, constraintLayout, textView,
                                textView2, settingItemView, textView3, textView4,
                                findChildViewById, findChildViewById2, titleBar,
                                settingItemView2, linearLayout, settingItemView3,
                                settingChannelTabSelectView, frameLayout, imageView);
                        MethodTrace.exit(81805);
                        return channelSettingBinding;
                    }
                }
            }
        }
        // Reached when any required view is missing, with id still holding that view's id. For
        // example, with both dividers present but no frame container, id equals
        // channelFrameContainer and getResourceName turns it into the resource name shown in the
        // message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit runs before the throw so the enter call made at the start is matched on this path
        // too.
        MethodTrace.exit(81805);
        throw nullPointerException;
    }
}
