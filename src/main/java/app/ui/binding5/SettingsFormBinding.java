/*
 * Holds typed references to the eleven required children of the settings form layout and its
 * ConstraintLayout root. inflateWithParent inflates LayoutIds.settingsForm, adds it to the parent
 * on request and passes the root to bind; the one-argument inflate is the same call with no
 * parent. bind resolves the children in a fixed order and throws at the first one not found, so a
 * binding it returns has every field filled. getRoot exposes the root. bind, both inflate methods
 * and getRoot each wrap their work in a MethodTrace enter/exit pair with a shared number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class SettingsFormBinding implements ViewBinding {
    /**
     * Root from bind; the cast there requires a ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;

    public final Button confirmButton;

    public final LinearLayout firstLayout;

    public final Button cancelButton;

    public final LinearLayout secondLayout;

    public final TextView headerText;

    public final ConstraintLayout footerLayout;

    public final CheckBox agreeCheck;

    public final TextView messageText;

    public final TextView hintText;

    public final RecyclerView itemList;

    public final TitleBar titleBar;

    /**
     * Stores all twelve arguments without checks; through bind none is null.
     */
    public SettingsFormBinding(ConstraintLayout rootLayout, Button confirmButton,
            LinearLayout firstLayout, Button cancelButton, LinearLayout secondLayout,
            TextView headerText, ConstraintLayout footerLayout, CheckBox agreeCheck,
            TextView messageText, TextView hintText, RecyclerView itemList, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.firstLayout = firstLayout;
        this.cancelButton = cancelButton;
        this.secondLayout = secondLayout;
        this.headerText = headerText;
        this.footerLayout = footerLayout;
        this.agreeCheck = agreeCheck;
        this.messageText = messageText;
        this.hintText = hintText;
        this.itemList = itemList;
        this.titleBar = titleBar;
    }

    public static SettingsFormBinding bind(View view) {
        // Tracks the current lookup id so the error after the nested block names the failing
        // child.
        int viewId;
        MethodTrace.enter(25904);

        // Eleven lookups, each guarded by the one before. Example: if the first six succeed and
        // IdRes.settingsAgreeCheck yields null, viewId is left at that id, the four later lookups
        // are skipped, and the exception names the check box resource.
        viewId = IdRes.settingsConfirmButton;
        // The view is found among descendants of view; view's own id is not matched.
        Button confirmButton = ViewBindings.findChildViewById(view, viewId);
        if (confirmButton != null) {
            viewId = IdRes.settingsFirstLayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(view, viewId);
            if (firstLayout != null) {
                viewId = IdRes.settingsCancelButton;
                Button cancelButton = ViewBindings.findChildViewById(view, viewId);
                if (cancelButton != null) {
                    viewId = IdRes.settingsSecondLayout;
                    LinearLayout secondLayout = ViewBindings.findChildViewById(view, viewId);
                    if (secondLayout != null) {
                        viewId = IdRes.settingsHeaderText;
                        TextView headerText = ViewBindings.findChildViewById(view, viewId);
                        if (headerText != null) {
                            viewId = IdRes.settingsFooterLayout;
                            ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, viewId);
                            if (footerLayout != null) {
                                viewId = IdRes.settingsAgreeCheck;
                                // findChildViewById's generic return is cast to the declared type,
                                // so a different widget class at this id fails with
                                // ClassCastException rather than returning null.
                                CheckBox agreeCheck = ViewBindings.findChildViewById(view, viewId);
                                if (agreeCheck != null) {
                                    viewId = IdRes.settingsMessageText;
                                    TextView messageText = ViewBindings.findChildViewById(view, viewId);
                                    if (messageText != null) {
                                        viewId = IdRes.settingsHintText;
                                        TextView hintText = ViewBindings.findChildViewById(view, viewId);
                                        if (hintText != null) {
                                            viewId = IdRes.settingsItemList;
                                            RecyclerView itemList = ViewBindings.findChildViewById(view, viewId);
                                            if (itemList != null) {
                                                // Uses IdRes.titleBar, the same id
                                                // ContentListBinding2 looks up, not a
                                                // settings-prefixed one.
                                                viewId = IdRes.titleBar;
                                                TitleBar titleBar = ViewBindings.findChildViewById(view, viewId);
                                                if (titleBar != null) {
                                                    // Reached only when all eleven succeed;
                                                    // ClassCastException if the root is not a
                                                    // ConstraintLayout.
                                                    SettingsFormBinding object = new SettingsFormBinding((ConstraintLayout) view,
                                                            confirmButton,
                                                            firstLayout,
                                                            cancelButton,
                                                            secondLayout,
                                                            headerText,
                                                            footerLayout,
                                                            agreeCheck,
                                                            messageText,
                                                            hintText,
                                                            itemList,
                                                            titleBar);
                                                    MethodTrace.exit(25904);
                                                    return object;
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
        }
        // Failure path for every null lookup; getResourceName converts viewId to a name for the
        // message and throws Resources.NotFoundException if there is none.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit logged before the throw keeps the trace pair closed.
        MethodTrace.exit(25904);
        throw exception;
    }

    /**
     * Without a parent no layout params are derived for the root, and the view is left detached
     * for the caller to place.
     */
    public static SettingsFormBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25864);
        SettingsFormBinding result = inflateWithParent(inflater, null, false);
        MethodTrace.exit(25864);
        return result;
    }

    public static SettingsFormBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(25871);
        // Attach is always false here so the inflater returns the form's root instead of parent;
        // the parent, if any, still informs layout params.
        View root = inflater.inflate(LayoutIds.settingsForm, parent, false);
        // A null parent with attachToParent true fails with NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after addView means an absent child throws while the root stays in parent.
        SettingsFormBinding result = bind(root);
        MethodTrace.exit(25871);
        return result;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the ConstraintLayout root for ViewBinding.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(25907);

        ConstraintLayout box = getRootLayout();
        MethodTrace.exit(25907);
        return box;
    }
}
