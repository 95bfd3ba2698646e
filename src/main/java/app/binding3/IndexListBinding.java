/*
 * Inflates the contacts layout and binds its search header, contacts RecyclerView and index bar to
 * a LinearLayout root. Every child is required: bind throws NullPointerException naming the first
 * one it cannot find, and callers reach the views only through the resulting final fields.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids3.TextResIds;
import com.jaltatia.tplibcomm.ui.view.indexbar.TPIndexBar;

/** The contacts list with its search header and index bar. LinearLayout + RecyclerView + TPIndexBar */
public final class IndexListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View searchHeader;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final TPIndexBar indexBar;

  /**
   * Private; bind is the sole path, and it checks every child before calling this.
   */
  private IndexListBinding(@NonNull LinearLayout rootLayout, @NonNull View searchHeader, @NonNull RecyclerView contactsList, @NonNull TPIndexBar indexBar) {
    this.rootLayout = rootLayout;
    this.searchHeader = searchHeader;
    this.contactsList = contactsList;
    this.indexBar = indexBar;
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
  public static IndexListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching; the optional addView below does
    // it, and bind then runs on the same root either way.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_share_add_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in the order header, list, index bar, so if two are missing only the header is
      // reported.
      id = TextResIds.searchHeader;
      View searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = TextResIds.contactsList;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = TextResIds.indexBar;
      TPIndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new IndexListBinding((LinearLayout) rootView, searchHeader, contactsList, indexBar);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
