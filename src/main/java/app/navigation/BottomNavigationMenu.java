/*
 * Restricts a menu builder to at most five exclusively checkable items and rejects submenus,
 * suited to a bottom navigation bar.
 */
package app.navigation;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class BottomNavigationMenu extends MenuBuilder {

  public BottomNavigationMenu(Context context) {
    super(context);
  }

  @Override
  public MenuItem addInternal(int groupId, int itemId, int order, CharSequence title) {
    // Counts the item being added, so the sixth add throws and the menu keeps at most five items.
    if (size() + 1 > 5) {
      throw new IllegalArgumentException(
          "Maximum number of items supported by BottomNavigationView is 5. Limit can be checked with BottomNavigationView#getMaxItemCount()");
    }
    // Change notifications are paused while the item is added and marked exclusive, so listeners
    // see one update that already includes the exclusive setting.
    stopDispatchingItemsChanged();
    MenuItem item = super.addInternal(groupId, itemId, order, title);
    // Exclusive checking makes the items act like radio buttons, so checking one unchecks the
    // others in its group.
    if (item instanceof MenuItemImpl) {
      ((MenuItemImpl) item).setExclusiveCheckable(true);
    }
    startDispatchingItemsChanged();
    return item;
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
    throw new UnsupportedOperationException(
        "BottomNavigationView does not support submenus");
  }
}
