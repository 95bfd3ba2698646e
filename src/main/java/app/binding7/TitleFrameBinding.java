/*
 * Gives typed fields for a label, a title bar and a content frame inside the ConstraintLayout root
 * of LayoutIds.titleFrame. inflate loads the layout unattached, optionally adds it to a parent and
 * calls bind. bind finds the three children in order and throws, naming the first one missing.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleFrameBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout contentFrame;

    public TitleFrameBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView labelText,
                             @NonNull TitleBar titleBar,
                             @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.titleBar = titleBar;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(56140);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(56140);
        return rootLayout;
    }

    @NonNull
    public static TitleFrameBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(56100);
        TitleFrameBinding titleFrameBinding = inflate(inflater, null, false);
        MethodTrace.exit(56100);
        return titleFrameBinding;
    }

    @NonNull
    public static TitleFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(56107);
        // Attachment stays off so inflate returns this layout's root rather than parent, since the
        // root is the view bind must search and cast.
        View root = inflater.inflate(LayoutIds.titleFrame, parent, false);
        // parent must be non-null here. The root is added before bind runs, so it stays added if
        // bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        TitleFrameBinding bind = bind(root);
        MethodTrace.exit(56107);
        return bind;
    }

    @NonNull
    public static TitleFrameBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(56136);
        id = ViewIds.titleFrameLabelText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.titleFrameTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ViewIds.titleFrameContentFrame;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frameLayout != null) {
                    // Built only after all three lookups succeed. The root cast comes last and
                    // throws ClassCastException if the root is not a ConstraintLayout.
                    TitleFrameBinding titleFrameBinding = new TitleFrameBinding((ConstraintLayout) rootView, textView, titleBar, frameLayout);
                    MethodTrace.exit(56136);
                    return titleFrameBinding;
                }
            }
        }
        // Example: if labelText exists but the title bar does not, id equals
        // ViewIds.titleFrameTitleBar and the message ends with its resource name. The frame is
        // never looked up.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(56136);
        throw nullPointerException;
    }
}
