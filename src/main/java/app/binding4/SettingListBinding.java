/*
 * Gives typed access to the required children of the setting_list_linear layout under a
 * LinearLayout root. The one-argument inflate calls inflateAndAttach with no parent; that method
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind resolves
 * every child by id in declaration order and throws a NullPointerException naming the first id it
 * cannot find. The static methods and getRoot surround their work with MethodTrace enter and exit
 * calls.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class SettingListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView itemSetting1;

  @NonNull
  public final TextView itemSettingTit1;

  @NonNull
  public final LinearLayout itemSettingView;

  @NonNull
  public final SettingItemView itemSetting2;

  @NonNull
  public final SettingItemView itemSetting3;

  @NonNull
  public final SettingItemView itemSetting4;

  @NonNull
  public final TitleBar otherSpecialTitle;

  public SettingListBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView itemSetting1, @NonNull TextView itemSettingTit1,
      @NonNull LinearLayout itemSettingView, @NonNull SettingItemView itemSetting2,
      @NonNull SettingItemView itemSetting3, @NonNull SettingItemView itemSetting4,
      @NonNull TitleBar otherSpecialTitle) {
    this.rootView = rootView;
    this.itemSetting1 = itemSetting1;
    this.itemSettingTit1 = itemSettingTit1;
    this.itemSettingView = itemSettingView;
    this.itemSetting2 = itemSetting2;
    this.itemSetting3 = itemSetting3;
    this.itemSetting4 = itemSetting4;
    this.otherSpecialTitle = otherSpecialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(6888);
    // Read into a local so the trace exit call can run between the read and the return.
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(6888);
    return linearLayout;
  }

  @NonNull
  public static SettingListBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(6854);
    // A null parent means the root is inflated without parent layout params and is not attached
    // anywhere.
    SettingListBinding view = SettingListBinding.inflateAndAttach(inflater, null, false);
    MethodTrace.exit(6854);
    return view;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it directly.
   */
  @NonNull
  public static SettingListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(6857);
    // Attach is false so inflate returns the layout root itself for bind; attaching, if requested,
    // follows on the next lines.
    View root = inflater.inflate(R.layout.setting_list_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingListBinding view = SettingListBinding.bind(root);
    MethodTrace.exit(6857);
    return view;
  }

  @NonNull
  public static SettingListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(6885);
    // id is overwritten before each lookup so it still holds the failing id after a break.
    int id;
    // Lookups run in a fixed order: for a layout lacking both item_setting_2 and
    // other_special_title, the exception names item_setting_2, the earlier one.
    missingId: {
      id = R.id.item_setting_1;
      SettingItemView itemSetting1 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSetting1 == null) {
        break missingId;
      }

      id = R.id.item_setting_tit_1;
      TextView itemSettingTit1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSettingTit1 == null) {
        break missingId;
      }

      id = R.id.item_setting_view;
      LinearLayout itemSettingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemSettingView == null) {
        break missingId;
      }

      id = R.id.item_setting_2;
      SettingItemView itemSetting2 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSetting2 == null) {
        break missingId;
      }

      id = R.id.item_setting_3;
      SettingItemView itemSetting3 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSetting3 == null) {
        break missingId;
      }

      id = R.id.item_setting_4;
      SettingItemView itemSetting4 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSetting4 == null) {
        break missingId;
      }

      id = R.id.other_special_title;
      TitleBar otherSpecialTitle = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (otherSpecialTitle == null) {
        break missingId;
      }

      MethodTrace.exit(6885);
      // Every child was found, but the root must also be a LinearLayout or this cast throws
      // ClassCastException.
      return new SettingListBinding((LinearLayout) rootView, itemSetting1, itemSettingTit1,
          itemSettingView, itemSetting2, itemSetting3, itemSetting4, otherSpecialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Tracing exit before the throw keeps enter and exit balanced on the failure path.
    MethodTrace.exit(6885);
    throw e;
  }
}
