/*
 * Binds the web_content layout, whose LinearLayout root holds a scroll view, a web view, two
 * constraint layouts, and assorted text and image views. Inflation from LayoutIds.web_content goes
 * through the one- or three-argument inflate, and both end in bind. bind resolves each child by
 * its ViewIds constant in field order. The first one that is null ends the lookup with a
 * NullPointerException naming that id. getRoot and getRootLayout both return the same root
 * instance.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class WebContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView thumbnailImage;

    /**
     * Each lookup searches the whole tree under rootView, so views nested inside this scroll view
     * are found the same way as direct children.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as LollipopFixedWebView, so the assignment in bind casts to that class. A view of
     * another type under web_content_web_view raises ClassCastException instead of being reported
     * as missing.
     */
    @NonNull
    public final LollipopFixedWebView webView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView footerNoteText;

    /**
     * Assigns each argument without validation; bind is the path that null-checks every view
     * first.
     */
    public WebContentBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView thumbnailImage,
            @NonNull ScrollView scrollView, @NonNull TextView titleText,
            @NonNull LollipopFixedWebView webView, @NonNull TextView subtitleText, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout cardLayout, @NonNull TextView labelText, @NonNull TextView valueText,
            @NonNull TextView footerText, @NonNull ImageView actionImage, @NonNull ConstraintLayout panelLayout,
            @NonNull TextView noteText, @NonNull TextView statusText,
            @NonNull TextView footerNoteText) {
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.webView = webView;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.cardLayout = cardLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.footerText = footerText;
        this.actionImage = actionImage;
        this.panelLayout = panelLayout;
        this.noteText = noteText;
        this.statusText = statusText;
        this.footerNoteText = footerNoteText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15208);
        LinearLayout t = getRootLayout();
        MethodTrace.exit(15208);
        return t;
    }

    /**
     * Delegates with a null parent and no attachment, so the root stays detached and its layout_*
     * attributes are not resolved against a parent.
     */
    @NonNull
    public static WebContentBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(15164);
        WebContentBinding r = inflate(inflater, null, false);
        MethodTrace.exit(15164);
        return r;
    }

    @NonNull
    public static WebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(15168);
        // attachToRoot false returns the inflated root itself, which is the view bind must
        // receive.
        View root = inflater.inflate(LayoutIds.web_content, parent, false);
        // A true attachToParent requires a non-null parent, since the root is added directly with
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        WebContentBinding r = bind(root);
        MethodTrace.exit(15168);
        return r;
    }

    @NonNull
    public static WebContentBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15207);
        int id;
        // Each failed lookup breaks out with id still naming the view it tried. For example, if
        // thumbnailImage is absent, id stays at web_content_thumbnail_image and no other view is
        // searched.
        missingId: {
            id = ViewIds.web_content_thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }
            id = ViewIds.web_content_scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ViewIds.web_content_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.web_content_web_view;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            id = ViewIds.web_content_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.web_content_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ViewIds.web_content_card_layout;
            ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }
            id = ViewIds.web_content_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = ViewIds.web_content_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = ViewIds.web_content_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            id = ViewIds.web_content_action_image;
            ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }
            id = ViewIds.web_content_panel_layout;
            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }
            id = ViewIds.web_content_note_text;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }
            id = ViewIds.web_content_status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = ViewIds.web_content_footer_note_text;
            TextView footerNoteText = ViewBindings.findChildViewById(rootView, id);
            if (footerNoteText == null) {
                break missingId;
            }
            // Reached only when all lookups succeeded. The cast throws ClassCastException if the
            // root is not a LinearLayout, and the arguments must follow the constructor parameter
            // order exactly.
            WebContentBinding r = new WebContentBinding((LinearLayout) rootView, thumbnailImage, scrollView, titleText, webView, subtitleText, iconImage, cardLayout, labelText, valueText, footerText, actionImage, panelLayout, noteText, statusText, footerNoteText);
            MethodTrace.exit(15207);
            return r;
        }
        // Converts the failing id to its resource name for the message; the trace exit runs before
        // the throw so both paths stay balanced.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15207);
        throw npe;
    }
}
