/*
 * Exposes the device detail layout, rooted at a NestedScrollView, as final typed fields. Callers
 * reach its nested layouts, setting items, images, texts and two VolumeSeekBar controls without
 * repeating lookups. inflate builds the tree from activity_device_detail and passes the root to
 * bind. bind walks the IDs in one fixed order and stops at the first missing child with a
 * NullPointerException carrying that ID's resource name. On success it calls the constructor with
 * the cast root as both rootView and scrollRoot, and getRoot returns that root through
 * getScrollRoot.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import tracelog.MethodTrace;

/** 设置页嵌套滚动容器 Binding。 */
public final class SettingsScrollBinding5 implements ViewBinding {
  /**
   * Holds the same NestedScrollView as scrollRoot whenever the binding comes from bind.
   */
  public final androidx.core.widget.NestedScrollView rootView;

  public final LinearLayout layoutTop;

  public final LinearLayout layoutSecond;

  public final LinearLayout layoutThird;

  public final RelativeLayout relativeLayoutA;

  public final RelativeLayout relativeLayoutB;

  public final SettingItemView settingItemA;

  public final LinearLayout layoutFour;

  public final LinearLayout layoutFive;

  public final LinearLayout layoutSix;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself.
   */
  public final androidx.core.widget.NestedScrollView scrollRoot;

  public final SettingItemView settingItemB;

  public final SettingItemView settingItemC;

  public final SettingItemView settingItemD;

  public final SettingItemView settingItemE;

  public final SettingItemView settingItemF;

  /**
   * Heads the first of two mirrored groups: this layout, imageA to imageC, textA, volumeSeekBarA
   * and settingItemG to settingItemJ. layoutEight, imageD to imageF, textB, volumeSeekBarB and
   * settingItemK to settingItemN match them one for one.
   */
  public final LinearLayout layoutSeven;

  public final ImageView imageA;

  public final ImageView imageB;

  public final ImageView imageC;

  public final TextView textA;

  public final VolumeSeekBar volumeSeekBarA;

  public final SettingItemView settingItemG;

  public final SettingItemView settingItemH;

  public final SettingItemView settingItemI;

  public final SettingItemView settingItemJ;

  /**
   * Starts the second group, the counterpart of layoutSeven. bind resolves its members in the same
   * relative order as the first group.
   */
  public final LinearLayout layoutEight;

  public final ImageView imageD;

  public final ImageView imageE;

  public final ImageView imageF;

  public final TextView textB;

  public final VolumeSeekBar volumeSeekBarB;

  public final SettingItemView settingItemK;

  public final SettingItemView settingItemL;

  public final SettingItemView settingItemM;

  public final SettingItemView settingItemN;

  /**
   * The parameter order must match the argument order in bind exactly. Many parameters share a
   * type, so a swapped pair still compiles but binds the wrong view to a field.
   */
  public SettingsScrollBinding5(androidx.core.widget.NestedScrollView rootView,
      LinearLayout layoutTop,
      LinearLayout layoutSecond, LinearLayout layoutThird,
      RelativeLayout relativeLayoutA, RelativeLayout relativeLayoutB,
      SettingItemView settingItemA, LinearLayout layoutFour,
      LinearLayout layoutFive, LinearLayout layoutSix,
      androidx.core.widget.NestedScrollView scrollRoot,
      SettingItemView settingItemB, SettingItemView settingItemC,
      SettingItemView settingItemD, SettingItemView settingItemE,
      SettingItemView settingItemF, LinearLayout layoutSeven,
      ImageView imageA, ImageView imageB, ImageView imageC,
      TextView textA, VolumeSeekBar volumeSeekBarA,
      SettingItemView settingItemG, SettingItemView settingItemH,
      SettingItemView settingItemI, SettingItemView settingItemJ,
      LinearLayout layoutEight, ImageView imageD, ImageView imageE,
      ImageView imageF, TextView textB, VolumeSeekBar volumeSeekBarB,
      SettingItemView settingItemK, SettingItemView settingItemL,
      SettingItemView settingItemM, SettingItemView settingItemN) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.relativeLayoutA = relativeLayoutA;
    this.relativeLayoutB = relativeLayoutB;
    this.settingItemA = settingItemA;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.scrollRoot = scrollRoot;
    this.settingItemB = settingItemB;
    this.settingItemC = settingItemC;
    this.settingItemD = settingItemD;
    this.settingItemE = settingItemE;
    this.settingItemF = settingItemF;
    this.layoutSeven = layoutSeven;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.textA = textA;
    this.volumeSeekBarA = volumeSeekBarA;
    this.settingItemG = settingItemG;
    this.settingItemH = settingItemH;
    this.settingItemI = settingItemI;
    this.settingItemJ = settingItemJ;
    this.layoutEight = layoutEight;
    this.imageD = imageD;
    this.imageE = imageE;
    this.imageF = imageF;
    this.textB = textB;
    this.volumeSeekBarB = volumeSeekBarB;
    this.settingItemK = settingItemK;
    this.settingItemL = settingItemL;
    this.settingItemM = settingItemM;
    this.settingItemN = settingItemN;
  }

  /**
   * Delegates to getScrollRoot, so both accessors return the single root instance; the trace calls
   * wrap the delegation.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(84888);
    NestedScrollView scrollView = getScrollRoot();
    MethodTrace.exit(84888);
    return scrollView;
  }

  public NestedScrollView getScrollRoot() {
    return rootView;
  }

  /**
   * Inflates activity_device_detail against parent without attaching it, so the parent can supply
   * layout parameters. The view is added to parent only when attachToParent is true, which needs a
   * non-null parent, and bind then checks the tree.
   */
  public static SettingsScrollBinding5 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(84863);
    View root = inflater.inflate(LayoutIds.activity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingsScrollBinding5 o = bind(root);
    MethodTrace.exit(84863);
    return o;
  }

  /**
   * Uses a labeled block as the single exit for failures. Every lookup first records its ID in id,
   * and a null result breaks out so the code after the block can report that ID. Success returns
   * from inside the block.
   */
  public static SettingsScrollBinding5 bind(View rootView) {
    MethodTrace.enter(84887);
    int id;
    missingId: {
      // The order of the lookups below decides which ID is reported when several views are
      // missing: the first one in this sequence wins.
      id = ViewIds.detail_layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_second;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_third;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ViewIds.detail_relative_layout_a;
      RelativeLayout relativeLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutA == null) {
        break missingId;
      }

      id = ViewIds.detail_relative_layout_b;
      RelativeLayout relativeLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutB == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_a;
      SettingItemView settingItemA = ViewBindings.findChildViewById(rootView, id);
      if (settingItemA == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_four;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_five;
      LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_six;
      LinearLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      // The cast comes after the top and middle layout lookups, so a root of another type raises
      // ClassCastException only when those children exist. Later lookups still search rootView,
      // not the cast reference.
      androidx.core.widget.NestedScrollView scrollRoot = (androidx.core.widget.NestedScrollView) rootView;

      id = ViewIds.detail_setting_item_b;
      SettingItemView settingItemB = ViewBindings.findChildViewById(rootView, id);
      if (settingItemB == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_c;
      SettingItemView settingItemC = ViewBindings.findChildViewById(rootView, id);
      if (settingItemC == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_d;
      SettingItemView settingItemD = ViewBindings.findChildViewById(rootView, id);
      if (settingItemD == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_e;
      SettingItemView settingItemE = ViewBindings.findChildViewById(rootView, id);
      if (settingItemE == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_f;
      SettingItemView settingItemF = ViewBindings.findChildViewById(rootView, id);
      if (settingItemF == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_seven;
      LinearLayout layoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = ViewIds.detail_image_a;
      ImageView imageA = ViewBindings.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      id = ViewIds.detail_image_b;
      ImageView imageB = ViewBindings.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      id = ViewIds.detail_image_c;
      ImageView imageC = ViewBindings.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      id = ViewIds.detail_text_a;
      TextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so the VolumeSeekBar type is enforced at this
      // assignment. A view with this ID but of another class fails with ClassCastException rather
      // than the missing-view error.
      id = ViewIds.detail_volume_seek_bar_a;
      VolumeSeekBar volumeSeekBarA = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBarA == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_g;
      SettingItemView settingItemG = ViewBindings.findChildViewById(rootView, id);
      if (settingItemG == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_h;
      SettingItemView settingItemH = ViewBindings.findChildViewById(rootView, id);
      if (settingItemH == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_i;
      SettingItemView settingItemI = ViewBindings.findChildViewById(rootView, id);
      if (settingItemI == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_j;
      SettingItemView settingItemJ = ViewBindings.findChildViewById(rootView, id);
      if (settingItemJ == null) {
        break missingId;
      }

      id = ViewIds.detail_layout_eight;
      LinearLayout layoutEight = ViewBindings.findChildViewById(rootView, id);
      if (layoutEight == null) {
        break missingId;
      }

      id = ViewIds.detail_image_d;
      ImageView imageD = ViewBindings.findChildViewById(rootView, id);
      if (imageD == null) {
        break missingId;
      }

      id = ViewIds.detail_image_e;
      ImageView imageE = ViewBindings.findChildViewById(rootView, id);
      if (imageE == null) {
        break missingId;
      }

      id = ViewIds.detail_image_f;
      ImageView imageF = ViewBindings.findChildViewById(rootView, id);
      if (imageF == null) {
        break missingId;
      }

      id = ViewIds.detail_text_b;
      TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = ViewIds.detail_volume_seek_bar_b;
      VolumeSeekBar volumeSeekBarB = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBarB == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_k;
      SettingItemView settingItemK = ViewBindings.findChildViewById(rootView, id);
      if (settingItemK == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_l;
      SettingItemView settingItemL = ViewBindings.findChildViewById(rootView, id);
      if (settingItemL == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_m;
      SettingItemView settingItemM = ViewBindings.findChildViewById(rootView, id);
      if (settingItemM == null) {
        break missingId;
      }

      id = ViewIds.detail_setting_item_n;
      SettingItemView settingItemN = ViewBindings.findChildViewById(rootView, id);
      if (settingItemN == null) {
        break missingId;
      }

      // scrollRoot appears twice, first as rootView and again in the scrollRoot slot after
      // layoutSix, which mirrors the constructor's parameter order.
      SettingsScrollBinding5 binding5 = new SettingsScrollBinding5(scrollRoot, layoutTop,
          layoutSecond, layoutThird, relativeLayoutA, relativeLayoutB, settingItemA, layoutFour,
          layoutFive, layoutSix, scrollRoot, settingItemB, settingItemC, settingItemD, settingItemE,
          settingItemF, layoutSeven, imageA, imageB, imageC, textA, volumeSeekBarA, settingItemG,
          settingItemH, settingItemI, settingItemJ, layoutEight, imageD, imageE, imageF, textB,
          volumeSeekBarB, settingItemK, settingItemL, settingItemM, settingItemN);
      // The trace exit comes before the return so each enter has a matching exit on the success
      // path.
      MethodTrace.exit(84887);
      return binding5;
    }
    // Reached only through a break, so id always holds the ID whose lookup returned null.
    // getResourceName converts it into the name placed in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException mx = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The trace exit precedes the throw, so enter and exit stay paired even when binding fails.
    MethodTrace.exit(84887);
    throw mx;
  }
}
