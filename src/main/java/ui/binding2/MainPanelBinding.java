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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binds the main panel layout. Only iconBack, titleText, iconDown, labelText, frameLayout,
 * iconBadge and countText are required; every other view may be absent from the inflated layout
 * and is then left null.
 */
public final class MainPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView iconBack;

    @Nullable
    public final LinearLayout headerContainer;

    @NonNull
    public final TextView titleText;

    @Nullable
    public final ImageView iconMenu;

    @Nullable
    public final LinearLayout bottomContainer;

    @Nullable
    public final ImageView iconPlay;

    @Nullable
    public final ImageView iconStop;

    @Nullable
    public final TextView statusText;

    @Nullable
    public final LinearLayout leftPanel;

    @Nullable
    public final AppCompatImageView avatarIcon;

    @Nullable
    public final LinearLayout rightPanel;

    @Nullable
    public final TextView valueText;

    @Nullable
    public final TextView subtitleText;

    @Nullable
    public final ImageView iconUp;

    @NonNull
    public final ImageView iconDown;

    @Nullable
    public final LinearLayout controlPanel;

    @NonNull
    public final TextView labelText;

    @Nullable
    public final FragmentContainerView fragmentContainer;

    @Nullable
    public final ConstraintLayout contentLayout;

    @Nullable
    public final View divider;

    @Nullable
    public final TouchButton buttonLeft;

    @Nullable
    public final ConstraintLayout buttonLayout;

    @Nullable
    public final TouchButton buttonRight;

    @Nullable
    public final TextView infoText;

    @Nullable
    public final ConstraintLayout overlayLayout;

    @Nullable
    public final LinearLayout extraPanel;

    @Nullable
    public final JoyStick joyStick;

    @Nullable
    public final TextView viewText;

    @Nullable
    public final RelativeLayout relativeLayout;

    /**
     * Required: bind throws when no view with this id is found under the root.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @Nullable
    public final ConstraintLayout footerLayout;

    @Nullable
    public final RecyclerView recyclerList;

    @Nullable
    public final TextView emptyText;

    @NonNull
    public final ImageView iconBadge;

    @Nullable
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView countText;

    @Nullable
    public final TitleBar titleBar;

    @Nullable
    public final ConstraintLayout mainLayout;

    @Nullable
    public final ImageView iconExtra;

    /**
     * Stores the views as given and checks nothing, so callers that build a binding directly must
     * supply the non-null views themselves.
     */
    public MainPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconBack,
        @Nullable LinearLayout headerContainer, @NonNull TextView titleText,
        @Nullable ImageView iconMenu, @Nullable LinearLayout bottomContainer,
        @Nullable ImageView iconPlay, @Nullable ImageView iconStop, @Nullable TextView statusText,
        @Nullable LinearLayout leftPanel, @Nullable AppCompatImageView avatarIcon,
        @Nullable LinearLayout rightPanel, @Nullable TextView valueText,
        @Nullable TextView subtitleText, @Nullable ImageView iconUp, @NonNull ImageView iconDown,
        @Nullable LinearLayout controlPanel, @NonNull TextView labelText,
        @Nullable FragmentContainerView fragmentContainer, @Nullable ConstraintLayout contentLayout,
        @Nullable View divider, @Nullable TouchButton buttonLeft,
        @Nullable ConstraintLayout buttonLayout, @Nullable TouchButton buttonRight,
        @Nullable TextView infoText, @Nullable ConstraintLayout overlayLayout,
        @Nullable LinearLayout extraPanel, @Nullable JoyStick joyStick, @Nullable TextView viewText,
        @Nullable RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout,
        @Nullable ConstraintLayout footerLayout, @Nullable RecyclerView recyclerList,
        @Nullable TextView emptyText, @NonNull ImageView iconBadge,
        @Nullable LinearLayout bottomBar, @NonNull TextView countText,
        @Nullable TitleBar titleBar, @Nullable ConstraintLayout mainLayout,
        @Nullable ImageView iconExtra) {
        this.root = rootView;
        this.iconBack = iconBack;
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.iconMenu = iconMenu;
        this.bottomContainer = bottomContainer;
        this.iconPlay = iconPlay;
        this.iconStop = iconStop;
        this.statusText = statusText;
        this.leftPanel = leftPanel;
        this.avatarIcon = avatarIcon;
        this.rightPanel = rightPanel;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.iconUp = iconUp;
        this.iconDown = iconDown;
        this.controlPanel = controlPanel;
        this.labelText = labelText;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.buttonLeft = buttonLeft;
        this.buttonLayout = buttonLayout;
        this.buttonRight = buttonRight;
        this.infoText = infoText;
        this.overlayLayout = overlayLayout;
        this.extraPanel = extraPanel;
        this.joyStick = joyStick;
        this.viewText = viewText;
        this.relativeLayout = relativeLayout;
        this.frameLayout = frameLayout;
        this.footerLayout = footerLayout;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.iconBadge = iconBadge;
        this.bottomBar = bottomBar;
        this.countText = countText;
        this.titleBar = titleBar;
        this.mainLayout = mainLayout;
        this.iconExtra = iconExtra;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Each method reports entry and exit to MethodTrace under its own fixed number; an exit
        // must run on every path out, including the throwing one.
        MethodTrace.enter(81608);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(81608);
        return layout;
    }

    @NonNull
    public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81574);
        // Passes no parent and does not attach, so the root gets no layout params from a
        // container.
        MainPanelBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(81574);
        return binding;
    }

    @NonNull
    public static MainPanelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81576);
        // Inflates without attaching so that the layout params still come from the parent; the
        // view is added afterwards only when asked.
        View root = inflater.inflate(LayoutIds.mainPanel, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        MainPanelBinding binding = bind(root);
        MethodTrace.exit(81576);
        return binding;
    }

    @NonNull
    public static MainPanelBinding bind(@NonNull View rootView) {
        // Views are looked up in declaration order, and id always holds the id of the last
        // required view looked up, so the error names the first required view that is missing.
        MethodTrace.enter(81607);
        // Only some views are required; the others may be absent and stay null.
        int id;
        // Any required lookup that returns null breaks out of this block and goes straight to the
        // exception below; optional lookups never break.
        missingId: {
            id = ViewIds.iconBack;
            ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            // Optional: a null result here is kept and stored as null in the binding.
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, ViewIds.headerContainer);

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            ImageView iconMenu = ViewBindings.findChildViewById(rootView, ViewIds.iconMenu);
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, ViewIds.bottomContainer);
            ImageView iconPlay = ViewBindings.findChildViewById(rootView, ViewIds.iconPlay);
            ImageView iconStop = ViewBindings.findChildViewById(rootView, ViewIds.iconStop);
            TextView statusText = ViewBindings.findChildViewById(rootView, ViewIds.statusText);
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, ViewIds.leftPanel);
            AppCompatImageView avatarIcon = ViewBindings.findChildViewById(rootView, ViewIds.avatarIcon);
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, ViewIds.rightPanel);
            TextView valueText = ViewBindings.findChildViewById(rootView, ViewIds.valueText);
            TextView subtitleText = ViewBindings.findChildViewById(rootView, ViewIds.subtitleText);
            ImageView iconUp = ViewBindings.findChildViewById(rootView, ViewIds.iconUp);

            id = ViewIds.iconDown;
            ImageView iconDown = ViewBindings.findChildViewById(rootView, id);
            if (iconDown == null) {
                break missingId;
            }

            LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, ViewIds.controlPanel);

            id = ViewIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, ViewIds.fragmentContainer);
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, ViewIds.contentLayout);
            View divider = ViewBindings.findChildViewById(rootView, ViewIds.divider);
            TouchButton buttonLeft = ViewBindings.findChildViewById(rootView, ViewIds.buttonLeft);
            ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, ViewIds.buttonLayout);
            TouchButton buttonRight = ViewBindings.findChildViewById(rootView, ViewIds.buttonRight);
            TextView infoText = ViewBindings.findChildViewById(rootView, ViewIds.infoText);
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, ViewIds.overlayLayout);
            LinearLayout extraPanel = ViewBindings.findChildViewById(rootView, ViewIds.extraPanel);
            JoyStick joyStick = ViewBindings.findChildViewById(rootView, ViewIds.joyStick);
            TextView viewText = ViewBindings.findChildViewById(rootView, ViewIds.viewText);
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, ViewIds.relativeLayout);

            id = ViewIds.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, ViewIds.footerLayout);
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, ViewIds.recyclerList);
            TextView emptyText = ViewBindings.findChildViewById(rootView, ViewIds.emptyText);

            id = ViewIds.iconBadge;
            ImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
            if (iconBadge == null) {
                break missingId;
            }

            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, ViewIds.bottomBar);

            id = ViewIds.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            TitleBar titleBar = ViewBindings.findChildViewById(rootView, ViewIds.titleBar);
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, ViewIds.mainLayout);
            ImageView iconExtra = ViewBindings.findChildViewById(rootView, ViewIds.iconExtra);

            // The root is cast to ConstraintLayout, so binding any view of another type throws a
            // ClassCastException even when all the required children exist.
            MainPanelBinding binding = new MainPanelBinding((ConstraintLayout) rootView, iconBack, headerContainer,
                titleText, iconMenu, bottomContainer, iconPlay, iconStop, statusText, leftPanel,
                avatarIcon, rightPanel, valueText, subtitleText, iconUp, iconDown, controlPanel,
                labelText, fragmentContainer, contentLayout, divider, buttonLeft, buttonLayout,
                buttonRight, infoText, overlayLayout, extraPanel, joyStick, viewText,
                relativeLayout, frameLayout, footerLayout, recyclerList, emptyText, iconBadge,
                bottomBar, countText, titleBar, mainLayout, iconExtra);
            MethodTrace.exit(81607);
            return binding;
        }
        // Reached only after a break; getResourceName turns the numeric id into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as a NullPointerException rather than a null
        // binding, so callers never get a partly bound object.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(81607);
        throw exception;
    }
}
