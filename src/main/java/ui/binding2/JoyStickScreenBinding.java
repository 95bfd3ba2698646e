/*
 * Holds typed references to the views of a ConstraintLayout-rooted joystick screen layout. inflate
 * delegates to inflateInto with no parent, and inflateInto inflates the layout and hands the root
 * to bind. bind looks up each child by id in a fixed order and passes the results to the
 * constructor, which only stores them. Five views are required, and bind throws on the first one
 * that is missing; every other field may be null afterwards. Trace enter and exit calls share one
 * id per method, and exit runs on every return and throw path.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TitleBar;

public final class JoyStickScreenBinding implements ViewBinding {
    /**
     * The same object bind received as rootView; getRoot returns it widened to View.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Required: bind throws before construction if this view is absent, so it is non-null on any
     * binding built by bind.
     */
    public final ImageView iconImage;

    /**
     * Optional: null whenever the layout has no view with this id.
     */
    public final LinearLayout headerLayout;

    /**
     * Required, like iconImage; bind checks it right after the header lookup.
     */
    public final TextView titleText;

    public final ImageView closeImage;

    public final LinearLayout contentLayout;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final TextView statusText;

    public final LinearLayout footerLayout;

    /**
     * Optional; if the view under this id is not an AppCompatImageView, the cast in bind throws
     * ClassCastException, while a missing view just leaves null.
     */
    public final AppCompatImageView badgeImage;

    public final LinearLayout bottomLayout;

    public final TextView bottomText;

    public final ImageView bottomIconImage;

    /**
     * Required; checked in bind between the bottom icon lookup and the side layout lookup.
     */
    public final ImageView bottomArrowImage;

    public final LinearLayout sideLayout;

    /**
     * Required, although sideTextSecondary and sideLayout next to it are optional.
     */
    public final TextView sideTextPrimary;

    public final TextView sideTextSecondary;

    public final FragmentContainerView fragmentContainer;

    public final ConstraintLayout panelLayout;

    /**
     * Typed as plain View, so any view class under this id is accepted; may be null.
     */
    public final View divider;

    public final TouchButton primaryButton;

    public final ConstraintLayout controlLayout;

    public final TouchButton secondaryButton;

    public final TextView hintText;

    public final ConstraintLayout overlayLayout;

    public final LinearLayout listLayout;

    /**
     * Optional; code using the joystick must handle null if the layout omits it.
     */
    public final JoyStick joyStick;

    public final TextView valueText;

    public final RelativeLayout relativeLayout;

    /**
     * Required; this is the last view bind checks before building the binding.
     */
    public final FrameLayout frameLayout;

    public final ConstraintLayout contentContainerLayout;

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    public final TitleBar titleBar;

    public final ConstraintLayout bottomBarLayout;

    /**
     * Optional; bind looks it up inline inside the constructor call, with no null check.
     */
    public final ImageView floatImage;

    /**
     * Performs no checks, so callers other than bind may pass null for any view, including the
     * five that bind treats as required.
     */
    public JoyStickScreenBinding(ConstraintLayout rootLayout, ImageView iconImage, LinearLayout headerLayout, TextView titleText, ImageView closeImage, LinearLayout contentLayout, ImageView leftImage, ImageView rightImage, TextView statusText, LinearLayout footerLayout, AppCompatImageView badgeImage, LinearLayout bottomLayout, TextView bottomText, ImageView bottomIconImage, ImageView bottomArrowImage, LinearLayout sideLayout, TextView sideTextPrimary, TextView sideTextSecondary, FragmentContainerView fragmentContainer, ConstraintLayout panelLayout, View divider, TouchButton primaryButton, ConstraintLayout controlLayout, TouchButton secondaryButton, TextView hintText, ConstraintLayout overlayLayout, LinearLayout listLayout, JoyStick joyStick, TextView valueText, RelativeLayout relativeLayout, FrameLayout frameLayout, ConstraintLayout contentContainerLayout, RecyclerView recyclerView, TextView emptyText, TitleBar titleBar, ConstraintLayout bottomBarLayout, ImageView floatImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.closeImage = closeImage;
        this.contentLayout = contentLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.statusText = statusText;
        this.footerLayout = footerLayout;
        this.badgeImage = badgeImage;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.bottomIconImage = bottomIconImage;
        this.bottomArrowImage = bottomArrowImage;
        this.sideLayout = sideLayout;
        this.sideTextPrimary = sideTextPrimary;
        this.sideTextSecondary = sideTextSecondary;
        this.fragmentContainer = fragmentContainer;
        this.panelLayout = panelLayout;
        this.divider = divider;
        this.primaryButton = primaryButton;
        this.controlLayout = controlLayout;
        this.secondaryButton = secondaryButton;
        this.hintText = hintText;
        this.overlayLayout = overlayLayout;
        this.listLayout = listLayout;
        this.joyStick = joyStick;
        this.valueText = valueText;
        this.relativeLayout = relativeLayout;
        this.frameLayout = frameLayout;
        this.contentContainerLayout = contentContainerLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
        this.bottomBarLayout = bottomBarLayout;
        this.floatImage = floatImage;
    }

    /**
     * Typed accessor for the root; getRoot wraps it with trace calls and returns the same
     * instance.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(81553);
        ConstraintLayout constraintLayout = getRootLayout();
        tracelog.MethodTrace.exit(81553);
        return constraintLayout;
    }

    /**
     * Passes a null parent and false, so no parent-derived layout params are applied and the root
     * is not attached anywhere.
     */
    public static JoyStickScreenBinding inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(81540);
        JoyStickScreenBinding joyStickScreenBinding = inflateInto(inflater, null, false);
        tracelog.MethodTrace.exit(81540);
        return joyStickScreenBinding;
    }

    public static JoyStickScreenBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachParent) {
        tracelog.MethodTrace.enter(81541);
        // Inflates with attach set to false and then calls addView itself when attachParent is
        // true; attachParent true with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.joyStickScreen, parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        // The binding returned is whatever bind produces, so missing required views surface here
        // as the NullPointerException bind throws.
        JoyStickScreenBinding joyStickScreenBinding = bind(root);
        tracelog.MethodTrace.exit(81541);
        return joyStickScreenBinding;
    }

    public static JoyStickScreenBinding bind(View rootView) {
        tracelog.MethodTrace.enter(81552);
        // Only the views checked for null are required; the others may be absent from the layout.
        int id = ViewIds.joyStickIconImage;
        // Lookups run in a fixed order, and a missing required view aborts at its own check; views
        // found before that point are discarded.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            // getResourceName turns the integer id into its package:type/entry name, so the
            // exception message identifies the missing view readably.
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(81552);
            throw nullPointerException;
        }
        int id2 = ViewIds.joyStickHeaderLayout;
        // No check follows, and casting null succeeds, so an absent header leaves this local and
        // the field null.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
        int id3 = ViewIds.joyStickTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id3);
        // Second required check; if iconImage was present but this text is missing, the message
        // names this id.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id3);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(81552);
            throw nullPointerException;
        }
        int id4 = ViewIds.joyStickCloseImage;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id4);
        int id5 = ViewIds.joyStickContentLayout;
        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id5);
        int id6 = ViewIds.joyStickLeftImage;
        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id6);
        int id7 = ViewIds.joyStickRightImage;
        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id7);
        int id8 = ViewIds.joyStickStatusText;
        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id8);
        int id9 = ViewIds.joyStickFooterLayout;
        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id9);
        int id10 = ViewIds.joyStickBadgeImage;
        // Only the type of the cast distinguishes this lookup; the result stays optional.
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id10);
        int id11 = ViewIds.joyStickBottomLayout;
        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id11);
        int id12 = ViewIds.joyStickBottomText;
        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id12);
        int id13 = ViewIds.joyStickBottomIconImage;
        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id13);
        int id14 = ViewIds.joyStickBottomArrowImage;
        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id14);
        // Required check for the bottom arrow; the other views in the bottom group before it stay
        // optional.
        if (imageView6 == null) {
            String missingId = rootView.getResources().getResourceName(id14);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(81552);
            throw nullPointerException;
        }
        int id15 = ViewIds.joyStickSideLayout;
        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id15);
        int id16 = ViewIds.joyStickSideTextPrimary;
        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id16);
        // Required check; only the primary side text is enforced.
        if (textView4 == null) {
            String missingId = rootView.getResources().getResourceName(id16);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(81552);
            throw nullPointerException;
        }
        int id17 = ViewIds.joyStickSideTextSecondary;
        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id17);
        int id18 = ViewIds.joyStickFragmentContainer;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id18);
        int id19 = ViewIds.joyStickPanelLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id19);
        int id20 = ViewIds.joyStickDivider;
        // No cast is applied, so this keeps whatever View subclass the layout declares under the
        // divider id.
        View findChildViewById = ViewBindings.findChildViewById(rootView, id20);
        int id21 = ViewIds.joyStickPrimaryButton;
        TouchButton touchButton = (TouchButton) ViewBindings.findChildViewById(rootView, id21);
        int id22 = ViewIds.joyStickControlLayout;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id22);
        int id23 = ViewIds.joyStickSecondaryButton;
        TouchButton touchButton2 = (TouchButton) ViewBindings.findChildViewById(rootView, id23);
        int id24 = ViewIds.joyStickHintText;
        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id24);
        int id25 = ViewIds.joyStickOverlayLayout;
        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id25);
        int id26 = ViewIds.joyStickListLayout;
        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id26);
        int id27 = ViewIds.joyStickView;
        // The joystick view is optional here; null is stored if it is absent.
        JoyStick joyStick = (JoyStick) ViewBindings.findChildViewById(rootView, id27);
        int id28 = ViewIds.joyStickValueText;
        TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id28);
        int id29 = ViewIds.joyStickRelativeLayout;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id29);
        int id30 = ViewIds.joyStickFrameLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id30);
        // Final required check; for example, a layout containing all views except this frame still
        // throws, naming this id, after 29 lookups.
        if (frameLayout == null) {
            String missingId = rootView.getResources().getResourceName(id30);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(81552);
            throw nullPointerException;
        }
        int id31 = ViewIds.joyStickContentContainerLayout;
        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id31);
        int id32 = ViewIds.joyStickRecyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id32);
        int id33 = ViewIds.joyStickEmptyText;
        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id33);
        int id34 = ViewIds.joyStickTitleBar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id34);
        int id35 = ViewIds.joyStickBottomBarLayout;
        ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id35);
        int id36 = ViewIds.floatImage;
        // Arguments are positional and several neighbours share a type, so a swap still compiles
        // but binds the wrong view; the order must track the constructor parameters. The cast of
        // rootView throws ClassCastException for a non-ConstraintLayout root.
        JoyStickScreenBinding joyStickScreenBinding = new JoyStickScreenBinding((ConstraintLayout) rootView, imageView, linearLayout, textView, imageView2, linearLayout2, imageView3, imageView4, textView2, linearLayout3, appCompatImageView, linearLayout4, textView3, imageView5, imageView6, linearLayout5, textView4, textView5, fragmentContainerView, constraintLayout, findChildViewById, touchButton, constraintLayout2, touchButton2, textView6, constraintLayout3, linearLayout6, joyStick, textView7, relativeLayout, frameLayout, constraintLayout4, recyclerView, textView8, titleBar, constraintLayout5, (ImageView) ViewBindings.findChildViewById(rootView, id36));
        // Exit is recorded only after construction succeeds; each throw path above records its own
        // exit first.
        tracelog.MethodTrace.exit(81552);
        return joyStickScreenBinding;
    }

}
