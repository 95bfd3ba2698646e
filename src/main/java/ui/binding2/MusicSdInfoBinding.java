/*
 * Abstract data-binding base for a music listing layout, holding fourteen final view references.
 * ViewDataBinding.inflateInternal inflates ResourceIds2.fragment_music_list and returns the
 * binding made for that layout, which is cast to this type. The constructor receives every view
 * already resolved and forwards the component, root and local field count to ViewDataBinding, so
 * subclasses only need to supply the views.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;

import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView;

public abstract class MusicSdInfoBinding extends ViewDataBinding {

    public final TextView artistText;

    public final RecyclerView fileList;

    public final ConstraintLayout infoLayout;

    public final TextView pathText;

    public final ImageView coverImage;

    public final ConstraintLayout playerLayout;

    public final TextView sizeText;

    public final TextView statusText;

    public final MusicSDInfoView sdInfoView;

    public final ImageView thumbImage;

    public final ImageView iconImage;

    public final ConstraintLayout controlLayout;

    public final TextView titleText;

    public final TextView durationText;

    /**
     * Delegates to the component-taking overload, passing the component from
     * androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static MusicSdInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MusicSdInfoBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        return (MusicSdInfoBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_music_list, parent, attachToParent, component);
    }

    /**
     * Parameter order differs from field order; each argument is stored in the field with the same
     * name, and nothing here checks for null.
     */
    public MusicSdInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView artistText, ImageView coverImage, ConstraintLayout infoLayout, TextView pathText, ConstraintLayout playerLayout, TextView statusText, ImageView iconImage, ConstraintLayout controlLayout, TextView sizeText, ImageView thumbImage, TextView titleText, RecyclerView fileList, MusicSDInfoView sdInfoView, TextView durationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.artistText = artistText;
        this.playerLayout = playerLayout;
        this.durationText = durationText;
        this.iconImage = iconImage;
        this.controlLayout = controlLayout;
        this.sizeText = sizeText;
        this.thumbImage = thumbImage;
        this.pathText = pathText;
        this.fileList = fileList;
        this.sdInfoView = sdInfoView;
        this.statusText = statusText;
    }
}
