/*
 * Binds an item view that has already been inflated. bind is the only factory, so the caller
 * inflates the layout elsewhere and passes its root in. bind resolves nine children in a fixed
 * order: seven TextViews, an ImageView and an action ConstraintLayout. It throws on the first
 * missing id, then builds the binding around the root cast to ConstraintLayout. Every call to bind
 * performs all nine lookups again, so a caller that keeps the binding avoids repeating that work
 * for the same view.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

/**
 * 数据列表项视图绑定
 */
public final class InfoListItemBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot and getRootLayout both return it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 标题文本 */
    @NonNull
    public final TextView headerText;
    /** 副标题文本 */
    @NonNull
    public final TextView subheaderText;
    /** 数值文本 */
    @NonNull
    public final TextView valueText;
    /** 标签 */
    @NonNull
    public final TextView labelText;
    /** 图标 */
    @NonNull
    public final ImageView iconImage;
    /** 标签A */
    @NonNull
    public final TextView firstText;
    /** 标签B */
    @NonNull
    public final TextView secondText;
    /** 标签C */
    @NonNull
    public final TextView thirdText;
    /** 操作区域 */
    @NonNull
    public final ConstraintLayout actionLayout;

    /**
     * Stores the arguments in declaration order without checks. Passing them in a different order
     * would swap fields, because most are TextViews and the compiler cannot tell them apart.
     */
    public InfoListItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView headerText,
                               @NonNull TextView subheaderText,
                               @NonNull TextView valueText,
                               @NonNull TextView labelText,
                               @NonNull ImageView iconImage,
                               @NonNull TextView firstText,
                               @NonNull TextView secondText,
                               @NonNull TextView thirdText,
                               @NonNull ConstraintLayout actionLayout) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.subheaderText = subheaderText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.actionLayout = actionLayout;
    }

    /**
     * Typed accessor for the root, for callers that need ConstraintLayout methods. getRoot
     * delegates here.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Gives the root to code working through ViewBinding, with matching trace enter and exit
     * numbers.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(73049);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(73049);
        return result;
    }

    /**
     * Looks up nine required children below view and builds the binding. The first id that finds
     * nothing stops the method with a NullPointerException naming that id, and later ids are not
     * looked up. view must be a ConstraintLayout or the final cast fails.
     */
    @NonNull
    public static InfoListItemBinding bind(@NonNull View view) {
        MethodTrace.enter(73047);
        // This pattern repeats for every field: find the id, and if it is absent, get its resource
        // name for the message, call MethodTrace.exit with the enter number, then throw.
        int headerTextId = IdRes.info_header;
        TextView headerText = ViewBindings.findChildViewById(view, headerTextId);
        if (headerText == null) {
            String missingId = view.getResources().getResourceName(headerTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int subheaderTextId = IdRes.info_subheader;
        TextView subheaderText = ViewBindings.findChildViewById(view, subheaderTextId);
        if (subheaderText == null) {
            String missingId = view.getResources().getResourceName(subheaderTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int valueTextId = IdRes.info_value;
        TextView valueText = ViewBindings.findChildViewById(view, valueTextId);
        if (valueText == null) {
            String missingId = view.getResources().getResourceName(valueTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int labelTextId = IdRes.info_label;
        TextView labelText = ViewBindings.findChildViewById(view, labelTextId);
        if (labelText == null) {
            String missingId = view.getResources().getResourceName(labelTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        // The only ImageView among the children. Its lookup is typed by the declaration, so a
        // non-ImageView with this id fails with ClassCastException instead of the missing-view
        // exception.
        int iconImageId = IdRes.info_icon;
        ImageView iconImage = ViewBindings.findChildViewById(view, iconImageId);
        if (iconImage == null) {
            String missingId = view.getResources().getResourceName(iconImageId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int firstTextId = IdRes.info_first;
        TextView firstText = ViewBindings.findChildViewById(view, firstTextId);
        if (firstText == null) {
            String missingId = view.getResources().getResourceName(firstTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int secondTextId = IdRes.info_second;
        TextView secondText = ViewBindings.findChildViewById(view, secondTextId);
        if (secondText == null) {
            String missingId = view.getResources().getResourceName(secondTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        int thirdTextId = IdRes.info_third;
        TextView thirdText = ViewBindings.findChildViewById(view, thirdTextId);
        if (thirdText == null) {
            String missingId = view.getResources().getResourceName(thirdTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        // The action area is a nested ConstraintLayout. The lookup searches only below view, so it
        // cannot return the root even though both share this type.
        int actionLayoutId = IdRes.info_action_layout;
        ConstraintLayout actionLayout = ViewBindings.findChildViewById(view, actionLayoutId);
        if (actionLayout == null) {
            String missingId = view.getResources().getResourceName(actionLayoutId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(73047);
            throw exception;
        }
        // Reached only after all nine lookups succeeded. The arguments follow the constructor's
        // parameter order.
        InfoListItemBinding binding = new InfoListItemBinding(
                (ConstraintLayout) view, headerText, subheaderText, valueText, labelText,
                iconImage, firstText, secondText, thirdText, actionLayout);
        MethodTrace.exit(73047);
        return binding;
    }
}
