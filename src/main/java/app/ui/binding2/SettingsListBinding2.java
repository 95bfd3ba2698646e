/*
 * Binds a settings screen whose LinearLayout root holds a title text, one SettingItemView, a
 * RecyclerView and a TitleBar. Both inflate overloads end in bind. bind looks the four views up in
 * the order tv_settings_title, setting_item, rv_top_list, title_bar_settings and passes them to
 * the constructor in that order. The first null lookup ends the search and becomes a
 * NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class SettingsListBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final SettingItemView settingItem;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order, not field order, and each is stored as given with no
   * null check.
   */
  public SettingsListBinding2(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull SettingItemView settingItem,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.settingItem = settingItem;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(27189);
    LinearLayout layout = rootView;
    MethodTrace.exit(27189);
    return layout;
  }

  @NonNull
  public static SettingsListBinding2 inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(27169);
    // A null parent and attachToParent false leave the root unattached and without layout
    // parameters from a parent.
    SettingsListBinding2 binding = inflate(inflater, null, false);
    MethodTrace.exit(27169);
    return binding;
  }

  @NonNull
  public static SettingsListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(27174);
    // attachToRoot stays false so the inflater returns the root itself; attaching is done by hand
    // next, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.v70_simple_settings_v70, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is absent, the exception is thrown with the root
    // already added to the parent.
    SettingsListBinding2 binding = bind(root);
    MethodTrace.exit(27174);
    return binding;
  }

  @NonNull
  public static SettingsListBinding2 bind(@NonNull View rootView) {
    MethodTrace.enter(27188);
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // id is overwritten before each lookup, so on a break it holds the id of the view that was not
    // found, and the later lookups are skipped.
    missingId: {
      id = ViewIds.tv_settings_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.setting_item;
      // The generic result is cast to SettingItemView on assignment, so a view of another class
      // under setting_item throws ClassCastException instead of the missing-view error.
      SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
      if (settingItem == null) {
        break missingId;
      }

      id = ViewIds.rv_top_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.title_bar_settings;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class throws ClassCastException
      // here.
      SettingsListBinding2 binding = new SettingsListBinding2((LinearLayout) rootView, titleText, settingItem, recyclerView, titleBar);
      MethodTrace.exit(27188);
      return binding;
    }
    // The resource name is in package:type/entry form; for example, an absent title bar gives a
    // message ending in id/title_bar_settings.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception =
        new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(27188);
    throw exception;
  }
}
