/*
 * Binds a progress card whose root is a LinearLayout to a nested TextGroupBinding for the header,
 * a ProgressBar and sixteen more views: container layouts, texts, a separator and two icons. bind
 * looks each one up by id under the root, in the order the fields are declared, and wraps the
 * header view with TextGroupBinding.bind. It throws a NullPointerException naming the first
 * resource it cannot find. Only after all eighteen lookups pass does it call the constructor with
 * the root cast to LinearLayout; getRoot returns that root through getRootView.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.TextGroupBinding;
import res.LayoutIds;
import tracelog.MethodTrace;

/**
 * 进度卡片 ViewBinding
 */
public final class ProgressCardBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; every other field was found beneath it.
     */
    public final LinearLayout rootView;
    
    // 头部
    public final TextGroupBinding header;
    
    // 进度条
    public final ProgressBar progressBar;
    
    /**
     * This layout and the texts declared after it are each found from the root by their own ids,
     * so the binding does not depend on which layout contains which text.
     */
    public final ConstraintLayout contentLayout;
    
    public final TextView titleText;
    
    /**
     * A ConstraintLayout like contentLayout; if the layout file changes its type, the generic
     * lookup fails with ClassCastException rather than returning null.
     */
    public final ConstraintLayout detailLayout;
    public final TextView subtitleText;
    public final TextView statusText;
    
    /**
     * Unlike the two ConstraintLayout groups, this container is a LinearLayout, and the type here
     * has to match the layout file.
     */
    public final LinearLayout actionLayout;
    public final TextView timeText;
    public final TextView dateText;
    public final TextView countText;
    
    /**
     * Declared as a plain View, so any widget carrying this id passes the lookup.
     */
    public final View separator;
    
    /**
     * valueText sits between the separator and the footer in lookup order, so a missing value text
     * is reported before any footer check runs.
     */
    public final TextView valueText;
    
    /**
     * The footer container and its text are separate fields, each resolved by its own id.
     */
    public final LinearLayout footerLayout;
    public final TextView footerText;
    
    // 图标
    public final ImageView iconPrimary;
    /**
     * Both icons are required; a missing secondary icon fails bind even when the primary one was
     * found.
     */
    public final ImageView iconSecondary;
    
    /**
     * Looked up last, so a missing hint is reported only after the seventeen earlier lookups have
     * all succeeded.
     */
    public final TextView hintText;

    /**
     * The nineteen parameters are positional and many share the TextView type, so swapping two
     * arguments compiles and silently binds the wrong view; bind must pass them in exactly this
     * order.
     */
    public ProgressCardBinding(LinearLayout rootView,
                       TextGroupBinding header,
                       ProgressBar progressBar,
                       ConstraintLayout contentLayout,
                       TextView titleText,
                       ConstraintLayout detailLayout,
                       TextView subtitleText,
                       TextView statusText,
                       LinearLayout actionLayout,
                       TextView timeText,
                       TextView dateText,
                       TextView countText,
                       View separator,
                       TextView valueText,
                       LinearLayout footerLayout,
                       TextView footerText,
                       ImageView iconPrimary,
                       ImageView iconSecondary,
                       TextView hintText) {
        this.rootView = rootView;
        this.header = header;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.detailLayout = detailLayout;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.actionLayout = actionLayout;
        this.timeText = timeText;
        this.dateText = dateText;
        this.countText = countText;
        this.separator = separator;
        this.valueText = valueText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.hintText = hintText;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 绑定实例
     */
    public static ProgressCardBinding bind(View rootView) {
        // Each step repeats its LayoutIds constant in the lookup and in getResourceName; change
        // both together, or the error message names a resource other than the one that is missing.
        MethodTrace.begin(24462);
        // The header is first found as a plain View because its typed binding is built from it in
        // the next step.
        View headerView = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_header);
        if (headerView == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_header);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // The header view is passed to TextGroupBinding.bind, and the resulting binding, not the
        // raw view, is what the card keeps.
        TextGroupBinding header = TextGroupBinding.bind(headerView);
        
        // From here on each step follows the same pattern: look up, and on null close the trace
        // span and throw with the resource name.
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_progress_bar);
        if (progressBar == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_progress_bar);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // A null result here means no descendant of the root has this id; the root itself is never
        // matched.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_content_layout);
        if (contentLayout == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_content_layout);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // titleText is searched from the root, not from contentLayout, so it is found wherever it
        // sits beneath the root.
        TextView titleText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_title_text);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_title_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_detail_layout);
        if (detailLayout == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_detail_layout);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // subtitleText and statusText are likewise searched from the root rather than from
        // detailLayout.
        TextView subtitleText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_subtitle_text);
        if (subtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_subtitle_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView statusText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_status_text);
        if (statusText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_status_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_action_layout);
        if (actionLayout == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_action_layout);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // The three texts after actionLayout are found independently of it, in time, date, count
        // order.
        TextView timeText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_time_text);
        if (timeText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_time_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView dateText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_date_text);
        if (dateText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_date_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView countText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_count_text);
        if (countText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_count_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        View separator = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_separator);
        if (separator == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_separator);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView valueText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_value_text);
        if (valueText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_value_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // The footer layout is checked before its text; if both are missing, the message names the
        // layout.
        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_footer_layout);
        if (footerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_footer_layout);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView footerText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_footer_text);
        if (footerText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_footer_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // The primary icon is checked before the secondary, so when both are missing the message
        // names the primary one.
        ImageView iconPrimary = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_primary_icon);
        if (iconPrimary == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_primary_icon);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        ImageView iconSecondary = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_secondary_icon);
        if (iconSecondary == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_secondary_icon);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        TextView hintText = ViewBindings.findChildViewById(rootView, LayoutIds.progress_card_hint_text);
        if (hintText == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.progress_card_hint_text);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(24462);
            throw exception;
        }
        
        // The root is cast only here, after every lookup has passed; a root that is not a
        // LinearLayout then throws ClassCastException.
        ProgressCardBinding binding = new ProgressCardBinding(
                (LinearLayout) rootView,
                header,
                progressBar,
                contentLayout,
                titleText,
                detailLayout,
                subtitleText,
                statusText,
                actionLayout,
                timeText,
                dateText,
                countText,
                separator,
                valueText,
                footerLayout,
                footerText,
                iconPrimary,
                iconSecondary,
                hintText);
        
        // The span opened at entry is closed on this success path as well as before each of the
        // eighteen throws.
        MethodTrace.end(24462);
        return binding;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Returns the same LinearLayout as getRootView, with the call bracketed by its own trace
        // span.
        MethodTrace.begin(24465);
        LinearLayout root = getRootView();
        MethodTrace.end(24465);
        return root;
    }
}
