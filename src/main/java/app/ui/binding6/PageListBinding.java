/*
 * Binds the LayoutRes.pageList layout, rooted in a ConstraintLayout, to twenty-four final fields:
 * the root, twenty-two child views and a nested RelativeProgressBinding built from one more child.
 * Both inflate overloads end in bind; the one-argument form passes no parent and never attaches.
 * bind runs twenty-three id lookups in a fixed order inside a labeled block. The first one that
 * finds nothing breaks out with its id, and that id becomes a NullPointerException naming the
 * resource. Only when every lookup succeeds is the root cast and all references handed to the
 * constructor in one call. Every traced method pairs begin and end with the same number before it
 * returns or throws.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding.RelativeProgressBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class PageListBinding implements ViewBinding {
    /**
     * The root view itself; getRoot returns it through getRootAnchor.
     */
    public final ConstraintLayout rootAnchor;
    public final TextView statusLead;
    public final SettingItemView titleSlot;
    public final TextView captionBias;
    public final LinearLayout gridRoleArea;
    public final RecyclerView bannerMain;
    public final RecyclerView specsMain;
    public final TextView routerChild;
    public final TextView addrLabel;
    public final LinearLayout cacheMask;
    /**
     * Typed as plain View, so bind accepts any view class found under IdRes.pageListRootAnchorTwo;
     * dividerView is typed the same way.
     */
    public final View rootAnchorTwo;
    public final TextView routerMinor;
    public final NestedScrollView chromeMainOne;
    public final TitleBar layerZIndex;
    public final ConstraintLayout chromeMain;
    public final TextView rootFillTwo;
    public final TextView chromeMinor;
    public final TextView deviceFill;
    public final View dividerView;
    public final TextView authProbe;
    public final TextView noteText;
    public final TextView tipText;
    public final RelativeLayout rootFill;
    /**
     * A nested binding created by RelativeProgressBinding.bind from the view under
     * IdRes.pageListLayerZIndexOne, not a View.
     */
    public final RelativeProgressBinding layerZIndexOne;


    /**
     * The parameter order matches the field order, and bind fills the parameters by position.
     * Eleven of them are TextView, so a misordered argument still compiles and silently binds the
     * wrong text view.
     */
    public PageListBinding(ConstraintLayout rootAnchor,
                           TextView statusLead,
                           SettingItemView titleSlot,
                           TextView captionBias,
                           LinearLayout gridRoleArea,
                           RecyclerView bannerMain,
                           RecyclerView specsMain,
                           TextView routerChild,
                           TextView addrLabel,
                           LinearLayout cacheMask,
                           View rootAnchorTwo,
                           TextView routerMinor,
                           NestedScrollView chromeMainOne,
                           TitleBar layerZIndex,
                           ConstraintLayout chromeMain,
                           TextView rootFillTwo,
                           TextView chromeMinor,
                           TextView deviceFill,
                           View dividerView,
                           TextView authProbe,
                           TextView noteText,
                           TextView tipText,
                           RelativeLayout rootFill,
                           RelativeProgressBinding layerZIndexOne) {
        this.rootAnchor = rootAnchor;
        this.statusLead = statusLead;
        this.titleSlot = titleSlot;
        this.captionBias = captionBias;
        this.gridRoleArea = gridRoleArea;
        this.bannerMain = bannerMain;
        this.specsMain = specsMain;
        this.routerChild = routerChild;
        this.addrLabel = addrLabel;
        this.cacheMask = cacheMask;
        this.rootAnchorTwo = rootAnchorTwo;
        this.routerMinor = routerMinor;
        this.chromeMainOne = chromeMainOne;
        this.layerZIndex = layerZIndex;
        this.chromeMain = chromeMain;
        this.rootFillTwo = rootFillTwo;
        this.chromeMinor = chromeMinor;
        this.deviceFill = deviceFill;
        this.dividerView = dividerView;
        this.authProbe = authProbe;
        this.noteText = noteText;
        this.tipText = tipText;
        this.rootFill = rootFill;
        this.layerZIndexOne = layerZIndexOne;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(69188);
        // Returns the root through getRootAnchor, between a begin and end trace pair with the same
        // number.
        ConstraintLayout root = getRootAnchor();
        MethodTrace.end(69188);
        return root;
    }

    public static PageListBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(69161);
        // Forwards with no parent and no attachment, so the root gets no layout params derived
        // from a parent.
        PageListBinding binding = inflate(inflater, null, false);
        MethodTrace.end(69161);
        return binding;
    }

    public static PageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(69164);
        // false here means the inflater never attaches the view. Attachment happens only through
        // the addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutRes.pageList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PageListBinding binding = bind(root);
        MethodTrace.end(69164);
        return binding;
    }

    public static PageListBinding bind(View rootView) {
        MethodTrace.begin(69186);

        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Lookups run in the same order as the constructor's parameters, and the first absent
            // child stops the chain with its id reported. findChildViewById returns null when the
            // root is not a ViewGroup and never matches the root itself, so every id here must
            // belong to a descendant.
            id = IdRes.pageListStatusLead;
            TextView viewTwoDeviceA = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceA == null) {
                break missingId;
            }

            id = IdRes.pageListTitleSlot;
            SettingItemView viewSettingOne = ViewBindings.findChildViewById(rootView, id);
            if (viewSettingOne == null) {
                break missingId;
            }

            id = IdRes.pageListCaptionBias;
            TextView viewTwoDeviceA1 = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceA1 == null) {
                break missingId;
            }

            id = IdRes.pageListGridRoleArea;
            LinearLayout viewGridOne = ViewBindings.findChildViewById(rootView, id);
            if (viewGridOne == null) {
                break missingId;
            }

            id = IdRes.pageListBannerMain;
            RecyclerView viewGridA = ViewBindings.findChildViewById(rootView, id);
            if (viewGridA == null) {
                break missingId;
            }

            id = IdRes.pageListSpecsMain;
            RecyclerView viewGridB = ViewBindings.findChildViewById(rootView, id);
            if (viewGridB == null) {
                break missingId;
            }

            id = IdRes.pageListRouterChild;
            TextView viewTwoDeviceA2 = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceA2 == null) {
                break missingId;
            }

            id = IdRes.pageListAddrLabel;
            TextView viewTwoDeviceB = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceB == null) {
                break missingId;
            }

            id = IdRes.pageListCacheMask;
            LinearLayout viewGridTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewGridTwo == null) {
                break missingId;
            }

            id = IdRes.pageListRootAnchorTwo;
            // Found as plain View, so this child may be of any view class.
            View viewMainA = ViewBindings.findChildViewById(rootView, id);
            if (viewMainA == null) {
                break missingId;
            }

            id = IdRes.pageListRouterMinor;
            TextView viewTwoDeviceC = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceC == null) {
                break missingId;
            }

            id = IdRes.pageListChromeMainOne;
            // Children nested inside other containers, such as this scroll view, are still found,
            // because the search covers all descendants of the root.
            NestedScrollView viewMainB = ViewBindings.findChildViewById(rootView, id);
            if (viewMainB == null) {
                break missingId;
            }

            id = IdRes.pageListLayerZIndex;
            TitleBar viewTitleOne = ViewBindings.findChildViewById(rootView, id);
            if (viewTitleOne == null) {
                break missingId;
            }

            id = IdRes.pageListChromeMain;
            ConstraintLayout viewMainC = ViewBindings.findChildViewById(rootView, id);
            if (viewMainC == null) {
                break missingId;
            }

            id = IdRes.pageListRootFillTwo;
            TextView viewTwoDeviceD = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceD == null) {
                break missingId;
            }

            id = IdRes.pageListChromeMinor;
            TextView viewTwoDeviceE = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceE == null) {
                break missingId;
            }

            id = IdRes.pageListDeviceFill;
            TextView viewTwoDeviceF = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceF == null) {
                break missingId;
            }

            id = IdRes.pageListDividerView;
            View viewMainD = ViewBindings.findChildViewById(rootView, id);
            if (viewMainD == null) {
                break missingId;
            }

            id = IdRes.pageListAuthProbe;
            TextView viewTwoDeviceG = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceG == null) {
                break missingId;
            }

            id = IdRes.pageListNoteText;
            TextView viewTwoDeviceH = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceH == null) {
                break missingId;
            }

            id = IdRes.pageListTipText;
            TextView viewTwoDeviceI = ViewBindings.findChildViewById(rootView, id);
            if (viewTwoDeviceI == null) {
                break missingId;
            }

            id = IdRes.pageListRootFill;
            RelativeLayout viewRowB = ViewBindings.findChildViewById(rootView, id);
            if (viewRowB == null) {
                break missingId;
            }

            // The progress child is looked up last, so its nested bind runs only after every other
            // child is present.
            id = IdRes.pageListLayerZIndexOne;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // Resolution of the progress view's own children is left to
            // RelativeProgressBinding.bind; only the resulting binding is stored.
            RelativeProgressBinding progressBinding = RelativeProgressBinding.bind(progressView);

            // The root is cast only at this point. A root that is not a ConstraintLayout therefore
            // passes all twenty-three lookups first and then throws ClassCastException.
            PageListBinding binding = new PageListBinding((ConstraintLayout) rootView, viewTwoDeviceA, viewSettingOne,
                    viewTwoDeviceA1, viewGridOne, viewGridA, viewGridB, viewTwoDeviceA2,
                    viewTwoDeviceB, viewGridTwo, viewMainA, viewTwoDeviceC, viewMainB, viewTitleOne,
                    viewMainC, viewTwoDeviceD, viewTwoDeviceE, viewTwoDeviceF, viewMainD,
                    viewTwoDeviceG, viewTwoDeviceH, viewTwoDeviceI, viewRowB, progressBinding);
            MethodTrace.end(69186);
            return binding;
        }
        // Reached only by a break, with id set to the failed lookup. For example, if the note text
        // is missing but all earlier children exist, id is IdRes.pageListNoteText, and the message
        // ends with that resource's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(69186);
        throw e;
    }

    /**
     * Backs getRoot and returns the same object passed as the first constructor argument.
     */
    public ConstraintLayout getRootAnchor() {
        return rootAnchor;
    }
}
