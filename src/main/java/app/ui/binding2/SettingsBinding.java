package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.LayoutIds;
import app.resid.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * Holds the settings layout's views, two SettingItemView rows and a footer TextView, under a
 * LinearLayout root. This class has no single-argument inflate.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final TextView footerText;

    public SettingsBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull SettingItemView firstItem,
            @NonNull SettingItemView secondItem,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(29310);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(29310);
        return layout;
    }

    @NonNull
    public static SettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(29289);
        // Never attaches during inflation, so the explicit addView below is the only attachment.
        View rootView = inflater.inflate(LayoutIds.settings, parent, false);
        // A null parent with attachToParent true fails with NullPointerException.
        if (attachToParent) {
            parent.addView(rootView);
        }
        SettingsBinding binding = bind(rootView);
        MethodTrace.exit(29289);
        return binding;
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(29305);
        int id;

        // Each id is assigned before its lookup so that the exception below can name the first
        // view not found.
        id = ViewIds.settingsFirstItem;
        SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
        if (firstItem != null) {

            id = ViewIds.settingsSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);

            if (secondItem != null) {

                id = ViewIds.settingsFooterText;
                TextView footerText = ViewBindings.findChildViewById(rootView, id);

                if (footerText != null) {
                    SettingsBinding binding = new SettingsBinding(
                            (LinearLayout) rootView,
                            firstItem,
                            secondItem,
                            footerText
                    );
                    MethodTrace.exit(29305);
                    return binding;
                }
            }
        }

        // Any missing child ends here and no partial binding is returned.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(29305);
        throw exception;
    }
}
