/*
 * Inflates one layout and binds its single required child, the settings button, into an immutable
 * holder whose root is a LinearLayout. Both inflate overloads end in bind, which fails fast with
 * the resource name of the missing view.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids3.TextResIds;

/** The contacts permission denied page: its button opens the app settings. LinearLayout + View */
public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View openSettingsBtn;

  /**
   * Private, so instances come only from bind, after the child lookup has succeeded.
   */
  private ButtonBarBinding(@NonNull LinearLayout rootLayout, @NonNull View openSettingsBtn) {
    this.rootLayout = rootLayout;
    this.openSettingsBtn = openSettingsBtn;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent but never attaches, so the parent still supplies layout params;
    // attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_share_add_contacts_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = TextResIds.open_settings_btn;
      View openSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsBtn == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ButtonBarBinding((LinearLayout) rootView, openSettingsBtn);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
