/*
 * Declares the data-binding class for the activity_cloud_storage_main layout. It holds ten final
 * view references filled by the constructor and a view-model slot set through the abstract
 * setDataModel. Instances come from ViewDataBinding.inflateInternal through the two static inflate
 * methods. Those methods pass no parent and do not attach, so callers must add the returned root
 * to a hierarchy themselves.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;

import cloudstorage2.CouponPagingViewModel;

import com.jaltatia.uifoundation.view.TitleBar;

public abstract class PagerActivityBinding extends ViewDataBinding {
    /**
     * Public and not final, so it can be read or written directly as well as through setDataModel.
     * The setter is abstract, so anything it does beyond this field depends on the concrete
     * subclass.
     */
    public CouponPagingViewModel dataModel;

    public final ImageView imageIcon;

    public final RelativeLayout headerLayout2;

    public final TextView nameLabel;

    public final ImageView avatarImage;

    public final RelativeLayout bottomLayout;

    public final TextView footerLabel;

    public final LinearLayout tabContainer;

    public final TitleBar titleBar;

    public final View overlayView;

    public final ViewPager viewPager;

    public PagerActivityBinding(Object obj, View view, int i, ImageView imageView2, RelativeLayout relativeLayout, TextView textView, ImageView imageView3, RelativeLayout relativeLayout2, TextView textView2, LinearLayout linearLayout2, TitleBar titleBar2, View view2, ViewPager viewPager2) {
        // The first three arguments go to ViewDataBinding: the binding component, the root view
        // and the count of observed local fields.
        super(obj, view, i);
        this.imageIcon = imageView2;
        this.headerLayout2 = relativeLayout;
        this.nameLabel = textView;
        this.avatarImage = imageView3;
        this.bottomLayout = relativeLayout2;
        this.footerLabel = textView2;
        this.tabContainer = linearLayout2;
        this.titleBar = titleBar2;
        this.overlayView = view2;
        this.viewPager = viewPager2;
    }

    public static PagerActivityBinding inflate(LayoutInflater inflater) {
        // Passes DataBindingUtil's process-wide default component, which is null unless one has
        // been set.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PagerActivityBinding inflateWithComponent(LayoutInflater inflater,
                                                            Object component) {
        // The null parent and attachToRoot false mean the root gets no layout params from a
        // parent.
        return (PagerActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_cloud_storage_main, null, false,
                component);
    }

    public abstract void setDataModel(CouponPagingViewModel dataModel2);
}
