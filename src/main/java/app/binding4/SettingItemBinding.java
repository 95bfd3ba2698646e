/*
 * Binds the setting_item layout, a LinearLayout root with one required SettingItemView below it.
 * inflate creates the layout and bind looks the child up by id, throwing a NullPointerException
 * carrying the id's resource name when it is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView settingItem;

  public SettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView settingItem) {
    this.rootView = rootView;
    this.settingItem = settingItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(11387);
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(11387);
    return linearLayout;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it unchecked.
   */
  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(11374);
    // Inflating with attach false still applies the parent's layout params but returns the
    // inflated root, which is what bind needs.
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingItemBinding view = SettingItemBinding.bind(root);
    MethodTrace.exit(11374);
    return view;
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    MethodTrace.enter(11385);
    int id;
    missingId: {
      // There is a single lookup, so the error path can only ever name setting_item.
      id = R.id.setting_item;
      SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (settingItem == null) {
        break missingId;
      }

      MethodTrace.exit(11385);
      // The root must be a LinearLayout; another root type fails here with ClassCastException.
      return new SettingItemBinding((LinearLayout) rootView, settingItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is traced before throwing so enter and exit stay paired on failure too.
    MethodTrace.exit(11385);
    throw e;
  }
}
