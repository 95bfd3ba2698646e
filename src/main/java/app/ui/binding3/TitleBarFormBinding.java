/*
 * Holds the ten child views of the title bar form layout, rooted in a ConstraintLayout, in final
 * fields. Either inflate builds the tree and passes its root to bind; the one-argument form
 * forwards with no parent and no attaching. bind looks up the title and subtitle texts, content
 * container, info text, TitleBar, frame and relative containers, image view, action text and
 * footer text by id in that order. It stops at the first one absent with a NullPointerException
 * that names it, and the root is cast only after all ten are found.
 */
package app.ui.binding3;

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
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleBarFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final RelativeLayout relativeContainer;

    /**
     * Parameters follow bind's lookup order, not field order. Five share the TextView type, so
     * position alone decides which text field each fills.
     */
    public TitleBarFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull LinearLayout contentContainer, @NonNull TextView infoText, @NonNull TitleBar titleBar, @NonNull FrameLayout frameContainer, @NonNull RelativeLayout relativeContainer, @NonNull ImageView imageView, @NonNull TextView actionText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentContainer = contentContainer;
        this.infoText = infoText;
        this.titleBar = titleBar;
        this.frameContainer = frameContainer;
        this.relativeContainer = relativeContainer;
        this.imageView = imageView;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    /**
     * getRoot returns this same ConstraintLayout widened to View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(8936);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(8936);
        return rootLayout;
    }

    @NonNull
    public static TitleBarFormBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(8911);
        // Forwards with a null parent and false attach, so the view is never added anywhere and
        // gets no parent layout params.
        TitleBarFormBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8911);
        return inflate;
    }

    @NonNull
    public static TitleBarFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8916);
        // attachToRoot is false so the returned view is the layout root that bind needs; a given
        // parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.titleBarForm, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        TitleBarFormBinding bind = bind(root);
        MethodTrace.exit(8916);
        return bind;
    }

    @NonNull
    public static TitleBarFormBinding bind(@NonNull View rootView) {
        MethodTrace.enter(8935);
        // Ten nested lookups follow, each only after the previous succeeded, so the first miss
        // skips every later id.
        int m_id = ViewIds.titleBarFormTitleText;
        // Null means no descendant has the id; a found view of another type fails the cast with
        // ClassCastException.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
        if (titleText != null) {
            m_id = ViewIds.titleBarFormSubtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
            if (subtitleText != null) {
                m_id = ViewIds.titleBarFormContentContainer;
                LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
                if (contentContainer != null) {
                    m_id = ViewIds.titleBarFormInfoText;
                    TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                    if (infoText != null) {
                        m_id = ViewIds.titleBarFormTitleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, m_id);
                        if (titleBar != null) {
                            m_id = ViewIds.titleBarFormFrameContainer;
                            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, m_id);
                            if (frameContainer != null) {
                                m_id = ViewIds.titleBarFormRelativeContainer;
                                RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, m_id);
                                if (relativeContainer != null) {
                                    m_id = ViewIds.titleBarFormImageView;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                                    if (imageView != null) {
                                        m_id = ViewIds.titleBarFormActionText;
                                        TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                        if (actionText != null) {
                                            m_id = ViewIds.titleBarFormFooterText;
                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                            if (footerText != null) {
                                                // The ConstraintLayout cast runs here, after all ten
                                                // lookups succeed.
                                                TitleBarFormBinding titleBarFormBinding = new TitleBarFormBinding((ConstraintLayout) rootView, titleText, subtitleText, contentContainer, infoText, titleBar, frameContainer, relativeContainer, imageView, actionText, footerText);
                                                MethodTrace.exit(8935);
                                                return titleBarFormBinding;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        // Exit is recorded before the throw so the trace stays balanced.
        MethodTrace.exit(8935);
        throw nullPointerException;
    }
}
