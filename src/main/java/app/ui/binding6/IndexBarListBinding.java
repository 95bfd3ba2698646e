/*
 * Binds the children of a RelativeLayout-rooted list layout, including an index bar, a date bar
 * and two included blocks, into one object. inflate inflates detached, optionally attaches to the
 * parent, and passes the root to bind. bind looks up each child in a fixed order, wraps the two
 * included blocks in their own bindings, and takes the root itself as indexBarRl, so rootView and
 * indexBarRl always refer to the same object. The first missing child stops bind with a
 * NullPointerException naming its id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.LinearImageBinding;
import app.ui.binding.RelativeProgressBinding;
import com.jaltatia.filelistplaybackimpl.common.IndexBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class IndexBarListBinding implements ViewBinding {
  /**
   * The same object as indexBarRl; both are set from one value in bind.
   */
  public final RelativeLayout rootView;

  public final RelativeLayout btnAll;

  public final SectionAxisBar dateBar;

  public final LinearLayout eventAllLayout;

  public final RecyclerView eventFileRv;

  public final RelativeLayout eventTypeRl;

  /**
   * Nested binding over the included image block, built by LinearImageBinding.bind.
   */
  public final LinearImageBinding imageLayout;

  public final IndexBar indexBar;

  /**
   * Not looked up by id; it is the root view, so anything changed through it applies to the root.
   */
  public final RelativeLayout indexBarRl;

  /**
   * Nested binding over the included loading block, built by RelativeProgressBinding.bind.
   */
  public final RelativeProgressBinding loadingLayout;

  public final ImageView tvBtnEventall;

  /**
   * The parameter order follows the lookup order in bind, not the field order; indexBarRl sits
   * where the root would be looked up.
   */
  public IndexBarListBinding(RelativeLayout rootView, IndexBar indexBar,
      RelativeProgressBinding loadingLayout, LinearLayout eventAllLayout, ImageView tvBtnEventall,
      RelativeLayout eventTypeRl, RelativeLayout indexBarRl, RecyclerView eventFileRv,
      LinearImageBinding imageLayout, SectionAxisBar dateBar, RelativeLayout btnAll) {
    this.rootView = rootView;
    this.indexBar = indexBar;
    this.loadingLayout = loadingLayout;
    this.eventAllLayout = eventAllLayout;
    this.tvBtnEventall = tvBtnEventall;
    this.eventTypeRl = eventTypeRl;
    this.indexBarRl = indexBarRl;
    this.eventFileRv = eventFileRv;
    this.imageLayout = imageLayout;
    this.dateBar = dateBar;
    this.btnAll = btnAll;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(71760);
    RelativeLayout relativeLayout = getRootLayout();
    MethodTrace.exit(71760);
    return relativeLayout;
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static IndexBarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    IndexBarListBinding binding;
    MethodTrace.enter(71737);
    // Attaching is manual below; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(LayoutRes.index_bar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    binding = bind(root);
    MethodTrace.exit(71737);
    return binding;
  }

  @NonNull
  public static IndexBarListBinding bind(@NonNull View rootView) {
    IndexBarListBinding binding;
    MethodTrace.enter(71758);
    binding = null;
    int id;
    // Leaves at the first missing view; id then holds its resource id.
    newId: {
      id = IdRes.index_bar;
      IndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break newId;
      }

      id = IdRes.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break newId;
      }
      // Runs only once loadingLayout is known to exist; an exception inside the nested bind
      // propagates unchanged.
      RelativeProgressBinding binding_loadingLayout = RelativeProgressBinding.bind(loadingLayout);

      id = IdRes.event_all_layout;
      LinearLayout eventAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventAllLayout == null) {
        break newId;
      }

      id = IdRes.tv_btn_eventall;
      ImageView tvBtnEventall = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnEventall == null) {
        break newId;
      }

      id = IdRes.event_type_rl;
      RelativeLayout eventTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeRl == null) {
        break newId;
      }

      // The root view itself serves as this layout.
      RelativeLayout indexBarRl = (RelativeLayout) rootView;

      // If the root is not a RelativeLayout, the cast above has already thrown ClassCastException,
      // with index_bar through event_type_rl found.
      id = IdRes.event_file_rv;
      RecyclerView eventFileRv = ViewBindings.findChildViewById(rootView, id);
      if (eventFileRv == null) {
        break newId;
      }

      id = IdRes.image_layout;
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break newId;
      }
      // Same pattern as the loading block: existence is checked first, then its inner views are
      // checked by the nested bind.
      LinearImageBinding binding_imageLayout = LinearImageBinding.bind(imageLayout);

      id = IdRes.date_bar;
      SectionAxisBar dateBar = ViewBindings.findChildViewById(rootView, id);
      if (dateBar == null) {
        break newId;
      }

      id = IdRes.btn_all;
      RelativeLayout btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break newId;
      }

      // indexBarRl is passed twice, once as the root and once as the indexBarRl field.
      binding = new IndexBarListBinding(indexBarRl, indexBar, binding_loadingLayout, eventAllLayout, tvBtnEventall, eventTypeRl, indexBarRl, eventFileRv, binding_imageLayout, dateBar, btnAll);
      MethodTrace.exit(71758);
    }

    if(binding == null){
      // Example: if date_bar is absent, id holds IdRes.date_bar, and the two nested bindings
      // already built are discarded along with the other found views.
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(71758);
      throw npe;

    }
    return binding;
  }
}
