/*
 * Offers a bottom sheet of share targets for album images and, once a target is picked, copies the
 * images and launches a share. onClick maps the tapped icon to a target number, and
 * selectShareTarget queues copyTask on a single background thread. That task empties the share
 * temp directory, copies each path there, inserts each decodable copy into the gallery as a JPEG
 * and collects the returned URIs. copyTask then posts a message to ShareHandler on the main
 * looper, which calls startShare only while the fragment is still added. startShare either shares
 * the first copied file through shareToDingTalk or resolves a component and sends the URIs in a
 * SEND or SEND_MULTIPLE intent.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.ui.TPUmengSharePic;
import com.jaltatia.share.util.TPShareUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.util.TPViewUtils;

import res.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.res.ids2.StyleIds;
import app.constants.StoragePaths;
import config.AppConfig;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册图片外分享组件：拷贝图片后调分享api分享。
 */
public class FileShareDialogFragment extends SafeStateDialogFragment
        implements View.OnClickListener {

    public ImmersionBar immersionBar;
    public static final String TAG;

    static {
        MethodTrace.enter(20085);
        TAG = FileShareDialogFragment.class.getSimpleName();
        MethodTrace.exit(20085);
    }

    public int shareTarget;   //分享类型：微信聊天/微信朋友圈/QQ/钉钉
    public ArrayList<String> pathList = new ArrayList<>();  //需要分享的图片路径集
    public File shareFile;    //需要分享的图片文件

    /**
     * Gallery URIs from the last copy run, in path order, with failed copies or inserts left out;
     * startShare sends all of them, or only the first for a single-image share.
     */
    public final ArrayList<Uri> shareUris = new ArrayList<>();
    /**
     * ShareHandler binds to the main looper, so startShare always runs on the UI thread even
     * though the message comes from the copy thread.
     */
    public final Handler handler = new ShareHandler(this);
    /**
     * One worker runs tasks in submission order, so repeated taps queue complete copy runs one
     * after another; onDestroy shuts it down.
     */
    private final ExecutorService copyExecutor = Executors.newSingleThreadExecutor();

    /**
     * This runs on a single background thread, so the copying, decoding and gallery inserts stay
     * off the UI thread.
     */
    public final Runnable copyTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(19890);
            // Emptying the temp directory first keeps files from an earlier run out of this one;
            // clearing shareUris and shareFile means a run that copies nothing leaves both empty.
            prepareShareDirectory();
            shareUris.clear();
            shareFile = null;
            if (pathList == null) {
                MethodTrace.exit(19890);
                return;
            }
            for (int index = 0; index < pathList.size(); index++) {
                File source = new File(pathList.get(index));
                File dst = new File(StoragePaths.SHARE_TEMP_DIR + "/" + source.getName());
                if (TPFileUtils.INSTANCE.copyImageFile(source, dst)) {
                    // Only the first path can set shareFile; if its copy fails, shareFile stays
                    // null even when later copies succeed, and shareToDingTalk then shares
                    // nothing.
                    if (index == 0) {
                        shareFile = dst;
                    }
                    // The copy is decoded and inserted into the gallery as a JPEG at quality 100
                    // under the copy's name; an undecodable file or a null insert result adds no
                    // URI.
                    Bitmap srcBitmap = BitmapFactory.decodeFile(dst.getAbsolutePath());
                    String src = null;
                    if (srcBitmap != null) {
                        src = TPBitmapUtils.insertImageAsJpgToAlbum(BaseApplication.instance,
                                srcBitmap, 100, dst.getName());
                        // The bitmap is recycled as soon as the insert returns, so only one
                        // decoded image is held at a time while the loop runs.
                        srcBitmap.recycle();
                    }
                    if (src != null) {
                        Uri uri = Uri.parse(src);
                        shareUris.add(uri);
                    }
                }
            }
            // Sharing goes through a message and does not start directly, so it runs after the
            // task returns and is dropped once the fragment is no longer added.
            Message message = new Message();
            // handleMessage acts only on what 0.
            message.what = 0;
            handler.sendMessage(message);
            MethodTrace.exit(19890);
        }

    };

    /**
     * 分享主线程 handler
     */
    public static class ShareHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a destroyed fragment in memory; a cleared
         * reference makes handleMessage do nothing.
         */
        public final WeakReference<FileShareDialogFragment> fragmentRef;

        public ShareHandler(FileShareDialogFragment fragment) {
            super(Looper.getMainLooper());
            MethodTrace.enter(19898);
            this.fragmentRef = new WeakReference<>(fragment);
            MethodTrace.exit(19898);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MethodTrace.enter(19903);
            super.handleMessage(msg);
            FileShareDialogFragment fragment = fragmentRef.get();
            // The isAdded check stops a share from starting for a fragment that was removed while
            // the copy ran.
            if (msg.what == 0 && fragment != null && fragment.isAdded()) {
                fragment.startShare();
            }
            MethodTrace.exit(19903);
        }
    }

    public FileShareDialogFragment() {
        MethodTrace.enter(19922);
        MethodTrace.exit(19922);
    }

    /**
     * The paths travel in the arguments under "path_list", and onCreate reads them back from
     * there.
     */
    public static FileShareDialogFragment newInstance( ArrayList<String> pathList) {
        MethodTrace.enter(20067);
        Bundle args = new Bundle();
        args.putStringArrayList("path_list", pathList);
        FileShareDialogFragment dialogFragment = new FileShareDialogFragment();
        dialogFragment.setArguments(args);
        FileShareDialogFragment result = dialogFragment;
        MethodTrace.exit(20067);
        return result;
    }

    /**
     * Creates the share temp directory if needed, then deletes the plain files directly inside it,
     * leaving subdirectories and their contents. The .nomedia marker goes into
     * StoragePaths.TEMP_DIR, and a failure to create it is only logged.
     */
    public void prepareShareDirectory() {
        MethodTrace.enter(20061);
        File file = new File(StoragePaths.SHARE_TEMP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File f : childFiles) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }

        File nomedia = new File(StoragePaths.TEMP_DIR + "/.nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        }
        MethodTrace.exit(20061);
    }

    /**
     * Targets 0 and 1 check the first package and pick a different activity class for each; target
     * 2 checks the second package; any other target gives null. When a package is missing, a toast
     * appears only if the host is a CommonBaseActivity, and null makes startShare stop.
     */
    public ComponentName resolveShareComponent() {
        MethodTrace.enter(20041);
        ComponentName result;
        if (shareTarget == 0 || shareTarget == 1) {
            String pkgName = "com.tencent.mm";
            if (TPAppsUtils.isWeChatAppInstalled(BaseApplication.instance)) {
                String activityCls = shareTarget == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI";
                result = new ComponentName(pkgName, activityCls);
            } else {
                if (getActivity() instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) getActivity()).showToast(getString(StringRes.share_wechat_not_installed));
                }
                result = null;
            }
        } else if (shareTarget == 2) {
            String pkgName = "com.tencent.mobileqq";
            if (TPAppsUtils.checkApkExist(BaseApplication.instance, pkgName)) {
                String activityCls = "com.tencent.mobileqq.activity.JumpActivity";
                result = new ComponentName(pkgName, activityCls);
            } else {
                if (getActivity() instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) getActivity()).showToast(getString(StringRes.share_qq_not_installed));
                }
                result = null;
            }
        } else {
            result = null;
        }
        MethodTrace.exit(20041);
        return result;
    }

    /**
     * Called on the main thread from onClick; shareTarget is written before the task is queued,
     * and startShare reads it after the task's message arrives.
     */
    public final void selectShareTarget(int target) {
        MethodTrace.enter(19994);
        shareTarget = target;
        copyExecutor.execute(copyTask);
        MethodTrace.exit(19994);
    }

    /**
     * Turns the dialog into a full-width sheet pinned to the bottom at its content height, with a
     * 0.3 dim behind it. Zero decor padding lets it reach both screen edges. Returns early when
     * the dialog or its window does not exist yet.
     */
    public final void adjustDialogWindow() {
        MethodTrace.enter(19984);
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            MethodTrace.exit(19984);
            return;
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.3f;

        window.setWindowAnimations(StyleIds.defaultStyle);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        MethodTrace.exit(19984);
    }

    /**
     * Because of the &&, the installed check runs only when the host is a CommonBaseActivity;
     * otherwise the method goes straight to sharing.
     */
    public final void shareToDingTalk() {
        MethodTrace.enter(20003);
        if (getActivity() instanceof CommonBaseActivity && !TPShareUtils.isPlatformExist(getActivity(), TP_SHARE_MEDIA.DINGTALK)) {
            ((CommonBaseActivity) getActivity()).showToast(getString(StringRes.share_ding_not_installed));
            MethodTrace.exit(20003);
            return;
        }
        // Only shareFile, the first copied image, is decoded and passed on; a null file or a
        // failed decode shares nothing and shows no message.
        if (shareFile != null) {
            Bitmap sharedBitmap = BitmapFactory.decodeFile(shareFile.getPath());
            if (sharedBitmap != null) {
                TPUmengSharePic.sharePicToPlatforms(getActivity(), sharedBitmap, TP_SHARE_MEDIA.DINGTALK);
            }
        }
        MethodTrace.exit(20003);
    }

    /**
     * Target 3 skips component resolution and returns after shareToDingTalk; for the other
     * targets, a null component ends the share without an intent.
     */
    public final void startShare() {
        MethodTrace.enter(20022);
        if (shareTarget == 3) {
            shareToDingTalk();
            MethodTrace.exit(20022);
            return;
        }
        ComponentName cn = resolveShareComponent();
        if (cn == null) {
            MethodTrace.exit(20022);
            return;
        }
        Intent intent = new Intent();
        // Target 1 with a version code of 1380 or more sends one SEND with the first URI, and with
        // no stream extra when no URI was collected; every other case sends the whole list with
        // SEND_MULTIPLE.
        if (shareTarget == 1 && TPAppsUtils.getVersionCode(getContext(), "com.tencent.mm") >= 1380) {
            intent.setAction("android.intent.action.SEND");
            if (!shareUris.isEmpty()) {
                intent.putExtra(Intent.EXTRA_STREAM, shareUris.get(0));
            }
        } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setType("image/*");   //设置分享内容的类型
        intent.setComponent(cn);
        // A missing target activity is only logged; a fragment without an activity starts nothing.
        if (getActivity() != null) {
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TPLog.e(TAG, e.toString());
            }
        }
        MethodTrace.exit(20022);
    }

    /**
     * When the version code is at least 1380 and more than one path was given, the target 1 icon
     * is shown disabled, made unclickable and left without a listener, so only the targets 0 and 2
     * icons respond; otherwise all three get this as the listener.
     */
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(19965);
        View view = inflater.inflate(LayoutRes.fragment_dialog_share, container, false);

        if (TPAppsUtils.getVersionCode(getContext(), "com.tencent.mm") >= 1380 &&
                pathList != null && pathList.size() > 1) {  //微信高版本多张图片不可选朋友圈分享
            ImageView ivShareFriendsCircle = view.findViewById(IdRes.fragment_dialog_share_friends_circle);
            ivShareFriendsCircle.setImageResource(DrawableIds.view_share_friends_circle_disable_rectangle);
            ivShareFriendsCircle.setClickable(false);
            TPViewUtils.setOnClickListenerTo(this, view.findViewById(IdRes.fragment_dialog_share_wechat),
                    view.findViewById(IdRes.fragment_dialog_share_qq));
        } else {
            TPViewUtils.setOnClickListenerTo(this, view.findViewById(IdRes.fragment_dialog_share_wechat),
                    view.findViewById(IdRes.fragment_dialog_share_friends_circle),
                    view.findViewById(IdRes.fragment_dialog_share_qq));
        }

        // When AppConfig turns this target off, its whole container is hidden; otherwise its icon
        // is enabled with a listener for zero or one path and disabled for more.
        if (!AppConfig.getInstance().isDingTalkSupported()) {
            LinearLayout llDing = view.findViewById(IdRes.fragment_dialog_share_ding_container);
            llDing.setVisibility(View.GONE);
        } else {
            ImageView imgDingding = view.findViewById(IdRes.fragment_dialog_share_ding);
            if (pathList != null && pathList.size() > 1) {
                imgDingding.setImageResource(DrawableIds.dingding_share_disable);  //仅可单选分享
                imgDingding.setClickable(false);
            } else {
                imgDingding.setImageResource(DrawableIds.dingding_share);
                imgDingding.setClickable(true);
                TPViewUtils.setOnClickListenerTo(this, view.findViewById(IdRes.fragment_dialog_share_ding));
            }
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            //不显示对话框默认标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        MethodTrace.exit(19965);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(19927);
        super.onCreate(savedInstanceState);
        // Without arguments pathList is null: createView then enables every icon, and copyTask
        // empties the temp directory but returns before posting, so no share starts.
        if (getArguments() != null) {
            pathList = getArguments().getStringArrayList("path_list");
        } else {
            pathList = null;
        }
        MethodTrace.exit(19927);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(19932);
        View result = createView(inflater, container);
        MethodTrace.exit(19932);
        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(19938);
        super.onViewCreated(view, savedInstanceState);

        // Only landscape changes the bars, hiding them for full screen; portrait leaves them as
        // the host set them.
        immersionBar = ImmersionBar.with(this);
        //根据不同显示方向更改状态栏显示效果
        if(TPScreenUtils.isLandscape(requireActivity())){
            immersionBar.reset().fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(false)
                    .init();
        }
        MethodTrace.exit(19938);
    }

    @Override
    public void onStart() {
        MethodTrace.enter(19940);
        super.onStart();
        // The window is adjusted in onStart because the dialog window exists by then.
        adjustDialogWindow();
        MethodTrace.exit(19940);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(19991);
        // Each icon id maps to a fixed target number from 0 to 3; other ids do nothing, and every
        // tap queues a new copy run.
        TrackProxy.INSTANCE.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == IdRes.fragment_dialog_share_wechat) {
            selectShareTarget(0);
        } else if (viewId == IdRes.fragment_dialog_share_friends_circle) {
            selectShareTarget(1);
        } else if (viewId == IdRes.fragment_dialog_share_qq) {
            selectShareTarget(2);
        } else if (viewId == IdRes.fragment_dialog_share_ding) {
            selectShareTarget(3);
        }
        MethodTrace.exit(19991);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(19971);
        super.onDestroy();
        if (getActivity() instanceof AlbumDetailActivity) {
            ((AlbumDetailActivity) getActivity()).refreshLayout();
        }
        // Removing pending messages keeps startShare from running after destruction; shutdownNow
        // then drops queued copy runs and interrupts the running one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        copyExecutor.shutdownNow();
        MethodTrace.exit(19971);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(20088);
        // TrackProxy hears of each visibility change before the superclass runs, in onResume,
        // onPause and onHiddenChanged alike.
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(20088);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(20091);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(20091);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(20094);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(20094);
    }

}
