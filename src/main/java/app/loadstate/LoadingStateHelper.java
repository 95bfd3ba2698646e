/*
 * Picks string and drawable resource IDs for the device-adding screens from the state of the
 * device currently being added. A helper instance holds a DeviceInfo2 and an integer code that
 * starts at -1. The DeviceInfo2 is filled from DeviceAddRepository when it is built and is
 * replaced by reset or setDeviceInfo. The build methods (buildViewParams, buildLayoutParams,
 * getTextConfig, buildResourceSet) each create a fresh ViewParams, ButtonLayout or ResourceSet,
 * and apply helpers fill its fields from the info's type, subtype, category, model and flags. The
 * static part keeps two code tables and a lazily created shared DeviceAddInfo; the builders read
 * whatever info is current when they are called.
 */
package app.loadstate;

import android.content.Context;
import android.widget.ImageView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tplibcomm.app.BaseApplication;

import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.res.StringRes;
import app.devicehelper.UiHelper;
import tracelog.MethodTrace;

/**
 * Holds per-add state in deviceInfo and code; the static fields and tables are shared by every
 * instance, while the instance fields are read and written without any locking.
 */
public class LoadingStateHelper {
   public static final String TAG;
   /**
    * Shared DeviceAddInfo, created on first use by getInstance and dropped by resetInstance;
    * volatile so that a thread reading it outside the lock in getInstance sees the reference
    * written inside the lock.
    */
   public static volatile DeviceAddInfo sInstance;
   /**
    * Title that getTitleRes returns for every code other than 19, including the initial -1.
    */
   public static final int defaultTitleRes;
   /**
    * Read from StringRes.defaultStyle; resolveStyleRes falls back to it when neither style flag
    * nor any of the special-device checks applies.
    */
   public static final int defaultErrorRes;
   /**
    * Codes that isGroupedCode accepts; only membership counts, so the order of the entries has no
    * effect on any result.
    */
   public static final int[] typeCodesGroupA;
   /**
    * Codes that isHandledCode accepts, searched the same linear way; a code can be in one table
    * and not the other, e.g. 2 is here but not in typeCodesGroupA.
    */
   public static final int[] typeCodesGroupB;
   /**
    * Device currently being added. The constructor, reset and setDeviceInfo each assign a new
    * DeviceInfo2, so it is not null after construction. getDeviceInfo hands out this same object,
    * so a caller's writes to its fields are seen by the next build call.
    */
   public DeviceInfo2 deviceInfo;
   /**
    * Caller-set code, -1 until setCode and again after reset; getTitleRes tests it for 19, and
    * getDescription passes it on to DeviceAddUtils.buildDeviceTitle.
    */
   public int code;

   static {
      // Each traced block calls MethodTrace.enter with an ID and MethodTrace.exit with the same ID
      // before every return path; a new early return in a traced method needs its own exit call to
      // keep the pair matched.
      MethodTrace.enter(34842);
      TAG = LoadingStateHelper.class.getSimpleName();
      sInstance = null;
      defaultTitleRes = StringRes.defaultTitle;
      defaultErrorRes = StringRes.defaultStyle;
      typeCodesGroupA = new int[]{0, 9, 1, 3, 4, 5, 7, 13, 11, 10, 14, 12, 26};
      typeCodesGroupB = new int[]{0, 1, 28, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 14, 15, 12, 13, 188, 23, 24, 25, 26};
      MethodTrace.exit(34842);
   }

   /**
    * Starts with code -1 and a DeviceInfo2 built from an empty name, so constructing a helper
    * already reads DeviceAddRepository and sets DevAddContext's QR code to the empty string.
    */
   public LoadingStateHelper() {
      MethodTrace.enter(34297);
      this.code = -1;
      this.deviceInfo = new DeviceInfo2("", false, -1);
      MethodTrace.exit(34297);
   }

   /**
    * Clears the shared instance without taking the class lock; the next getInstance call builds a
    * new DeviceAddInfo, while callers that still hold the old reference keep using it.
    */
   public static void resetInstance() {
      sInstance = null;
   }

   /**
    * Double-checked lazy creation: the first read skips the lock once an instance exists, and the
    * second read inside the synchronized block stops two threads that both saw null from each
    * creating one.
    */
   public static DeviceAddInfo getInstance() {
      MethodTrace.enter(33977);
      // Copying the volatile field into a local means the fast path reads it once and returns
      // exactly the value it tested.
      DeviceAddInfo instance = sInstance;
      if(instance == null) {
         synchronized(LoadingStateHelper.class) {
            instance = sInstance;
            if(instance == null) {
               instance = new DeviceAddInfo();
               sInstance = instance;
            }
         }
      }

      MethodTrace.exit(33977);
      return instance;
   }

   /**
    * Fills the three steps with the default-layout texts and clears every mode field to 0; the
    * note fields are left as they are, which on the fresh layout from buildLayoutParams is their
    * initial 0.
    */
   public final void applyDefaultLayout(ButtonLayout layout) {
      layout.modeIconRes = 0;
      layout.stepOneTitleRes = StringRes.defaultLayoutStepOneTitle;
      layout.stepOneContentRes = StringRes.defaultLayoutStepOneContent;
      layout.stepTwoTitleRes = StringRes.defaultLayoutStepTwoTitle;
      layout.stepTwoContentRes = StringRes.defaultLayoutStepTwoContent;
      layout.stepThreeTitleRes = StringRes.defaultLayoutStepThreeTitle;
      layout.stepThreeContentRes = StringRes.defaultLayoutStepThreeContent;
      layout.modeTitleRes = 0;
      layout.modeContentRes = 0;
      layout.modeActionRes = 0;
      layout.modeStyle = 0;
   }

   /**
    * Chooses the mode block by category, then writes the note and step texts that every category
    * shares. Category 2 takes the category-two block and is the only path in this class that sets
    * modeStyle to 1. Category 10 takes the category-ten block. Any other value, e.g. 5 or -1,
    * takes the generic block with the category-three icon.
    */
   public final void applyDeviceLayout(ButtonLayout layout) {
      int category = this.deviceInfo.category;
      if(category != 2) {
         if(category != 10) {
            layout.modeIconRes = DrawableIds.categoryThreeModeIcon;
            layout.modeTitleRes = StringRes.deviceLayoutModeTitle;
            layout.modeContentRes = StringRes.deviceLayoutModeContent;
            layout.modeActionRes = StringRes.deviceLayoutModeAction;
            layout.modeStyle = 0;
         } else {
            layout.modeIconRes = DrawableIds.categoryTenModeIcon;
            layout.modeTitleRes = StringRes.categoryTenLayoutModeTitle;
            layout.modeContentRes = StringRes.categoryTenLayoutModeContent;
            layout.modeActionRes = StringRes.categoryTenLayoutModeAction;
            layout.modeStyle = 0;
         }
      } else {
         layout.modeIconRes = DrawableIds.categoryTwoModeIcon;
         layout.modeTitleRes = StringRes.categoryTwoLayoutModeTitle;
         layout.modeContentRes = StringRes.categoryTwoLayoutModeContent;
         layout.modeActionRes = StringRes.categoryTwoLayoutModeAction;
         layout.modeStyle = 1;
      }

      // These nine fields are written after the category choice and do not depend on it.
      layout.noteTitleRes = StringRes.deviceLayoutNoteTitle;
      layout.noteContentRes = StringRes.deviceLayoutNoteContent;
      layout.noteActionRes = StringRes.deviceLayoutNoteAction;
      layout.stepOneTitleRes = StringRes.deviceLayoutStepOneTitle;
      layout.stepOneContentRes = StringRes.deviceLayoutStepOneContent;
      layout.stepTwoTitleRes = StringRes.deviceLayoutStepTwoTitle;
      layout.stepTwoContentRes = StringRes.deviceLayoutStepTwoContent;
      layout.stepThreeTitleRes = StringRes.deviceLayoutStepThreeTitle;
      layout.stepThreeContentRes = StringRes.deviceLayoutStepThreeContent;
   }

   /**
    * Clears step one and every mode field to 0 and fills only steps two and three;
    * buildLayoutParams reaches it for type 1.
    */
   public final void applyEmptyLayout(ButtonLayout layout) {
      layout.modeIconRes = 0;
      layout.stepOneTitleRes = 0;
      layout.stepOneContentRes = 0;
      layout.stepTwoTitleRes = StringRes.emptyLayoutStepTwoTitle;
      layout.stepTwoContentRes = StringRes.emptyLayoutStepTwoContent;
      layout.stepThreeTitleRes = StringRes.emptyLayoutStepThreeTitle;
      layout.stepThreeContentRes = StringRes.emptyLayoutStepThreeContent;
      layout.modeTitleRes = 0;
      layout.modeContentRes = 0;
      layout.modeActionRes = 0;
      layout.modeStyle = 0;
   }

   /**
    * Unlike applyDefaultLayout, it fills the mode title, content and action with menu texts, yet
    * keeps modeIconRes and modeStyle at 0; buildLayoutParams reaches it for type 13.
    */
   public final void applyMenuLayout(ButtonLayout layout) {
      layout.modeIconRes = 0;
      layout.stepOneTitleRes = StringRes.menuLayoutStepOneTitle;
      layout.stepOneContentRes = StringRes.menuLayoutStepOneContent;
      layout.stepTwoTitleRes = StringRes.menuLayoutStepTwoTitle;
      layout.stepTwoContentRes = StringRes.menuLayoutStepTwoContent;
      layout.stepThreeTitleRes = StringRes.menuLayoutStepThreeTitle;
      layout.stepThreeContentRes = StringRes.menuLayoutStepThreeContent;
      layout.modeTitleRes = StringRes.menuLayoutModeTitle;
      layout.modeContentRes = StringRes.menuLayoutModeContent;
      layout.modeActionRes = StringRes.menuLayoutModeAction;
      layout.modeStyle = 0;
   }

   /**
    * Same shape as applyEmptyLayout, but steps two and three switch on isDirectMode (type 5 with
    * subtype 0). buildLayoutParams calls it only for type 5, so the subtype alone decides: subtype
    * 0 takes the direct texts, and e.g. subtype 3 takes the split texts.
    */
   public final void applySplitLayout(ButtonLayout layout) {
      MethodTrace.enter(34177);
      layout.modeIconRes = 0;
      layout.stepOneTitleRes = 0;
      layout.stepOneContentRes = 0;
      if(this.deviceInfo.isDirectMode()) {
         layout.stepTwoTitleRes = StringRes.directSplitStepTwoTitle;
         layout.stepTwoContentRes = StringRes.directSplitStepTwoContent;
         layout.stepThreeTitleRes = StringRes.directSplitStepThreeTitle;
         layout.stepThreeContentRes = StringRes.directSplitStepThreeContent;
      } else {
         layout.stepTwoTitleRes = StringRes.splitLayoutStepTwoTitle;
         layout.stepTwoContentRes = StringRes.splitLayoutStepTwoContent;
         layout.stepThreeTitleRes = StringRes.splitLayoutStepThreeTitle;
         layout.stepThreeContentRes = StringRes.splitLayoutStepThreeContent;
      }

      layout.modeTitleRes = 0;
      layout.modeContentRes = 0;
      layout.modeActionRes = 0;
      layout.modeStyle = 0;
      MethodTrace.exit(34177);
   }

   /**
    * Returns the first style that applies, in this order: usePrimaryStyle, useSecondaryStyle, a
    * special device, then defaultErrorRes. With both flags true the primary style wins; with
    * neither flag set, a model of 6 gives the special style through isSpecialModel.
    */
   public final int resolveStyleRes() {
      MethodTrace.enter(34220);
      DeviceInfo2 info = this.deviceInfo;
      int styleRes;
      if(info.usePrimaryStyle) {
         styleRes = StringRes.primaryStyle;
         MethodTrace.exit(34220);
         return styleRes;
      } else if(info.useSecondaryStyle) {
         styleRes = StringRes.secondaryStyle;
         MethodTrace.exit(34220);
         return styleRes;
      } else if(info.isSpecialModel || info.isSubtypeEight() || DeviceAddUtils.hasCurrentAddDevice()) {
         styleRes = StringRes.specialStyle;
         MethodTrace.exit(34220);
         return styleRes;
      } else {
         styleRes = defaultErrorRes;
         MethodTrace.exit(34220);
         return styleRes;
      }
   }

   /**
    * Shows icon.resId in view. Load type 0 sets it directly on the view, 1 goes through the image
    * loader as a gif, and any other load type leaves the view as it was. secondaryResId is not
    * used here. A null view or icon only writes a debug log.
    */
   public void showGifIcon(ImageView view, IconRes icon) {
      boolean iconIsNull = false;
      MethodTrace.enter(34330);
      if(view != null && icon != null) {
         int loadType = icon.loadType;
         if(loadType == 0) {
            view.setImageResource(icon.resId);
         } else if(loadType == 1) {
            // The gif load uses the application instance as its context and keeps the decoded
            // image in the memory cache but not in the disk cache.
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, icon.resId, view, (new TPImageLoaderOptions()).setMemoryCache(true).setDiskCache(false).setGif(true));
         }

         MethodTrace.exit(34330);
      } else {
         // Builds the debug line from two flags; e.g. a null view with a non-null icon logs "gif
         // is null ? true: res is null ? false".
         StringBuilder builder = new StringBuilder();
         String tag = TAG;
         StringBuilder viewPart = builder.append("gif is null ? ");
         boolean viewIsNull;
         if(view == null) {
            viewIsNull = true;
         } else {
            viewIsNull = false;
         }

         StringBuilder resPart = viewPart.append(viewIsNull).append(": res is null ? ");
         if(icon == null) {
            iconIsNull = true;
         }

         TPLog.d(tag, resPart.append(iconIsNull).toString());
         MethodTrace.exit(34330);
      }
   }

   /**
    * Returns true regardless of any state.
    */
   public boolean isSupported() {
      return true;
   }

   /**
    * Linear scan of typeCodesGroupB that returns true at the first equal entry and false once the
    * index reaches the length; e.g. 188 is found near the end, while 27 is not found and gives
    * false.
    */
   public boolean isHandledCode(int typeCode) {
      int[] codes = typeCodesGroupB;
      int count = codes.length;
      int index = 0;

      while(true) {
         if(index < count) {
            if(codes[index] != typeCode) {
               ++index;
               continue;
            }

            return true;
         }

         return false;
      }
   }

   /**
    * Same scan over typeCodesGroupA; e.g. 26 is its last entry and gives true, while 2 is absent
    * and gives false even though isHandledCode(2) is true.
    */
   public boolean isGroupedCode(int typeCode) {
      int[] codes = typeCodesGroupA;
      int count = codes.length;
      int index = 0;

      while(true) {
         if(index < count) {
            if(codes[index] != typeCode) {
               ++index;
               continue;
            }

            return true;
         }

         return false;
      }
   }

   /**
    * Returns the helper to its constructed state: a new empty-name DeviceInfo2, which rereads
    * DeviceAddRepository and resets DevAddContext's QR code, and code back to -1. The shared
    * sInstance is not touched.
    */
   public void reset() {
      MethodTrace.enter(34004);
      this.deviceInfo = new DeviceInfo2("", false, -1);
      this.code = -1;
      MethodTrace.exit(34004);
   }

   /**
    * Picks one of three texts. The type hint applies to types 7 and 13, and to types 10 and 11
    * unless suppressTypeHint is set. The AP hint applies to type 11 with subtype 1 or 2 unless
    * suppressApHint is set. The type hint is tested first, so a type 11, subtype 1 device with
    * both suppress flags false gets the step-2 text, and only with suppressTypeHint true does it
    * get the step-3 text.
    */
   public String getStatusText(Context context) {
      MethodTrace.enter(34260);
      DeviceInfo2 info = this.deviceInfo;
      int type = info.type;
      boolean showTypeHint;
      // The condition is the negation of the hint case: it yields false unless the type is 7 or
      // 13, or is 10 or 11 without suppressTypeHint.
      if(type != 7 && (type != 10 && type != 11 || info.suppressTypeHint) && type != 13) {
         showTypeHint = false;
      } else {
         showTypeHint = true;
      }

      boolean showApHint;
      if(this.deviceInfo.isApMode() && !this.deviceInfo.suppressApHint) {
         showApHint = true;
      } else {
         showApHint = false;
      }

      String text;
      if(showTypeHint) {
         // statusStepFormat is formatted with the step number as its single argument, 2 here and 3
         // in the next branch.
         text = context.getString(StringRes.statusStepFormat, new Object[]{Integer.valueOf(2)});
         MethodTrace.exit(34260);
         return text;
      } else if(showApHint) {
         text = context.getString(StringRes.statusStepFormat, new Object[]{Integer.valueOf(3)});
         MethodTrace.exit(34260);
         return text;
      } else {
         text = context.getString(StringRes.statusDefaultText);
         MethodTrace.exit(34260);
         return text;
      }
   }

   /**
    * Returns the live object rather than a copy, so writes to its public fields change what the
    * build methods produce.
    */
   public DeviceInfo2 getDeviceInfo() {
      return this.deviceInfo;
   }

   /**
    * Builds a DeviceInfo2 without storing it in this helper. The constructor still rereads
    * DeviceAddRepository and sets DevAddContext's QR code to name, the same side effect that
    * setDeviceInfo has.
    */
   public DeviceInfo2 createDeviceInfo(String name, boolean isSecure, int sourceCode) {
      MethodTrace.enter(33986);
      DeviceInfo2 info = new DeviceInfo2(name, isSecure, sourceCode);
      MethodTrace.exit(33986);
      return info;
   }

   public int getCode() {
      return this.code;
   }

   /**
    * Only code 19 gets its own title; the initial -1 and any other value give defaultTitleRes.
    */
   public int getTitleRes() {
      int currentCode = this.code;
      return currentCode == 19?StringRes.codeNineteenTitle:defaultTitleRes;
   }

   /**
    * Creates a fresh ViewParams and lets the step's apply method overwrite part of it; fields the
    * chosen method does not write keep the constructor's defaults. Steps 1 and 10 share the list
    * page. Steps 3, 13 and any unlisted value return the defaults untouched: zero resources, an
    * empty tip array and IconRes(0, 0).
    */
   public ViewParams buildViewParams(int step) {
      MethodTrace.enter(34469);
      ViewParams params = new ViewParams();
      // highlightTips is already false from the constructor; only applyErrorParams sets it to
      // true, and only on one type 11 path.
      params.highlightTips = false;
      switch(step) {
         case 0:
            this.applyMainParams(params);
            break;
         case 1:
         case 10:
            this.applyListParams(params);
            break;
         case 2:
            this.applyDeviceParams(params);
            break;
         case 3:
         case 13:
         default:
            break;
         case 4:
            this.applyTimeoutParams(params);
            break;
         case 5:
            this.applyLoadingParams(params);
            break;
         case 6:
            this.applyErrorParams(params);
            break;
         case 7:
            this.applyEmptyParams(params);
            break;
         case 8:
            this.applyRetryParams(params);
            break;
         case 9:
            // Step 9 changes params only for type 11 with subtype 8, so for any other device it
            // also returns the defaults.
            this.applyInfoParams(params);
      }

      MethodTrace.exit(34469);
      return params;
   }

   /**
    * Sets deviceIconRes from DeviceAddUtils, fills the step, note and mode fields by type, and
    * sets styleRes last from resolveStyleRes. Types 1, 3, 4, 5, 7 and 13 have their own layout
    * methods; every other type, e.g. 0 or 11, gets applyDeviceLayout.
    */
   public ButtonLayout buildLayoutParams() {
      MethodTrace.enter(34038);
      ButtonLayout layout = new ButtonLayout();
      DeviceAddUtils utils = DeviceAddUtils.INSTANCE;
      DeviceInfo2 info = this.deviceInfo;
      layout.deviceIconRes = utils.getDeviceIconRes(info);
      switch(info.type) {
         case 1:
            this.applyEmptyLayout(layout);
            break;
         case 3:
            this.applyCompactLayout(layout);
            break;
         case 4:
            this.applyDefaultLayout(layout);
            break;
         case 5:
            this.applySplitLayout(layout);
            break;
         case 7:
            this.applyBaseLayout(layout);
            break;
         case 13:
            this.applyMenuLayout(layout);
            break;
         default:
            this.applyDeviceLayout(layout);
      }

      // applyBaseLayout writes every step, note and mode field, so when UiHelper.isTypeSeven is
      // true it replaces whatever the switch wrote; only deviceIconRes and styleRes are outside
      // its reach.
      if(UiHelper.isTypeSeven(this.deviceInfo.type)) {
         this.applyBaseLayout(layout);
      }

      // styleRes is set after the layout calls and none of them write it, so it depends only on
      // resolveStyleRes.
      layout.styleRes = this.resolveStyleRes();
      MethodTrace.exit(34038);
      return layout;
   }

   /**
    * The adding screens' config: the layout of buildLayoutParams with the adding texts, the same
    * for every device type; the Wi-Fi error result opens fail page 0.
    */
   public ButtonLayout getTextConfig() {
      // The step, mode and style fields still come from buildLayoutParams and vary with the
      // device; only the adding texts below are fixed, and the NVR page's image and hint fields
      // stay 0.
      ButtonLayout layout = this.buildLayoutParams();
      layout.titleText = StringRes.addingTitleText;
      layout.connectingText = StringRes.addingConnectingText;
      layout.connectedText = StringRes.addingConnectedText;
      layout.bindingText = StringRes.addingBindingText;
      layout.boundText = StringRes.addingBoundText;
      layout.connectFailedText = StringRes.addingConnectFailedText;
      layout.bindFailedText = StringRes.addingBindFailedText;
      layout.image = DrawableIds.addFailedImage;
      layout.title = StringRes.addingWifiErrorTitle;
      layout.prevText = StringRes.addingWifiErrorPrevText;
      layout.nextText = StringRes.addingWifiErrorNextText;
      return layout;
   }

   /**
    * Picks the image, badge, title, description and hint for the device card. alternateFlow
    * selects one of two tables keyed by type. Within each table a few types refine the choice by
    * subtype, model or category, and any type without a case gets that table's default set.
    */
   public ResourceSet buildResourceSet() {
      MethodTrace.enter(34450);
      DeviceInfo2 info = this.deviceInfo;
      ResourceSet result;
      // Every alternate-flow set except type 13 uses altResourceDescription and a hint of -1. Type
      // 13 returns the same set in both flows, while type 19 has a case only in the normal flow
      // and here falls to the alternate default.
      if(info.alternateFlow) {
         switch(info.type) {
            case 3:
               // Router-like means type 3 with subtype 0 or 1. Subtype 0 keeps the primary router
               // image and title, subtype 1 switches both to the secondary ones, and any other
               // subtype takes the type-three set below.
               if(info.isRouterLike()) {
                  int routerImageRes = DrawableIds.primaryRouterImage;
                  int routerTitleRes = StringRes.primaryRouterResourceTitle;
                  if(this.deviceInfo.isSecondaryRouter()) {
                     routerImageRes = DrawableIds.secondaryRouterImage;
                     routerTitleRes = StringRes.secondaryRouterResourceTitle;
                  }

                  result = new ResourceSet(routerImageRes, 0, routerTitleRes, StringRes.altResourceDescription, -1);
                  MethodTrace.exit(34450);
                  return result;
               }

               result = new ResourceSet(DrawableIds.typeThreeImage, 0, StringRes.typeThreeResourceTitle, StringRes.altResourceDescription, -1);
               MethodTrace.exit(34450);
               return result;
            case 4:
               result = new ResourceSet(DrawableIds.typeFourImage, DrawableIds.typeFourBadgeImage, StringRes.altTypeFourResourceTitle, StringRes.altResourceDescription, -1);
               MethodTrace.exit(34450);
               return result;
            case 13:
               result = new ResourceSet(DrawableIds.typeThirteenImage, DrawableIds.typeThirteenBadgeImage, StringRes.typeThirteenResourceTitle, StringRes.typeThirteenResourceDescription, StringRes.typeThirteenResourceHint);
               MethodTrace.exit(34450);
               return result;
         }

         result = new ResourceSet(DrawableIds.defaultDeviceImage, 0, StringRes.altResourceTitle, StringRes.altResourceDescription, -1);
         MethodTrace.exit(34450);
         return result;
      } else {
         switch(info.type) {
            case 0:
               // The type 0 tests run in order and the first match returns: model 28, then
               // isGuestMode, then subtype 22 or 23, then category. For example, a type 0, subtype
               // 5 device with protocol 2 and model 28 gets the model-28 set, not the guest set.
               if(info.model == 28) {
                  result = new ResourceSet(DrawableIds.defaultDeviceImage, DrawableIds.categoryOneModeIcon, StringRes.modelTwentyEightResourceTitle, StringRes.categoryOneResourceDescription, StringRes.categoryOneResourceHint);
                  MethodTrace.exit(34450);
                  return result;
               }

               if(info.isGuestMode()) {
                  result = new ResourceSet(DrawableIds.guestImage, 0, StringRes.guestResourceTitle, StringRes.guestResourceDescription, StringRes.guestResourceHint);
                  MethodTrace.exit(34450);
                  return result;
               }

               // Subtype 22 or 23 keeps the default image. Category 10 (isTypeTen) switches the
               // badge, title, description and hint together to their category-ten variants; any
               // other category takes the category-one badge, description and hint with the kind
               // title.
               if(this.deviceInfo.isDeviceKindTwentyTwoOrThree()) {
                  boolean categoryTen = this.deviceInfo.isTypeTen();
                  int imageRes = DrawableIds.defaultDeviceImage;
                  int badgeRes;
                  if(categoryTen) {
                     badgeRes = DrawableIds.categoryTenBadgeIcon;
                  } else {
                     badgeRes = DrawableIds.categoryOneModeIcon;
                  }

                  int titleRes;
                  if(categoryTen) {
                     titleRes = StringRes.categoryTenKindResourceTitle;
                  } else {
                     titleRes = StringRes.kindResourceTitle;
                  }

                  int descriptionRes;
                  if(categoryTen) {
                     descriptionRes = StringRes.categoryTenResourceDescription;
                  } else {
                     descriptionRes = StringRes.categoryOneResourceDescription;
                  }

                  int hintRes;
                  if(categoryTen) {
                     hintRes = StringRes.categoryTenResourceHint;
                  } else {
                     hintRes = StringRes.categoryOneResourceHint;
                  }

                  result = new ResourceSet(imageRes, badgeRes, titleRes, descriptionRes, hintRes);
                  MethodTrace.exit(34450);
                  return result;
               }

               // Categories 1 to 3 each get their own badge and texts; any other category,
               // including 10, gets the default set without a badge.
               info = this.deviceInfo;
               switch(info.category) {
                  case 1:
                     result = new ResourceSet(DrawableIds.defaultDeviceImage, DrawableIds.categoryOneModeIcon, StringRes.categoryOneResourceTitle, StringRes.categoryOneResourceDescription, StringRes.categoryOneResourceHint);
                     MethodTrace.exit(34450);
                     return result;
                  case 2:
                     result = new ResourceSet(DrawableIds.defaultDeviceImage, DrawableIds.categoryTwoModeIcon, StringRes.categoryTwoResourceTitle, StringRes.categoryTwoResourceDescription, StringRes.categoryTwoResourceHint);
                     MethodTrace.exit(34450);
                     return result;
                  case 3:
                     result = new ResourceSet(DrawableIds.defaultDeviceImage, DrawableIds.categoryThreeModeIcon, StringRes.categoryThreeResourceTitle, StringRes.categoryThreeResourceDescription, StringRes.categoryThreeResourceHint);
                     MethodTrace.exit(34450);
                     return result;
                  default:
                     result = new ResourceSet(DrawableIds.defaultDeviceImage, 0, StringRes.resourceTitle, StringRes.resourceDescription, StringRes.resourceHint);
                     MethodTrace.exit(34450);
                     return result;
               }
            // Same router choice as in the alternate flow, but with the normal description and
            // hint; e.g. subtype 1 gives the secondary router image and title.
            case 3:
               int typeThreeImageRes;
               int typeThreeTitleRes;
               if(info.isRouterLike()) {
                  if(this.deviceInfo.isSecondaryRouter()) {
                     typeThreeImageRes = DrawableIds.secondaryRouterImage;
                  } else {
                     typeThreeImageRes = DrawableIds.primaryRouterImage;
                  }

                  if(this.deviceInfo.isSecondaryRouter()) {
                     typeThreeTitleRes = StringRes.secondaryRouterResourceTitle;
                  } else {
                     typeThreeTitleRes = StringRes.primaryRouterResourceTitle;
                  }
               } else {
                  typeThreeImageRes = DrawableIds.typeThreeImage;
                  typeThreeTitleRes = StringRes.typeThreeResourceTitle;
               }

               result = new ResourceSet(typeThreeImageRes, 0, typeThreeTitleRes, StringRes.resourceDescription, StringRes.resourceHint);
               MethodTrace.exit(34450);
               return result;
            case 4:
               result = new ResourceSet(DrawableIds.typeFourImage, DrawableIds.typeFourBadgeImage, StringRes.typeFourResourceTitle, StringRes.typeFourResourceDescription, StringRes.typeFourResourceHint);
               MethodTrace.exit(34450);
               return result;
            case 13:
               result = new ResourceSet(DrawableIds.typeThirteenImage, DrawableIds.typeThirteenBadgeImage, StringRes.typeThirteenResourceTitle, StringRes.typeThirteenResourceDescription, StringRes.typeThirteenResourceHint);
               MethodTrace.exit(34450);
               return result;
            // Type 19 has its own set only in the normal flow.
            case 19:
               result = new ResourceSet(DrawableIds.typeNineteenImage, 0, StringRes.typeNineteenResourceTitle, StringRes.typeNineteenResourceDescription, StringRes.typeNineteenResourceHint);
               MethodTrace.exit(34450);
               return result;
         }

         result = new ResourceSet(DrawableIds.defaultDeviceImage, 0, StringRes.resourceTitle, StringRes.resourceDescription, StringRes.resourceHint);
         MethodTrace.exit(34450);
         return result;
      }
   }

   /**
    * Delegates to DeviceAddUtils.buildDeviceTitle with the caller's index and the current code,
    * which is -1 until setCode is called.
    */
   public String getDescription(Context context, int index) {
      MethodTrace.enter(34265);
      String description = DeviceAddUtils.buildDeviceTitle(context, index, this.code);
      MethodTrace.exit(34265);
      return description;
   }

   /**
    * Retry page with guide buttons, no tips and a static image. Router mode (type 11 with subtype
    * 1) gets its own image; repeater mode does not.
    */
   public final void applyRetryParams(ViewParams params) {
      MethodTrace.enter(34751);
      params.primaryButtonRes = StringRes.guidePrimaryButton;
      params.secondaryButtonRes = StringRes.guideSecondaryButton;
      params.emptyState = false;
      params.titleRes = StringRes.retryTitle;
      params.contentRes = StringRes.retryContent;
      params.tipResIds = new int[0];
      if(this.deviceInfo.isRouterMode()) {
         params.icon = new IconRes(DrawableIds.routerModeRetryImage, 0);
      } else {
         params.icon = new IconRes(DrawableIds.retryImage, 0);
      }

      params.showModeIcon = false;
      MethodTrace.exit(34751);
   }

   /**
    * Clears every content field and sets emptyState. applyDeviceParams writes the same values for
    * any type other than 10, and these two are the only places where emptyState becomes true.
    */
   public final void applyEmptyParams(ViewParams params) {
      MethodTrace.enter(34738);
      params.titleRes = StringRes.emptyTitle;
      params.contentRes = 0;
      params.tipResIds = new int[0];
      params.icon = new IconRes(0, 0);
      params.primaryButtonRes = 0;
      params.secondaryButtonRes = 0;
      params.emptyState = true;
      params.showModeIcon = false;
      MethodTrace.exit(34738);
   }

   /**
    * Fills the page only for type 11 with subtype 8, not subtype 4, which isSubtypeEight would
    * also accept; for any other device params are left as given. It is the only method here that
    * sets noteRes.
    */
   public void applyInfoParams(ViewParams params) {
      MethodTrace.enter(34774);
      if(this.deviceInfo.isSubtypeEightExact()) {
         params.primaryButtonRes = StringRes.infoPrimaryButton;
         params.secondaryButtonRes = StringRes.infoSecondaryButton;
         params.contentRes = StringRes.infoContent;
         params.tipResIds = new int[0];
         params.noteRes = StringRes.infoNote;
         params.showExtraInfo = true;
         params.icon = new IconRes(DrawableIds.infoImage, 0);
         params.titleRes = StringRes.infoTitle;
         params.showModeIcon = false;
         params.emptyState = false;
      }

      MethodTrace.exit(34774);
   }

   /**
    * Writes modeIconRes only; icon and showModeIcon are left to the caller. Category 1 uses the
    * category-three icon in the alternate flow and the category-one icon otherwise. Categories 2,
    * 3 and 9 map to their own icons, and any other category, including 10, gives 0.
    */
   public final void applyModeParams(ViewParams params) {
      DeviceInfo2 info = this.deviceInfo;
      switch(info.category) {
         case 1:
            if(info.alternateFlow) {
               params.modeIconRes = DrawableIds.categoryThreeModeIcon;
            } else {
               params.modeIconRes = DrawableIds.categoryOneModeIcon;
            }
            break;
         case 2:
            params.modeIconRes = DrawableIds.categoryTwoModeIcon;
            break;
         case 3:
            params.modeIconRes = DrawableIds.categoryThreeModeIcon;
            break;
         case 9:
            params.modeIconRes = DrawableIds.categoryNineModeIcon;
            break;
         default:
            params.modeIconRes = 0;
      }

   }

   /**
    * Builds one of two page shapes. Type 11 with subtype 8 in the alternate flow gets only a new
    * title and content, leaving tips, icon and buttons as passed in. Every other device gets the
    * full error page, whose content and tips depend on type and, for type 11, on the subtype
    * checks below.
    */
   public void applyErrorParams(ViewParams params) {
      MethodTrace.enter(34728);
      if(this.deviceInfo.isSubtypeEightExact() && this.deviceInfo.alternateFlow) {
         params.titleRes = StringRes.errorAltTitle;
         params.contentRes = StringRes.errorAltContent;
      } else {
         params.titleRes = StringRes.errorTitle;
         DeviceInfo2 info = this.deviceInfo;
         // The subtype checks run in order and the first match wins: 4 or 8, then 1 or 2, then 5,
         // then anything but 7 and 9, and finally 7 or 9. For example, subtype 9 fails the first
         // four tests and takes the bridge content, while subtype 3 takes the type-11 content with
         // highlighted tips.
         if(info.type == 11) {
            if(info.isSubtypeEight()) {
               params.contentRes = StringRes.errorSubtypeEightContent;
               params.tipResIds = new int[]{StringRes.subtypeEightTip};
            } else if(this.deviceInfo.isApMode()) {
               params.contentRes = StringRes.errorApContent;
               params.tipResIds = new int[]{StringRes.sharedTip, StringRes.closingTip};
            } else if(this.deviceInfo.isSubtypeFive()) {
               params.contentRes = StringRes.errorSubtypeFiveContent;
               params.tipResIds = new int[]{StringRes.sharedTip, StringRes.closingTip};
            } else if(!this.deviceInfo.isSubtypeSeven() && !this.deviceInfo.isBridgeMode()) {
               params.contentRes = StringRes.errorTypeElevenContent;
               params.tipResIds = new int[]{StringRes.typeElevenTip, StringRes.typeElevenClosingTip};
               params.icon = new IconRes(DrawableIds.typeElevenGuideImage, 0);
               params.highlightTips = true;
            } else {
               params.contentRes = StringRes.errorBridgeContent;
               params.tipResIds = new int[]{StringRes.sharedTip, StringRes.bridgeClosingTip};
            }

            // In the alternate flow, a type 11 device that reaches here (any subtype but 8) gets
            // the alternate type-11 title in place of the one set above.
            if(this.deviceInfo.alternateFlow) {
               params.titleRes = StringRes.errorAltTypeElevenTitle;
            }
         } else {
            params.contentRes = StringRes.errorContent;
            params.tipResIds = new int[]{StringRes.startTip, StringRes.closingTip};
         }

         // Every full error page takes its icon from resolveMode, i.e.
         // DeviceAddUtils.getDeviceImageResForAdd for this device, as a static image, and has a
         // single button.
         params.icon = new IconRes(this.deviceInfo.resolveMode(), 0);
         params.primaryButtonRes = StringRes.errorPrimaryButton;
         params.secondaryButtonRes = 0;
         params.emptyState = false;
         params.showModeIcon = false;
      }

      MethodTrace.exit(34728);
   }

   /**
    * Replaces the device info, which rereads DeviceAddRepository and sets DevAddContext's QR code
    * to name; code is left as it was.
    */
   public void setDeviceInfo(String name, boolean isSecure, int sourceCode) {
      MethodTrace.enter(33994);
      this.deviceInfo = new DeviceInfo2(name, isSecure, sourceCode);
      MethodTrace.exit(33994);
   }

   public void setCode(int code) {
      this.code = code;
   }

   /**
    * Type 10 gets an error-style page with the start and closing tips and one button, its image
    * chosen by isTlDb53e; any other type gets the same empty state as applyEmptyParams.
    */
   public void applyDeviceParams(ViewParams params) {
      MethodTrace.enter(34649);
      DeviceInfo2 info = this.deviceInfo;
      if(info.type == 10) {
         params.titleRes = StringRes.errorTitle;
         params.contentRes = StringRes.errorContent;
         params.tipResIds = new int[]{StringRes.startTip, StringRes.closingTip};
         // isTlDb53e matches on modelName, which stays the empty string unless a caller sets it,
         // so a freshly built info takes the type-10 image.
         if(info.isTlDb53e()) {
            params.icon = new IconRes(DrawableIds.tlDb53eImage, 0);
         } else {
            params.icon = new IconRes(DrawableIds.typeTenImage, 0);
         }

         params.primaryButtonRes = StringRes.errorPrimaryButton;
         params.secondaryButtonRes = 0;
         params.emptyState = false;
      } else {
         params.titleRes = StringRes.emptyTitle;
         params.contentRes = 0;
         params.tipResIds = new int[0];
         params.icon = new IconRes(0, 0);
         params.primaryButtonRes = 0;
         params.secondaryButtonRes = 0;
         params.emptyState = true;
      }

      params.showModeIcon = false;
      MethodTrace.exit(34649);
   }

   /**
    * Main guide page. The buttons, title and empty link are set first as defaults, then type 11,
    * type 10 and all other types each overwrite their own part. Type 11 walks a chain of subtype
    * checks where the first match wins, and then adds the category mode icon.
    */
   public void applyMainParams(ViewParams params) {
      MethodTrace.enter(34599);
      params.primaryButtonRes = StringRes.mainPrimaryButton;
      params.secondaryButtonRes = StringRes.mainSecondaryButton;
      params.emptyState = false;
      params.showExtraInfo = false;
      params.linkRes = 0;
      int mainTitleRes = StringRes.mainTitle;
      params.titleRes = mainTitleRes;
      DeviceInfo2 info = this.deviceInfo;
      int type = info.type;
      if(type == 11) {
         // Type 11 starts from the guide gif and no tips. The router, repeater, subtype-eight and
         // subtype-17 branches keep the empty tip array, while the mesh, bridge and fallback
         // branches set their own tips.
         int guideGifRes = DrawableIds.typeElevenGuideGif;
         params.icon = new IconRes(guideGifRes, 1);
         params.tipResIds = new int[0];
         if(info.isRouterMode()) {
            params.primaryButtonRes = StringRes.mainRouterModePrimaryButton;
            params.secondaryButtonRes = 0;
            params.contentRes = StringRes.mainRouterModeContent;
            params.icon = new IconRes(guideGifRes, 1);
         } else if(this.deviceInfo.isRepeaterMode()) {
            params.primaryButtonRes = StringRes.mainRouterModePrimaryButton;
            params.secondaryButtonRes = 0;
            params.contentRes = StringRes.mainRepeaterModeContent;
            params.icon = new IconRes(guideGifRes, 1);
         } else if(this.deviceInfo.isSubtypeEight()) {
            params.primaryButtonRes = StringRes.guidePrimaryButton;
            params.secondaryButtonRes = StringRes.guideSecondaryButton;
            if(this.deviceInfo.isSubtypeEightExact()) {
               params.contentRes = StringRes.mainSubtypeEightExactContent;
               params.icon = new IconRes(DrawableIds.subtypeEightExactGif, 1);
            } else {
               params.contentRes = StringRes.mainSubtypeEightContent;
               params.icon = new IconRes(DrawableIds.subtypeEightImage, 1);
            }
         } else if(this.deviceInfo.isMeshType()) {
            params.primaryButtonRes = StringRes.guidePrimaryButton;
            params.secondaryButtonRes = StringRes.guideSecondaryButton;
            params.contentRes = StringRes.mainMeshContent;
            params.tipResIds = new int[]{StringRes.closingTip};
            params.linkRes = StringRes.mainLink;
            params.showExtraInfo = true;
            // The three-argument IconRes stores the badge image as secondaryResId; the
            // two-argument form would put the default device image there.
            params.icon = new IconRes(DrawableIds.meshImage, DrawableIds.meshBadgeImage, 0);
         } else if(this.deviceInfo.isBridgeMode()) {
            params.primaryButtonRes = StringRes.guidePrimaryButton;
            params.secondaryButtonRes = StringRes.guideSecondaryButton;
            params.contentRes = StringRes.mainBridgeContent;
            params.tipResIds = new int[]{StringRes.closingTip};
            params.linkRes = StringRes.mainLink;
            params.showExtraInfo = true;
            params.icon = new IconRes(DrawableIds.bridgeImage, DrawableIds.typeElevenBadgeImage, 0);
         } else if(this.deviceInfo.isSubtypeSeventeen()) {
            params.titleRes = StringRes.subtypeSeventeenTitle;
            params.primaryButtonRes = StringRes.subtypeSeventeenPrimaryButton;
            params.secondaryButtonRes = StringRes.subtypeSeventeenSecondaryButton;
            params.contentRes = StringRes.subtypeSeventeenContent;
            params.linkRes = StringRes.subtypeSeventeenLink;
            params.showExtraInfo = true;
            params.icon = new IconRes(DrawableIds.subtypeSeventeenImage, DrawableIds.subtypeSeventeenBadgeImage, 0);
         } else {
            params.primaryButtonRes = StringRes.guidePrimaryButton;
            params.secondaryButtonRes = StringRes.guideSecondaryButton;
            params.contentRes = StringRes.mainTypeElevenContent;
            params.tipResIds = new int[]{StringRes.typeElevenTip, StringRes.typeElevenClosingTip};
            params.linkRes = StringRes.mainLink;
            params.showExtraInfo = true;
            params.icon = new IconRes(DrawableIds.typeElevenGuideImage, DrawableIds.typeElevenBadgeImage, 0);
         }

         // applyModeParams runs after the branch, so its modeIconRes is added on top; it does not
         // touch icon.
         this.applyModeParams(params);
         params.showModeIcon = true;
      } else if(type == 10) {
         params.titleRes = StringRes.mainTypeTenTitle;
         params.contentRes = StringRes.mainTypeTenContent;
         params.tipResIds = new int[]{StringRes.startTip};
         params.icon = new IconRes(DrawableIds.typeTenGif, 1);
         params.showModeIcon = true;
         this.applyModeParams(params);
         if(this.deviceInfo.alternateFlow) {
            params.contentRes = StringRes.mainTypeTenAltContent;
            params.primaryButtonRes = StringRes.mainTypeTenAltPrimaryButton;
            params.secondaryButtonRes = StringRes.mainTypeTenAltSecondaryButton;
         }
      } else {
         // Any other type, e.g. 0, gets the main content with three tips, the main gif and no mode
         // icon.
         params.titleRes = mainTitleRes;
         params.contentRes = StringRes.mainContent;
         params.tipResIds = new int[]{StringRes.startTip, StringRes.sharedTip, StringRes.closingTip};
         params.icon = new IconRes(DrawableIds.mainGuideGif, 1);
         params.showModeIcon = false;
      }

      MethodTrace.exit(34599);
   }

   /**
    * List page. Type 11 gets its own image, with no tips for subtype 17 and one shared tip
    * otherwise; other types get the plain list content and image. Only the secondary button is
    * set.
    */
   public void applyListParams(ViewParams params) {
      MethodTrace.enter(34624);
      DeviceInfo2 info = this.deviceInfo;
      if(info.type == 11) {
         if(info.isSubtypeSeventeen()) {
            params.contentRes = StringRes.listSubtypeSeventeenContent;
            params.tipResIds = new int[0];
         } else {
            params.contentRes = StringRes.listTypeElevenContent;
            params.tipResIds = new int[]{StringRes.sharedTip};
         }

         params.icon = new IconRes(DrawableIds.typeElevenListImage, 0);
      } else {
         params.contentRes = StringRes.listContent;
         params.tipResIds = new int[0];
         params.icon = new IconRes(DrawableIds.listImage, 0);
      }

      params.titleRes = StringRes.listTitle;
      params.primaryButtonRes = 0;
      params.secondaryButtonRes = StringRes.listSecondaryButton;
      params.emptyState = false;
      params.showModeIcon = false;
      MethodTrace.exit(34624);
   }

   /**
    * Loading page; nothing here depends on the device.
    */
   public void applyLoadingParams(ViewParams params) {
      MethodTrace.enter(34679);
      params.titleRes = StringRes.loadingTitle;
      params.contentRes = StringRes.loadingContent;
      params.tipResIds = new int[0];
      params.icon = new IconRes(DrawableIds.loadingImage, 0);
      params.primaryButtonRes = 0;
      params.secondaryButtonRes = StringRes.loadingSecondaryButton;
      params.emptyState = false;
      params.showModeIcon = false;
      MethodTrace.exit(34679);
   }

   /**
    * Timeout page with fixed texts and tips, plus the category mode icon from applyModeParams,
    * which is marked as shown.
    */
   public void applyTimeoutParams(ViewParams params) {
      MethodTrace.enter(34668);
      params.titleRes = StringRes.timeoutTitle;
      params.contentRes = StringRes.timeoutContent;
      params.tipResIds = new int[]{StringRes.sharedTip, StringRes.closingTip};
      params.icon = new IconRes(DrawableIds.timeoutImage, 0);
      params.primaryButtonRes = StringRes.timeoutPrimaryButton;
      params.secondaryButtonRes = StringRes.timeoutSecondaryButton;
      params.emptyState = false;
      params.showModeIcon = true;
      this.applyModeParams(params);
      MethodTrace.exit(34668);
   }

   /**
    * Writes every note, step and mode field. Step one content and the mode texts depend on type:
    * types 10 and 11 have their own, and type 11 with subtype 4 or 8 switches to the subtype-eight
    * mode texts. The mode icon follows category, and categories 1 and 3 both use the
    * category-three icon, unlike in applyModeParams.
    */
   public final void applyBaseLayout(ButtonLayout layout) {
      MethodTrace.enter(34102);
      layout.noteTitleRes = StringRes.baseLayoutNoteTitle;
      layout.noteContentRes = StringRes.baseLayoutNoteContent;
      layout.noteActionRes = StringRes.baseLayoutNoteAction;
      layout.stepOneTitleRes = StringRes.baseLayoutStepOneTitle;
      layout.stepTwoTitleRes = StringRes.baseLayoutStepTwoTitle;
      layout.stepTwoContentRes = StringRes.baseLayoutStepTwoContent;
      layout.stepThreeTitleRes = StringRes.baseLayoutStepThreeTitle;
      layout.stepThreeContentRes = StringRes.baseLayoutStepThreeContent;
      DeviceInfo2 info = this.deviceInfo;
      switch(info.type) {
         case 10:
            layout.stepOneContentRes = StringRes.typeTenLayoutStepOneContent;
            layout.modeTitleRes = StringRes.typeTenLayoutModeTitle;
            layout.modeContentRes = StringRes.typeTenLayoutModeContent;
            layout.modeActionRes = StringRes.typeTenLayoutModeAction;
            break;
         case 11:
            layout.stepOneContentRes = StringRes.typeElevenLayoutStepOneContent;
            if(info.isSubtypeEight()) {
               layout.modeTitleRes = StringRes.subtypeEightLayoutModeTitle;
               layout.modeContentRes = StringRes.subtypeEightLayoutModeContent;
               layout.modeActionRes = StringRes.subtypeEightLayoutModeAction;
            } else {
               layout.modeTitleRes = StringRes.typeElevenLayoutModeTitle;
               layout.modeContentRes = StringRes.baseLayoutModeContent;
               layout.modeActionRes = StringRes.baseLayoutModeAction;
            }
            break;
         default:
            layout.stepOneContentRes = StringRes.baseLayoutStepOneContent;
            layout.modeTitleRes = StringRes.baseLayoutModeTitle;
            layout.modeContentRes = StringRes.baseLayoutModeContent;
            layout.modeActionRes = StringRes.baseLayoutModeAction;
      }

      layout.modeStyle = 0;
      switch(info.category) {
         case 1:
            layout.modeIconRes = DrawableIds.categoryThreeModeIcon;
            break;
         case 2:
            layout.modeIconRes = DrawableIds.categoryTwoModeIcon;
            break;
         case 3:
            layout.modeIconRes = DrawableIds.categoryThreeModeIcon;
            break;
         default:
            layout.modeIconRes = 0;
      }

      MethodTrace.exit(34102);
   }

   /**
    * buildLayoutParams calls this only for type 3, so router-like here means subtype 0 or 1, which
    * take the router steps; any other subtype takes the compact steps. The mode fields are cleared
    * to 0.
    */
   public final void applyCompactLayout(ButtonLayout layout) {
      MethodTrace.enter(34119);
      layout.modeIconRes = 0;
      if(this.deviceInfo.isRouterLike()) {
         layout.stepOneTitleRes = StringRes.routerLayoutStepOneTitle;
         layout.stepOneContentRes = StringRes.routerLayoutStepOneContent;
         layout.stepTwoTitleRes = StringRes.routerLayoutStepTwoTitle;
         layout.stepTwoContentRes = StringRes.routerLayoutStepTwoContent;
         layout.stepThreeTitleRes = StringRes.routerLayoutStepThreeTitle;
         layout.stepThreeContentRes = StringRes.routerLayoutStepThreeContent;
      } else {
         layout.stepOneTitleRes = StringRes.compactLayoutStepOneTitle;
         layout.stepOneContentRes = StringRes.compactLayoutStepOneContent;
         layout.stepTwoTitleRes = StringRes.compactLayoutStepTwoTitle;
         layout.stepTwoContentRes = StringRes.compactLayoutStepTwoContent;
         layout.stepThreeTitleRes = StringRes.compactLayoutStepThreeTitle;
         layout.stepThreeContentRes = StringRes.compactLayoutStepThreeContent;
      }

      layout.modeTitleRes = 0;
      layout.modeContentRes = 0;
      layout.modeActionRes = 0;
      layout.modeStyle = 0;
      MethodTrace.exit(34119);
   }

   /**
    * The device being added as the mesh adding screen names it when the add fails: the model name
    * of the current device info, and its product picture's URL when one is known (none is kept
    * here, so the picture stays as it is).
    */
   public AddingDeviceInfo getAddingDeviceInfo() {
      return new AddingDeviceInfo(deviceInfo.modelName, null);
   }

   /**
    * Immutable pair; getAddingDeviceInfo fills it with the info's modelName and a null image URL.
    */
   public static class AddingDeviceInfo {
      public final String displayName;
      public final String imgUrl;

      public AddingDeviceInfo(String displayName, String imgUrl) {
         this.displayName = displayName;
         this.imgUrl = imgUrl;
      }
   }

   /**
    * Result of buildResourceSet. Sets without a badge get 0 as badgeImageRes, and alternate-flow
    * sets other than type 13 carry -1 as hintRes.
    */
   public static class ResourceSet {
      public int imageRes;
      public int badgeImageRes;
      public int titleRes;
      public int descriptionRes;
      public int hintRes;

      public ResourceSet(int imageRes, int badgeImageRes, int titleRes, int descriptionRes, int hintRes) {
         this.imageRes = imageRes;
         this.badgeImageRes = badgeImageRes;
         this.titleRes = titleRes;
         this.descriptionRes = descriptionRes;
         this.hintRes = hintRes;
      }
   }

   /**
    * Snapshot of the device being added. The constructor reads type, subtype, category, model,
    * protocol and several more values from DeviceAddRepository, so later repository changes are
    * not seen until a new instance is built. All fields are public and mutable; isSpecialModel and
    * isDefault are computed once from model, while the predicates below recompute from the current
    * fields on each call.
    */
   public static class DeviceInfo2 {
      public String name;
      public boolean isSecure;
      public int sourceCode;
      public int type;
      public int subtype;
      public int category;
      public int model;
      public int level;
      public int protocol;
      public int errorCode;
      public int errorCount;
      public String title;
      public String message;
      public int timeout;
      public String tag;
      public int retries;
      public int attempts;
      public boolean useSecondaryStyle;
      public boolean isSpecialModel;
      public boolean alternateFlow;
      public String modelName;
      public boolean usePrimaryStyle;
      public boolean suppressApHint;
      public String remark;
      public boolean suppressTypeHint;
      public int zone;
      public boolean wifiEnabled;
      public long timestamp;
      public boolean isWireless;
      public boolean isHidden;
      public int displayMode;
      public boolean handled;
      public long startTime;
      public int index;
      public String label;
      public boolean isDefault;
      public boolean isEnabled;
      public int flagValue;
      // Set by the screen that starts an add through the home router (and over the local
      // network); the presenters and the Wi-Fi page branch on them.
      public boolean isRouter;
      public boolean isLocal;
      // Set by WifiConnectChangeActivity from its Wi-Fi change extra; the connection-change page
      // branches on it.
      public boolean isRemote;
      // Set while a preparation or failure screen hands the device on to the next add step.
      public boolean isPending;
      // The add flow's own state, set by one add screen and read by the next (the older
      // DeviceBeanForAddUI kept the Wi-Fi and reonboard ones the same way).
      public String wifiSsid = "";
      public String wifiPassword = "";
      public boolean reonboard;
      public boolean needReset;
      public int resetCount;
      public boolean smartConfigSucceeded;
      public boolean switchedToSoftAp;
      public boolean skipAutoScan;
      public boolean passwordChanged;
      public long mainDeviceId = -1L;
      public String pairId = "";
      // The add goes through the cloud (cloud smart config) rather than the local network, and
      // the Wi-Fi step hands the device on over Bluetooth; set by the screen that starts such an
      // add (none in this tree yet).
      public boolean isLinked;
      public boolean useBluetoothConfig;

      /** A device was picked: the "nothing selected" state has an empty name. */
      public boolean isValid() {
         return !this.name.isEmpty();
      }

      public boolean isCloudMode() {
         return this.isLinked;
      }

      public boolean isBluetoothMode() {
         return this.useBluetoothConfig;
      }

      /**
       * Returns the same flag as isBluetoothMode.
       */
      public boolean isBluetoothDevice() {
         return this.useBluetoothConfig;
      }

      /**
       * Order matters here: the QR code is pushed to DevAddContext first, model is read before
       * isSpecialModel and isDefault are derived from it, and getAddStatusCode is keyed by the
       * name just stored.
       */
      public DeviceInfo2(String name, boolean isSecure, int sourceCode) {
         MethodTrace.enter(33659);
         this.name = name;
         this.isSecure = isSecure;
         this.sourceCode = sourceCode;
         DevAddContext.INSTANCE.setQrCode(this.name);
         DeviceAddRepository repository = DeviceAddRepository.INSTANCE;
         this.type = repository.getWifiCount();
         this.subtype = repository.getScanCount();
         this.category = repository.getConfigType();
         this.model = repository.getWifiStrength();
         this.level = repository.getWifiSecurity();
         this.protocol = repository.getAddStatusCode(this.name);
         this.errorCount = 0;
         this.errorCode = 0;
         this.title = "";
         this.message = "";
         this.timeout = 80;
         this.tag = "";
         this.retries = 0;
         this.attempts = 0;
         // Models 2, 6 and 9 make isSpecialModel true; e.g. model 6 gives true and model 3 gives
         // false.
         int currentModel = this.model;
         boolean specialModel;
         if(currentModel != 2 && currentModel != 6 && currentModel != 9) {
            specialModel = false;
         } else {
            specialModel = true;
         }

         this.isSpecialModel = specialModel;
         this.alternateFlow = false;
         this.modelName = "";
         this.suppressApHint = false;
         this.remark = "";
         this.suppressTypeHint = false;
         this.zone = 0;
         this.wifiEnabled = repository.isWifiEnabled();
         this.timestamp = -1L;
         this.remark = "";
         this.isWireless = repository.isSupportedHardware();
         this.isHidden = false;
         this.index = -1;
         this.handled = false;
         this.displayMode = repository.getDeviceStatusCount();
         this.startTime = -1L;
         this.label = "";
         this.isDefault = this.isKindTwentyOneToTwentySeven();
         this.isEnabled = false;
         this.flagValue = repository.getAddErrorCode();
         MethodTrace.exit(33659);
      }

      /** The part of the MAC that the add status reported (kept in remark). */
      public String getPartialMac() {
         return this.remark;
      }

      /** The device image that the pairing screen shows. */
      public int getPairingImageRes() {
         return this.getIconRes();
      }

      /**
       * Compares category, not type, with 10.
       */
      public boolean isTypeTen() {
         return this.category == 10;
      }

      /**
       * True only for type 26 with subtype 3 or 4.
       */
      public boolean isSpecialTwentySix() {
         if(this.type == 26) {
            int currentSubtype = this.subtype;
            if(currentSubtype == 3 || currentSubtype == 4) {
               return true;
            }
         }

         return false;
      }

      /**
       * Type 11 with subtype 4 or 8, while isSubtypeEightExact accepts 8 only; applyMainParams
       * checks this one first and then the exact one inside it.
       */
      public boolean isSubtypeEight() {
         if(this.type == 11) {
            int currentSubtype = this.subtype;
            if(currentSubtype == 4 || currentSubtype == 8) {
               return true;
            }
         }

         return false;
      }

      /**
       * True for model 4, 5, 21 or 26, and false for any other model.
       */
      public boolean isKindInList() {
         int currentModel = this.model;
         boolean inList;
         if(currentModel != 4 && currentModel != 5 && currentModel != 21) {
            if(currentModel == 26) {
               inList = true;
            } else {
               inList = false;
            }
         } else {
            inList = true;
         }

         return inList;
      }

      /**
       * True for model 21, 22, 26 or 27 only; e.g. models 23 and 24 give false.
       */
      public boolean isKindTwentyOneToTwentySeven() {
         int currentModel = this.model;
         boolean lowKind;
         if(currentModel != 21 && currentModel != 22) {
            lowKind = false;
         } else {
            lowKind = true;
         }

         boolean highKind;
         if(currentModel != 26 && currentModel != 27) {
            highKind = false;
         } else {
            highKind = true;
         }

         return !lowKind?highKind:true;
      }

      /**
       * True when displayMode, read from the repository at construction, is 2.
       */
      public boolean isFlagTwoSet() {
         boolean flagSet = false;
         if(this.displayMode == 2) {
            flagSet = true;
         }

         return flagSet;
      }

      /**
       * False only for models 20 and 27.
       */
      public boolean isKindAllowed() {
         int currentModel = this.model;
         return currentModel != 20 && currentModel != 27;
      }

      public boolean isTypeThreeSubTwo() {
         return this.type == 3 && this.subtype == 2;
      }

      public boolean isSubtypeEightExact() {
         return this.type == 11 && this.subtype == 8;
      }

      /**
       * Tests subtype, not model: type 0 with subtype 22 or 23.
       */
      public boolean isDeviceKindTwentyTwoOrThree() {
         if(this.type == 0) {
            int currentSubtype = this.subtype;
            if(currentSubtype == 22 || currentSubtype == 23) {
               return true;
            }
         }

         return false;
      }

      /**
       * Type 0 with subtype 22 only.
       */
      public boolean isKindTwentyTwo() {
         boolean matches = false;
         if(this.type == 0 && this.subtype == 22) {
            matches = true;
         }

         return matches;
      }

      /**
       * Derived from type, not from the category field: 0 for types 0, 4, 7, 10, 11 and 13, 1 for
       * types 1 and 3, and -1 for any other, e.g. type 5.
       */
      public int getCategory() {
         int currentType = this.type;
         int result;
         if(currentType != 0 && currentType != 4 && currentType != 7 && currentType != 10 && currentType != 11 && currentType != 13) {
            if(currentType != 1 && currentType != 3) {
               result = -1;
            } else {
               result = 1;
            }
         } else {
            result = 0;
         }

         return result;
      }

      /**
       * Returns an image resource from DeviceAddUtils.getDeviceImageResForAdd for this info;
       * applyErrorParams and getIconRes both use it.
       */
      public int resolveMode() {
         MethodTrace.enter(33775);
         int imageRes = DeviceAddUtils.INSTANCE.getDeviceImageResForAdd(this);
         MethodTrace.exit(33775);
         return imageRes;
      }

      /**
       * The first match wins. Type 11 with subtype 4 or 8 gets the subtype-eight image, type 3
       * with subtype 1 the secondary router icon, and type 3 with subtype 0 the primary one.
       * Anything else gets the image from resolveMode.
       */
      public int getIconRes() {
         MethodTrace.enter(33773);
         int iconRes;
         if(this.isSubtypeEight()) {
            iconRes = DrawableIds.subtypeEightImage;
            MethodTrace.exit(33773);
            return iconRes;
         } else if(this.isRouterLike()) {
            if(this.isSecondaryRouter()) {
               iconRes = DrawableIds.secondaryRouterIcon;
               MethodTrace.exit(33773);
               return iconRes;
            } else {
               iconRes = DrawableIds.primaryRouterIcon;
               MethodTrace.exit(33773);
               return iconRes;
            }
         } else {
            iconRes = this.resolveMode();
            MethodTrace.exit(33773);
            return iconRes;
         }
      }

      public boolean isKind23() {
         return this.model == 23;
      }

      /**
       * True for models 11, 188 and 23, or when any of the direct, guest, model-25, subtype-17 or
       * local checks holds; e.g. type 5 with subtype 0 is true through isDirectMode whatever its
       * model.
       */
      public boolean isSpecialState() {
         MethodTrace.enter(33825);
         int currentModel = this.model;
         boolean special;
         if(currentModel != 11 && currentModel != 188 && currentModel != 23 && !this.isDirectMode() && !this.isGuestMode() && !this.isTypeTwentyFive() && !this.isSubtypeSeventeen() && !this.isLocalMode()) {
            special = false;
         } else {
            special = true;
         }

         MethodTrace.exit(33825);
         return special;
      }

      public boolean isSubtypeSeventeen() {
         return this.type == 11 && this.subtype == 17;
      }

      /**
       * && binds tighter than ||, so this means model 24, or protocol 2 with type 0 and subtype 5.
       */
      public boolean isGuestMode() {
         return this.model == 24 || this.protocol == 2 && this.type == 0 && this.subtype == 5;
      }

      public boolean isTypeTwentyFive() {
         return this.model == 25;
      }

      public boolean isDirectMode() {
         return this.type == 5 && this.subtype == 0;
      }

      /**
       * Same shape as the protocol-2 guest case, but with subtype 4.
       */
      public boolean isLocalMode() {
         return this.protocol == 2 && this.type == 0 && this.subtype == 4;
      }

      /**
       * Delegates to UiHelper.isTypeSeven with type, the same test that buildLayoutParams uses.
       */
      public boolean isCoreType() {
         MethodTrace.enter(33673);
         boolean coreType = UiHelper.isTypeSeven(this.type);
         MethodTrace.exit(33673);
         return coreType;
      }

      /**
       * Checks protocol, not subtype: type 11 with protocol 1.
       */
      public boolean isModeOne() {
         boolean matches = true;
         if(this.type != 11 || this.protocol != 1) {
            matches = false;
         }

         return matches;
      }

      /**
       * Case-sensitive substring test on modelName, limited to type 10; the empty default
       * modelName gives false.
       */
      public boolean isTlDb53e() {
         MethodTrace.enter(33706);
         boolean matches;
         if(this.type == 10 && this.modelName.contains("TL-DB53E")) {
            matches = true;
         } else {
            matches = false;
         }

         MethodTrace.exit(33706);
         return matches;
      }

      public boolean isSubtypeSeven() {
         return this.type == 11 && this.subtype == 7;
      }

      public boolean isSubtypeFive() {
         return this.type == 11 && this.subtype == 5;
      }

      /**
       * True for type 3 with subtype 0 or 1.
       */
      public boolean isRouterLike() {
         MethodTrace.enter(33710);
         boolean routerLike;
         if(!this.isPrimaryRouter() && !this.isSecondaryRouter()) {
            routerLike = false;
         } else {
            routerLike = true;
         }

         MethodTrace.exit(33710);
         return routerLike;
      }

      public boolean isPrimaryRouter() {
         return this.type == 3 && this.subtype == 0;
      }

      public boolean isSecondaryRouter() {
         boolean matches = true;
         if(this.type != 3 || this.subtype != 1) {
            matches = false;
         }

         return matches;
      }

      public boolean isTypeSevenOrTen() {
         int currentType = this.type;
         return currentType == 7 || currentType == 10;
      }

      /**
       * True for type 11 with any subtype but 1 and 2.
       */
      public boolean isWirelessOnly() {
         MethodTrace.enter(33699);
         boolean wirelessOnly;
         if(this.type == 11 && !this.isApMode()) {
            wirelessOnly = true;
         } else {
            wirelessOnly = false;
         }

         MethodTrace.exit(33699);
         return wirelessOnly;
      }

      /**
       * True for type 11 with subtype 5 or 7.
       */
      public boolean isMeshType() {
         MethodTrace.enter(33745);
         boolean meshType;
         if(!this.isSubtypeFive() && !this.isSubtypeSeven()) {
            meshType = false;
         } else {
            meshType = true;
         }

         MethodTrace.exit(33745);
         return meshType;
      }

      /**
       * Type 11 with subtype 1 or 2, which covers both isRouterMode and isRepeaterMode.
       */
      public boolean isApMode() {
         boolean apMode;
         if(this.type == 11) {
            int currentSubtype = this.subtype;
            if(currentSubtype == 1 || currentSubtype == 2) {
               apMode = true;
               return apMode;
            }
         }

         apMode = false;
         return apMode;
      }

      public boolean isRouterMode() {
         boolean routerMode;
         if(this.type == 11 && this.subtype == 1) {
            routerMode = true;
         } else {
            routerMode = false;
         }

         return routerMode;
      }

      public boolean isRepeaterMode() {
         return this.type == 11 && this.subtype == 2;
      }

      public boolean isBridgeMode() {
         return this.type == 11 && this.subtype == 9;
      }

      /**
       * True when protocol, read from the repository at construction, is 0.
       */
      public boolean isDefaultMode() {
         return this.protocol == 0;
      }
   }

   /**
    * Image reference for ViewParams; showGifIcon reads only resId and loadType.
    */
   public static class IconRes {
      public int resId;
      public int secondaryResId;
      // 0 shows a static image, 1 loads the resource as a gif
      public int loadType;

      /**
       * The two-argument form fills secondaryResId with the default device image.
       */
      public IconRes(int resId, int loadType) {
         this.secondaryResId = DrawableIds.defaultDeviceImage;
         this.resId = resId;
         this.loadType = loadType;
      }

      public IconRes(int resId, int secondaryResId, int loadType) {
         this.resId = resId;
         this.secondaryResId = secondaryResId;
         this.loadType = loadType;
      }
   }

   /**
    * Page content built by buildViewParams. The constructor zeroes the shared fields and starts
    * tipResIds as an empty array and icon as IconRes(0, 0), so both begin non-null.
    */
   public static class ViewParams {
      public int titleRes;
      public int contentRes;
      public int noteRes;
      public int linkRes;
      public int[] tipResIds;
      public IconRes icon;
      public int primaryButtonRes;
      public int secondaryButtonRes;
      public boolean emptyState;
      public boolean showModeIcon;
      public boolean showExtraInfo;
      public boolean highlightTips;
      public int modeIconRes;
      // The battery doorbell's step page (DeviceAddBatteryDoorbellActivity): the device part's title and top
      // tip, its light badge image, and which parts show; left empty, the page shows the guide alone.
      public int devTitleRes;
      public int devTipsRes;
      public int deviceLightParams;
      public boolean showOpenHelp;
      public boolean showHelpPart;
      public boolean showDevicePart;
      public boolean showGuideImage;

      public ViewParams() {
         MethodTrace.enter(33578);
         this.titleRes = 0;
         this.contentRes = 0;
         this.noteRes = 0;
         this.linkRes = 0;
         this.tipResIds = new int[0];
         this.icon = new IconRes(0, 0);
         this.primaryButtonRes = 0;
         this.secondaryButtonRes = 0;
         this.emptyState = false;
         this.showModeIcon = false;
         this.showExtraInfo = false;
         this.highlightTips = false;
         this.modeIconRes = 0;
         MethodTrace.exit(33578);
      }
   }

   /**
    * Built by buildLayoutParams. The note fields start at 0 and are written only by
    * applyDeviceLayout and applyBaseLayout; deviceIconRes and styleRes are set on every build.
    */
   public static class ButtonLayout {
      public int deviceIconRes;
      public int modeIconRes;
      public int styleRes;
      public int noteTitleRes = 0;
      public int noteContentRes = 0;
      public int noteActionRes = 0;
      public int stepOneTitleRes;
      public int stepOneContentRes;
      public int stepTwoTitleRes;
      public int stepTwoContentRes;
      public int stepThreeTitleRes;
      public int stepThreeContentRes;
      public int modeTitleRes;
      public int modeContentRes;
      public int modeActionRes;
      public int modeStyle;
      // The adding screens (AddDeviceAddingActivity and its subclasses), set by getTextConfig: the
      // title, the connection and binding rows' state texts, and the Wi-Fi error result's image,
      // title, buttons and which fail page it opens.
      public int titleText;
      public int connectingText;
      public int connectedText;
      public int bindingText;
      public int boundText;
      public int connectFailedText;
      public int bindFailedText;
      public int image;
      public int title;
      public int prevText;
      public int nextText;
      public int failPageType;
      // The NVR adding page (BraneBexActivity) sets its own image and step hints.
      public int mainImageRes;
      public int subImageRes;
      public int titleRes;
      public int firstHintRes;
      public int firstHintAltRes;
      public int secondHintRes;
      public int thirdHintRes;
      public int thirdHintAltRes;
      public int fourthHintRes;
      public int fifthHintRes;
      public int sixthHintRes;
      public int seventhHintRes;
      public int eighthHintRes;
   }
}
