package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import tracelog.MethodTrace;
import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

/**
 * Holds the views of the button panel layout. All fields are non-null after bind, because a
 * missing child makes bind throw rather than return.
 */
public final class ButtonPanelBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    public final Button actionButton;

    @androidx.annotation.NonNull
    public final LinearLayout buttonRow;

    @androidx.annotation.NonNull
    public final TextView hintView;

    @androidx.annotation.NonNull
    public final TextView labelView;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView statusView;

    @androidx.annotation.NonNull
    public final TextView subtitleView;

    @androidx.annotation.NonNull
    public final TextView titleView;

    @androidx.annotation.NonNull
    public final TextView valueView;

    /**
     * The parameter order is the order bind passes views in, not the field order; both must change
     * together.
     */
    public ButtonPanelBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull Button button, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull TextView textView4, @androidx.annotation.NonNull TextView textView5, @androidx.annotation.NonNull TextView textView6) {
        this.rootView = constraintLayout;
        this.buttonRow = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.actionButton = button;
        this.valueView = textView3;
        this.labelView = textView4;
        this.statusView = textView5;
        this.hintView = textView6;
    }

    @androidx.annotation.NonNull
    public static ButtonPanelBinding bind(@androidx.annotation.NonNull View view) {
        MethodTrace.enter(56855);
        // id always holds the id being looked up, so the error after the chain names the exact
        // child that was absent.
        int id = ViewIds.buttonPanelRow;
        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = ViewIds.buttonPanelTitle;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.buttonPanelSubtitle;
                TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = ViewIds.buttonPanelAction;
                    Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (button != null) {
                        id = ViewIds.buttonPanelValue;
                        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = ViewIds.buttonPanelLabel;
                            TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (textView4 != null) {
                                id = ViewIds.buttonPanelStatus;
                                TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (textView5 != null) {
                                    id = ViewIds.buttonPanelHint;
                                    TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView6 != null) {
                                        ButtonPanelBinding buttonPanelBinding = new ButtonPanelBinding((ConstraintLayout) view, linearLayout, textView, textView2, button, textView3, textView4, textView5, textView6);
                                        MethodTrace.exit(56855);
                                        return buttonPanelBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null; the resource name in the message comes from
        // the id that failed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(56855);
        throw nullPointerException;
    }

    @androidx.annotation.NonNull
    public static ButtonPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(56810);
        ButtonPanelBinding buttonPanelBindingInflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(56810);
        return buttonPanelBindingInflate;
    }

    @androidx.annotation.NonNull
    public static ButtonPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(56819);
        View inflate = layoutInflater.inflate(LayoutIds.buttonPanel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        ButtonPanelBinding buttonPanelBindingBind = bind(inflate);
        MethodTrace.exit(56819);
        return buttonPanelBindingBind;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        MethodTrace.enter(56857);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(56857);
        return rootLayout;
    }
}
