/*
 * Binds the children of a RelativeLayout-rooted list layout with a header layout, a TitleBar, a
 * RecyclerView and two text views. The one-argument inflate delegates to the three-argument one
 * with no parent; that one inflates detached, optionally attaches, and calls bind. bind looks up
 * the five children in constructor order and builds the object only if all exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class TitleListBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final RelativeLayout headLayout;

  public final RecyclerView recyclerView;

  public final TextView tvTaskOver;

  public final TextView tvTaskRemain;

  /**
   * Looked up by the video_recorder_title_bar id; required like the rest.
   */
  public final TitleBar videoRecorderTitleBar;

  /**
   * The parameter order differs from the field order and matches the lookup order in bind.
   */
  public TitleListBinding(RelativeLayout rootView, RelativeLayout headLayout,
      TitleBar videoRecorderTitleBar, RecyclerView recyclerView, TextView tvTaskOver,
      TextView tvTaskRemain) {
    this.rootView = rootView;
    this.headLayout = headLayout;
    this.recyclerView = recyclerView;
    this.tvTaskOver = tvTaskOver;
    this.tvTaskRemain = tvTaskRemain;
    this.videoRecorderTitleBar = videoRecorderTitleBar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(69128);
    RelativeLayout relativeLayout = getRootLayout();
    MethodTrace.exit(69128);
    return relativeLayout;
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater) {
    TitleListBinding binding;
    MethodTrace.enter(69102);
    // With no parent, the root gets no parent layout params and stays unattached until the caller
    // adds it.
    binding = inflate(inflater,  null, false);
    MethodTrace.exit(69102);
    return binding;
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    TitleListBinding binding;
    MethodTrace.enter(69105);
    // Attaching is manual; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(LayoutRes.title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    binding = bind(root);
    MethodTrace.exit(69105);
    return binding;
  }

  @NonNull
  public static TitleListBinding bind(@NonNull View rootView) {
    TitleListBinding binding;
    MethodTrace.enter(69126);
    // Null until every lookup passes; the check after the block depends on it.
    binding = null;
    int id;
    // Leaves at the first missing view; id then holds its resource id.
    newId: {
      id = IdRes.head_layout;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break newId;
      }

      id = IdRes.video_recorder_title_bar;
      TitleBar videoRecorderTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (videoRecorderTitleBar == null) {
        break newId;
      }

      id = IdRes.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break newId;
      }

      id = IdRes.tv_task_over;
      TextView tvTaskOver = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskOver == null) {
        break newId;
      }

      id = IdRes.tv_task_remain;
      TextView tvTaskRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRemain == null) {
        break newId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      binding = new TitleListBinding((RelativeLayout) rootView, headLayout, videoRecorderTitleBar, recyclerView, tvTaskOver, tvTaskRemain);
      MethodTrace.exit(69126);
    }

    if(binding == null){
      // Example: if tv_task_remain is missing, the four earlier views are found and dropped, and
      // id holds IdRes.tv_task_remain for the message.
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(69126);
      // Exit before the throw keeps this method's trace paired.
      throw npe;
    }
    return binding;
  }
}
