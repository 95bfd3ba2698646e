/*
 * Gives typed access to the card layout's ConstraintLayout root and its seven required children.
 * inflate inflates the card layout resource, can add it to a parent, and then hands the root to
 * bind; bind can also be called on its own for a tree inflated elsewhere. bind looks the children
 * up by id in a fixed order and throws a NullPointerException that names the first one it cannot
 * find. Every reference is final and set once in the constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.tpdiscover.ui.widget.LoadingDefaultLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Card 布局的视图绑定，集中提供卡片容器及其子控件的引用。
 */
public final class CardBinding implements ViewBinding {
    /**
     * card 布局的根节点。
     */
    public final ConstraintLayout rootView;

    /**
     * 卡片容器。
     */
    public final CardView cardView;

    /**
     * 加载阶段使用的占位布局。
     */
    public final LoadingDefaultLayout loadingLayout;

    public final LinearLayout buttonContainer;

    public final ImageView iconImage;

    public final FrameLayout overlayContainer;

    public final ImageView closeIcon;

    public final TextView actionText;

    /**
     * Arguments are positional, and iconImage and closeIcon share the ImageView type, so passing
     * them swapped compiles but binds the wrong views; bind passes them in exactly this order.
     */
    public CardBinding(ConstraintLayout rootView, CardView cardView, LoadingDefaultLayout loadingLayout,
                       FrameLayout overlayContainer, ImageView iconImage, LinearLayout buttonContainer,
                       ImageView closeIcon, TextView actionText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.loadingLayout = loadingLayout;
        this.overlayContainer = overlayContainer;
        this.iconImage = iconImage;
        this.buttonContainer = buttonContainer;
        this.closeIcon = closeIcon;
        this.actionText = actionText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38776);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(38776);
        return result;
    }

    /**
     * 加载 card 布局并返回绑定对象。
     */
    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38745);
        // attachToRoot is always false here. With a non-null parent, the inflater still derives
        // the root's layout parameters from it, and attaching is left to the explicit step below.
        View root = inflater.inflate(LayoutIds.card, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        CardBinding result = bind(root);
        MethodTrace.exit(38745);
        return result;
    }

    /**
     * 将已经存在的 View 树解析为 CardBinding 所需的引用集合。
     */
    public static CardBinding bind(View root) {
        MethodTrace.enter(38772);
        // cardViewId starts as the card's id, and each failing branch below overwrites it with the
        // id that was not found, so at the throw it names the first missing view in lookup order.
        int cardViewId = ViewIds.cardView;
        // Each cast runs right after its lookup, so a view with this id but another type throws
        // ClassCastException here; a null result casts without error.
        CardView cardView = (CardView) ViewBindings.findChildViewById(root, cardViewId);
        if (cardView != null) {
            int loadingLayoutId = ViewIds.cardLoadingLayout;
            LoadingDefaultLayout loadingLayout = (LoadingDefaultLayout) ViewBindings.findChildViewById(root, loadingLayoutId);
            if (loadingLayout != null) {
                int overlayContainerId = ViewIds.cardOverlayContainer;
                FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(root, overlayContainerId);
                if (overlayContainer != null) {
                    int iconImageId = ViewIds.cardIconImage;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(root, iconImageId);
                    if (iconImage != null) {
                        int buttonContainerId = ViewIds.cardButtonContainer;
                        LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(root, buttonContainerId);
                        if (buttonContainer != null) {
                            int closeIconId = ViewIds.cardCloseIcon;
                            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(root, closeIconId);
                            if (closeIcon != null) {
                                int actionTextId = ViewIds.cardActionText;
                                TextView actionText = (TextView) ViewBindings.findChildViewById(root, actionTextId);
                                if (actionText != null) {
                                    // The root is cast to ConstraintLayout only after all seven
                                    // children are found, so a root of another type fails at this
                                    // point.
                                    CardBinding result = new CardBinding((ConstraintLayout) root, cardView, loadingLayout,
                                            overlayContainer, iconImage, buttonContainer, closeIcon, actionText);
                                    MethodTrace.exit(38772);
                                    return result;
                                }
                                // Example: if every lookup up to closeIcon succeeds but actionText
                                // is absent, the reported id becomes actionText's id and the
                                // message names that resource.
                                cardViewId = actionTextId;
                            } else {
                                cardViewId = closeIconId;
                            }
                        } else {
                            cardViewId = buttonContainerId;
                        }
                    } else {
                        cardViewId = iconImageId;
                    }
                } else {
                    cardViewId = overlayContainerId;
                }
            } else {
                cardViewId = loadingLayoutId;
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // and the trace exit is recorded before the throw so the enter/exit pair still closes.
        String missingId = root.getResources().getResourceName(cardViewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38772);
        throw exception;
    }
}
