/*
 * Keeps direct references to the children of one inflated layout so callers reach them without
 * repeated lookups. Both inflate overloads lead into bind: the layout is inflated detached,
 * optionally added to the parent, and then bind finds each required child by id in a fixed order
 * and passes them to the constructor. If any child is absent, bind throws a NullPointerException
 * naming the first missing id instead of returning a partly filled object. Each traced method
 * calls MethodTrace.enter and exit with the same number, and exit runs on the throwing path as
 * well as the returning one.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class AmplifyBarBinding implements ViewBinding {
  /**
   * The bound root view itself, cast from the view given to bind; getRoot and getRootLayout both
   * return it.
   */
  public final RelativeLayout rootLayout;

  public final SectionAxisAmplifyBar amplifyBar;

  public final TextView btnAction;

  public final FrameLayout contentLayout;

  public final RelativeLayout rightTitle;

  public final TextView tvDate;

  public final TextView tvTitle;

  public final TitleBar v2Titlebar;

  /**
   * The parameter order differs from the field order and follows the lookup order in bind, so a
   * new view must be added at matching positions in both places.
   */
  public AmplifyBarBinding(RelativeLayout rootLayout, TextView btnAction, RelativeLayout rightTitle,
      TextView tvDate, SectionAxisAmplifyBar amplifyBar, FrameLayout contentLayout, TextView tvTitle,
      TitleBar v2Titlebar) {
    this.rootLayout = rootLayout;
    this.amplifyBar = amplifyBar;
    this.btnAction = btnAction;
    this.contentLayout = contentLayout;
    this.rightTitle = rightTitle;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.v2Titlebar = v2Titlebar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(69043);
    RelativeLayout relativeLayout = getRootLayout();
    MethodTrace.exit(69043);
    return relativeLayout;
  }

  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static AmplifyBarBinding inflate(@NonNull LayoutInflater inflater) {
    AmplifyBarBinding binding;
    MethodTrace.enter(69010);
    // With a null parent and attachToParent false, the root gets no layout params from a parent
    // and is not attached; the caller must add it somewhere itself.
    binding = inflate(inflater,  null, false);
    MethodTrace.exit(69010);
    return binding;
  }

  @NonNull
  public static AmplifyBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AmplifyBarBinding binding;
    MethodTrace.enter(69013);
    // Inflation never attaches the root here; attaching happens below. Passing true with a null
    // parent makes parent.addView throw a NullPointerException.
    View root = inflater.inflate(LayoutRes.amplify_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already inside parent.
    binding = bind(root);
    MethodTrace.exit(69013);
    return binding;
  }

  @NonNull
  public static AmplifyBarBinding bind(@NonNull View rootView) {
    AmplifyBarBinding binding;
    MethodTrace.enter(69039);
    // Stays null unless every lookup below succeeds, which is exactly what the check after the
    // block tests.
    binding = null;
    int id;
    // Leaves at the first missing view; id then holds its resource id.
    newId: {
      id = IdRes.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break newId;
      }

      id = IdRes.right_title;
      RelativeLayout rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break newId;
      }

      id = IdRes.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break newId;
      }

      id = IdRes.amplify_bar;
      SectionAxisAmplifyBar amplifyBar = ViewBindings.findChildViewById(rootView, id);
      if (amplifyBar == null) {
        break newId;
      }

      id = IdRes.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break newId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break newId;
      }

      id = IdRes.v2_titlebar;
      TitleBar v2Titlebar = ViewBindings.findChildViewById(rootView, id);
      if (v2Titlebar == null) {
        break newId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException after all lookups
      // have passed.
      binding = new AmplifyBarBinding((RelativeLayout) rootView, btnAction, rightTitle, tvDate, amplifyBar, contentLayout, tvTitle, v2Titlebar);
      MethodTrace.exit(69039);
    }

    if(binding == null){
      // Example: if tv_date is absent, the block is left with id equal to IdRes.tv_date, the three
      // views found before it are dropped, and the message carries that id's resource name.
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
      // Exit is recorded before throwing so that each enter in this method is matched.
      MethodTrace.exit(69039);
      throw npe;
    }
    return binding;
  }
}
