/*
 * Binds the detection settings screen, whose LinearLayout root holds 33 required child views:
 * layouts, buttons, text views, twelve NVRDetectItemView rows, an NVRDetectScrollView, a Toolbar,
 * an image and two dividers. The inflate overloads create the tree from LayoutIds.nvrDetect, and
 * each then calls bind. bind finds every child by resource id in a fixed order and passes them all
 * to the constructor, which only stores them. If any child is absent, bind throws a
 * NullPointerException that names the first missing id. getRoot and getLayoutRoot both return the
 * root that bind received.
 */
package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tpdevicesettingimplmodule.ui.NVRDetectItemView;
import com.jaltatia.tpdevicesettingimplmodule.ui.NVRDetectScrollView;
import tracelog.MethodTrace;

/**
 * Immutable holder of view references for one inflated tree; a new tree needs a new binding from
 * bind or inflate.
 */
public final class NvrDetectBinding implements ViewBinding {
    /**
     * The root is not looked up by id; it is the view passed to bind itself, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final LinearLayout layoutMiddle;

    /**
     * The twelve NVRDetectItemView fields are found in bind in an order that interleaves them with
     * other views, so their numbering follows the constructor's parameter order, not a separate
     * list.
     */
    @NonNull
    public final NVRDetectItemView itemFirst;

    @NonNull
    public final NVRDetectItemView itemSecond;

    @NonNull
    public final NVRDetectItemView itemThird;

    @NonNull
    public final NVRDetectItemView itemFourth;

    @NonNull
    public final NVRDetectItemView itemFifth;

    @NonNull
    public final NVRDetectItemView itemSixth;

    @NonNull
    public final LinearLayout layoutSeventh;

    @NonNull
    public final Button buttonFirst;

    @NonNull
    public final Button buttonSecond;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final RelativeLayout layoutEighth;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final NVRDetectItemView itemSeventh;

    @NonNull
    public final NVRDetectItemView itemEighth;

    @NonNull
    public final NVRDetectItemView itemNinth;

    @NonNull
    public final NVRDetectItemView itemTenth;

    @NonNull
    public final NVRDetectItemView itemEleventh;

    /**
     * Typed only as View, so any widget with this id satisfies the lookup, and callers get no
     * widget-specific methods without casting.
     */
    @NonNull
    public final View dividerFirst;

    @NonNull
    public final NVRDetectItemView itemTwelfth;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final LinearLayout layoutNinth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final TextView textSixth;

    /**
     * Custom scroll view type: a plain ScrollView at this id would fail the cast at the assignment
     * in bind rather than produce the missing-view error.
     */
    @NonNull
    public final NVRDetectScrollView scrollView;

    @NonNull
    public final LinearLayout layoutTenth;

    @NonNull
    public final View dividerSecond;

    @NonNull
    public final Button buttonThird;

    /**
     * The AppCompat Toolbar, not android.widget.Toolbar; a platform Toolbar at this id would throw
     * a ClassCastException in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final TextView textSeventh;

    public NvrDetectBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout layoutTop,
            @NonNull LinearLayout layoutMiddle, @NonNull NVRDetectItemView itemFirst,
            @NonNull NVRDetectItemView itemSecond, @NonNull NVRDetectItemView itemThird,
            @NonNull NVRDetectItemView itemFourth, @NonNull NVRDetectItemView itemFifth,
            @NonNull NVRDetectItemView itemSixth, @NonNull LinearLayout layoutSeventh,
            @NonNull Button buttonFirst, @NonNull Button buttonSecond, @NonNull TextView textFirst,
            @NonNull RelativeLayout layoutEighth, @NonNull TextView textSecond,
            @NonNull TextView textThird, @NonNull NVRDetectItemView itemSeventh,
            @NonNull NVRDetectItemView itemEighth, @NonNull NVRDetectItemView itemNinth,
            @NonNull NVRDetectItemView itemTenth, @NonNull NVRDetectItemView itemEleventh,
            @NonNull View dividerFirst, @NonNull NVRDetectItemView itemTwelfth,
            @NonNull TextView textFourth, @NonNull LinearLayout layoutNinth,
            @NonNull TextView textFifth, @NonNull TextView textSixth,
            @NonNull NVRDetectScrollView scrollView, @NonNull LinearLayout layoutTenth,
            @NonNull View dividerSecond, @NonNull Button buttonThird, @NonNull Toolbar toolbar,
            @NonNull ImageView imageIcon, @NonNull TextView textSeventh) {
        this.rootLayout = rootLayout;
        this.layoutTop = layoutTop;
        this.layoutMiddle = layoutMiddle;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.itemThird = itemThird;
        this.itemFourth = itemFourth;
        this.itemFifth = itemFifth;
        this.itemSixth = itemSixth;
        this.layoutSeventh = layoutSeventh;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.textFirst = textFirst;
        this.layoutEighth = layoutEighth;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.itemSeventh = itemSeventh;
        this.itemEighth = itemEighth;
        this.itemNinth = itemNinth;
        this.itemTenth = itemTenth;
        this.itemEleventh = itemEleventh;
        this.dividerFirst = dividerFirst;
        this.itemTwelfth = itemTwelfth;
        this.textFourth = textFourth;
        this.layoutNinth = layoutNinth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.scrollView = scrollView;
        this.layoutTenth = layoutTenth;
        this.dividerSecond = dividerSecond;
        this.buttonThird = buttonThird;
        this.toolbar = toolbar;
        this.imageIcon = imageIcon;
        this.textSeventh = textSeventh;
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return rootLayout;
    }

    /**
     * Exposes the root through the ViewBinding type, and returns the same object as getLayoutRoot.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(81290);
        LinearLayout ret = getLayoutRoot();
        MethodTrace.exit(81290);
        return ret;
    }

    /**
     * Shorthand for inflating with no parent and no attaching. With a null parent, LayoutInflater
     * cannot build layout params for the root, so the root's layout attributes from the XML are
     * not applied. The caller must also add the returned root to a hierarchy or set it as content
     * itself.
     */
    @NonNull
    public static NvrDetectBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81257);
        NvrDetectBinding ret = inflate(inflater, null, false);
        MethodTrace.exit(81257);
        return ret;
    }

    /**
     * Passes parent to the inflater so the root gets layout params, but with attachToRoot false.
     * Attaching inside the inflater would make it return parent, and bind would then be handed
     * parent instead of this layout's root. The view is added by hand only when attachToParent is
     * true, so parent must be non-null in that case.
     */
    @NonNull
    public static NvrDetectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(81259);
        View root = inflater.inflate(LayoutIds.nvrDetect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        NvrDetectBinding ret = bind(root);
        MethodTrace.exit(81259);
        return ret;
    }

    /**
     * Each lookup searches below rootView, and the first absent view stops the search. For
     * example, if layoutTop and layoutMiddle are found but itemFirst is not, the block exits with
     * id equal to ViewIds.nvrDetectItemFirst, and no later views are searched. A view found with
     * the wrong Java type throws a ClassCastException at its assignment, not the
     * NullPointerException.
     */
    @NonNull
    public static NvrDetectBinding bind(@NonNull View rootView) {
        MethodTrace.enter(81289);
        // A missing view leaves the block early; id then holds the view that was not found.
        int id;
        missingId: {
            id = ViewIds.nvrDetectLayoutTop;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectLayoutMiddle;
            LinearLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
            if (layoutMiddle == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemFirst;
            NVRDetectItemView itemFirst = ViewBindings.findChildViewById(rootView, id);
            if (itemFirst == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemSecond;
            NVRDetectItemView itemSecond = ViewBindings.findChildViewById(rootView, id);
            if (itemSecond == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemThird;
            NVRDetectItemView itemThird = ViewBindings.findChildViewById(rootView, id);
            if (itemThird == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemFourth;
            NVRDetectItemView itemFourth = ViewBindings.findChildViewById(rootView, id);
            if (itemFourth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemFifth;
            NVRDetectItemView itemFifth = ViewBindings.findChildViewById(rootView, id);
            if (itemFifth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemSixth;
            NVRDetectItemView itemSixth = ViewBindings.findChildViewById(rootView, id);
            if (itemSixth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectLayoutSeventh;
            LinearLayout layoutSeventh = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeventh == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectButtonFirst;
            Button buttonFirst = ViewBindings.findChildViewById(rootView, id);
            if (buttonFirst == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectButtonSecond;
            Button buttonSecond = ViewBindings.findChildViewById(rootView, id);
            if (buttonSecond == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextFirst;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectLayoutEighth;
            RelativeLayout layoutEighth = ViewBindings.findChildViewById(rootView, id);
            if (layoutEighth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextSecond;
            TextView textSecond = ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextThird;
            TextView textThird = ViewBindings.findChildViewById(rootView, id);
            if (textThird == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemSeventh;
            NVRDetectItemView itemSeventh = ViewBindings.findChildViewById(rootView, id);
            if (itemSeventh == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemEighth;
            NVRDetectItemView itemEighth = ViewBindings.findChildViewById(rootView, id);
            if (itemEighth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemNinth;
            NVRDetectItemView itemNinth = ViewBindings.findChildViewById(rootView, id);
            if (itemNinth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemTenth;
            NVRDetectItemView itemTenth = ViewBindings.findChildViewById(rootView, id);
            if (itemTenth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemEleventh;
            NVRDetectItemView itemEleventh = ViewBindings.findChildViewById(rootView, id);
            if (itemEleventh == null) {
                break missingId;
            }

            // Declared as View, so this step can fail only when the id is absent, never on type.
            id = ViewIds.nvrDetectDividerFirst;
            View dividerFirst = ViewBindings.findChildViewById(rootView, id);
            if (dividerFirst == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectItemTwelfth;
            NVRDetectItemView itemTwelfth = ViewBindings.findChildViewById(rootView, id);
            if (itemTwelfth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextFourth;
            TextView textFourth = ViewBindings.findChildViewById(rootView, id);
            if (textFourth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectLayoutNinth;
            LinearLayout layoutNinth = ViewBindings.findChildViewById(rootView, id);
            if (layoutNinth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextFifth;
            TextView textFifth = ViewBindings.findChildViewById(rootView, id);
            if (textFifth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextSixth;
            TextView textSixth = ViewBindings.findChildViewById(rootView, id);
            if (textSixth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectScrollView;
            NVRDetectScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectLayoutTenth;
            LinearLayout layoutTenth = ViewBindings.findChildViewById(rootView, id);
            if (layoutTenth == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectDividerSecond;
            View dividerSecond = ViewBindings.findChildViewById(rootView, id);
            if (dividerSecond == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectButtonThird;
            Button buttonThird = ViewBindings.findChildViewById(rootView, id);
            if (buttonThird == null) {
                break missingId;
            }

            // Must be the AppCompat Toolbar class to match the declared type.
            id = ViewIds.nvrDetectToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectImageIcon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = ViewIds.nvrDetectTextSeventh;
            TextView textSeventh = ViewBindings.findChildViewById(rootView, id);
            if (textSeventh == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. rootView is cast to
            // LinearLayout only here, so a layout with another root type fails with a
            // ClassCastException after every child has been found.
            NvrDetectBinding ret = new NvrDetectBinding((LinearLayout) rootView, layoutTop,
                    layoutMiddle, itemFirst, itemSecond, itemThird, itemFourth, itemFifth, itemSixth, layoutSeventh,
                    buttonFirst, buttonSecond, textFirst, layoutEighth, textSecond, textThird, itemSeventh, itemEighth,
                    itemNinth, itemTenth, itemEleventh, dividerFirst, itemTwelfth, textFourth, layoutNinth, textFifth,
                    textSixth, scrollView, layoutTenth, dividerSecond, buttonThird, toolbar, imageIcon, textSeventh);
            // Exit is traced before returning, matching the enter at the start of bind.
            MethodTrace.exit(81289);
            return ret;
        }
        // Resolves the numeric id to its resource name for the message; getResourceName throws
        // Resources.NotFoundException if those resources do not know the id. Exit is traced before
        // the throw to keep enter and exit paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(81289);
        throw ret;
    }
}
