/*
 * Binds the settings list layout: a LinearLayout root holding a RecyclerView, a SettingItemView, a
 * TextView label and a TitleBar. inflate loads LayoutIds.settingList, optionally attaches the
 * root, and delegates to bind. bind finds the four children in a fixed order and builds the
 * binding only if every one of them is present. Otherwise it throws a NullPointerException naming
 * the first missing id. Each method records MethodTrace.enter and exit with a matching number.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#settingList}. */
public final class SettingListBinding implements ViewBinding {
  /** The root view of this binding. */
  public final LinearLayout rootLayout;

  public final RecyclerView itemList;

  public final SettingItemView settingItem;

  public final TextView label;

  public final TitleBar titleBar;

  /**
   * Stores the four children and the root as given; bind is the only place that checks them for
   * null.
   */
  public SettingListBinding(LinearLayout rootLayout,
      RecyclerView itemList, SettingItemView settingItem,
      TextView label, TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.itemList = itemList;
    this.settingItem = settingItem;
    this.label = label;
    this.titleBar = titleBar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(14490);
	    LinearLayout _result = getRootLayout();
	    MethodTrace.exit(14490);
    return _result;
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  public static SettingListBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14464);
	    SettingListBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14464);
    return _result;
  }

  /**
   * The parent is used for layout params only; when attachToParent is true it must be non-null,
   * because the root is then added to it with addView.
   */
  public static SettingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14472);
	    View root = inflater.inflate(LayoutIds.settingList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
	    SettingListBinding _result = bind(root);
	    MethodTrace.exit(14472);
    return _result;
  }

  public static SettingListBinding bind(View rootView) {
    MethodTrace.enter(14487);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.settingListItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = TextResIds.settingListSettingItem;
      SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
      if (settingItem == null) {
        break missingId;
      }

      id = TextResIds.settingListLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = TextResIds.settingListTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

	      // The cast requires a LinearLayout root; any other root type throws a
	      // ClassCastException.
	      SettingListBinding _result = new SettingListBinding((LinearLayout) rootView, itemList,
          settingItem, label, titleBar);
	      MethodTrace.exit(14487);
          return _result;
    }
    // id holds the failed lookup; a layout with the list and item view but no label reports
    // settingListLabel's resource name.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    MethodTrace.exit(14487);
        throw _result;
  }
}
