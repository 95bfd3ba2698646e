/*
 * Gives callers typed references to the views of the detail card layout, so they need no lookups
 * of their own. Instances come from bind: either it is called directly on a view that already
 * exists, or through inflate, which creates the layout and then binds it. The constructor only
 * stores what bind found. bind checks ten required child views in a fixed order and throws on the
 * first missing one, so any binding it returns has every field set. getRoot hands the root
 * ConstraintLayout to code that works through the ViewBinding interface.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * 详情卡片视图绑定
 */
public final class DetailCardBinding implements ViewBinding {
    /**
     * Root of the bound layout. bind sets it by casting the view it was given, so it is the very
     * object passed to bind or produced by inflate, and getRoot and getRootLayout both return it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 名称文本 */
    @NonNull
    public final TextView nameText;
    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;
    /** 数量文本 */
    @NonNull
    public final TextView countText;
    /** 进度条 */
    @NonNull
    public final ProgressBar progressBar;
    /** 状态文本 */
    @NonNull
    public final TextView statusText;
    /** 详情文本 */
    @NonNull
    public final TextView detailText;
    /** 操作区域 */
    @NonNull
    public final LinearLayout actionRow;
    /** 提示文本 */
    @NonNull
    public final TextView hintText;
    /** 底部文本 */
    @NonNull
    public final TextView footerText;
    /** 图标 */
    @NonNull
    public final ImageView iconImage;

    /**
     * Stores the arguments as given, with no checks. Only the path through bind guarantees that
     * each argument was actually found in the layout.
     */
    public DetailCardBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView nameText,
                             @NonNull TextView subtitleText,
                             @NonNull TextView countText,
                             @NonNull ProgressBar progressBar,
                             @NonNull TextView statusText,
                             @NonNull TextView detailText,
                             @NonNull LinearLayout actionRow,
                             @NonNull TextView hintText,
                             @NonNull TextView footerText,
                             @NonNull ImageView iconImage) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.detailText = detailText;
        this.actionRow = actionRow;
        this.hintText = hintText;
        this.footerText = footerText;
        this.iconImage = iconImage;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type, for callers that need
     * layout-specific methods. getRoot delegates here.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Meets the ViewBinding contract by returning the same root as getRootLayout. The call is
     * wrapped in a MethodTrace enter and exit that use one number, so the trace stays paired.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70278);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(70278);
        return result;
    }

    /**
     * Inflates with no parent and no attach. Without a parent, the inflater has no container to
     * resolve the root element's XML layout attributes against, so a caller that adds the view
     * later should supply layout params.
     */
    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70238);
        DetailCardBinding result = inflate(inflater, null, false);
        MethodTrace.exit(70238);
        return result;
    }

    /**
     * Inflates the layout and binds it. parent may be null only when addToParent is false; with
     * true, parent.addView needs a non-null parent.
     */
    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(70243);
        // Passing the parent while keeping attachToRoot false lets the inflater build the root's
        // layout params from that parent. Attaching is left to the explicit addView below, so
        // inflate returns the layout root itself and not the parent.
        View root = inflater.inflate(LayoutRes.detail_card, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        // bind can throw NullPointerException for a missing child. If addToParent was true, the
        // root has already been added to parent by that point.
        DetailCardBinding result = bind(root);
        MethodTrace.exit(70243);
        return result;
    }

    /**
     * Looks up each required child by id below the given view and builds the binding. The lookups
     * run in field order. The first id that finds nothing ends the method with a
     * NullPointerException naming that id's resource name, and later ids are not checked. view
     * must be a ConstraintLayout, or the final cast fails.
     */
    @NonNull
    public static DetailCardBinding bind(@NonNull View view) {
        MethodTrace.enter(70276);
        // Every field follows this pattern. Look up the id. If nothing is found, turn the id into
        // its resource name for the message, then call MethodTrace.exit with the same number as
        // enter before throwing, so enter and exit stay paired on every path out.
        int nameTextId = IdRes.detail_name;
        // The generic return type of findChildViewById is inferred from the declared variable. A
        // view with this id that is not a TextView therefore fails with ClassCastException, not
        // with the missing-view exception.
        TextView nameText = ViewBindings.findChildViewById(view, nameTextId);
        if (nameText == null) {
            String missingId = view.getResources().getResourceName(nameTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int subtitleTextId = IdRes.detail_subtitle;
        TextView subtitleText = ViewBindings.findChildViewById(view, subtitleTextId);
        if (subtitleText == null) {
            String missingId = view.getResources().getResourceName(subtitleTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int countTextId = IdRes.detail_count;
        TextView countText = ViewBindings.findChildViewById(view, countTextId);
        if (countText == null) {
            String missingId = view.getResources().getResourceName(countTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        // The progress bar uses the same check as the text views. The only difference is the
        // ProgressBar type that the lookup is cast to.
        int progressBarId = IdRes.detail_progress;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, progressBarId);
        if (progressBar == null) {
            String missingId = view.getResources().getResourceName(progressBarId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int statusTextId = IdRes.detail_status;
        TextView statusText = ViewBindings.findChildViewById(view, statusTextId);
        if (statusText == null) {
            String missingId = view.getResources().getResourceName(statusTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int detailTextId = IdRes.detail_text;
        TextView detailText = ViewBindings.findChildViewById(view, detailTextId);
        if (detailText == null) {
            String missingId = view.getResources().getResourceName(detailTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int actionRowId = IdRes.detail_action_row;
        LinearLayout actionRow = ViewBindings.findChildViewById(view, actionRowId);
        if (actionRow == null) {
            String missingId = view.getResources().getResourceName(actionRowId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int hintTextId = IdRes.detail_hint;
        TextView hintText = ViewBindings.findChildViewById(view, hintTextId);
        if (hintText == null) {
            String missingId = view.getResources().getResourceName(hintTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        // This is footer_text, which has no detail_ prefix and is the same id MainListBinding
        // looks up. Both layouts therefore depend on one shared id name.
        int footerTextId = IdRes.footer_text;
        TextView footerText = ViewBindings.findChildViewById(view, footerTextId);
        if (footerText == null) {
            String missingId = view.getResources().getResourceName(footerTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        int iconImageId = IdRes.detail_icon;
        ImageView iconImage = ViewBindings.findChildViewById(view, iconImageId);
        if (iconImage == null) {
            String missingId = view.getResources().getResourceName(iconImageId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70276);
            throw exception;
        }
        // Reaching this point means all ten lookups succeeded, so every constructor argument is
        // non-null. A root that is not a ConstraintLayout fails at this cast.
        DetailCardBinding binding = new DetailCardBinding(
                (ConstraintLayout) view, nameText, subtitleText, countText, progressBar,
                statusText, detailText, actionRow, hintText, footerText, iconImage);
        MethodTrace.exit(70276);
        return binding;
    }
}
