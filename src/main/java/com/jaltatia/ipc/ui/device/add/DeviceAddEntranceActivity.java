/*
 * Hosts an add flow that swaps an auto-discover screen, a detail input screen and an error screen
 * in one frame. onCreate reads the source from the intent, sizes the status bar spacer and opens
 * auto-discover. The step field then steers back handling: steps 1 and 6 pop the fragment stack,
 * and any other step finishes the activity. Result 1 is returned only when resultOk was set,
 * either by setResultOk or by request 502 returning 1 while step is 2. The list type is held
 * separately, starts at 80 and changes through setListType or onPortEntered.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddTracker;
import app.common.util.DisplayUtils;
import app.common.util.Logger;

import java.lang.ref.WeakReference;

public class DeviceAddEntranceActivity extends DeviceAddBaseActivity implements View.OnClickListener {
    private static final String TAG3 = DeviceAddEntranceActivity.class.getSimpleName();

    public static DeviceAddEntranceActivity instance = null;
    public boolean resultSet = false;

    /**
     * 0 after readIntent, 1 while detail input is shown, 2 while auto-discover is shown; other
     * values arrive only through setStep, and 6 is the other value that makes back pop the stack.
     */
    private int step;
    private int listType;

    /**
     * Decides whether leaving the activity sets result 1; readIntent resets it to false.
     */
    private boolean resultOk;

    private DeviceAddByAutomaticallyDiscoverFragment autoDiscoverFragment;
    private DeviceAddAutoDiscoverErrorFragment autoDiscoverErrorFragment;
    private DeviceAddByDeviceDetailInputFragment detailInputFragment;
    private DeviceAddByDeviceDetailInputFragment.InputParams detailListener;

    private WeakReference<View> statusBarRef;

    public interface ListTypeListener {
        void onListTypeChanged(int type);
    }

    private DeviceAddEntranceActivity.ListTypeListener listTypeListener;

    public DeviceAddEntranceActivity() {
        this.listType = 80;
    }

    /**
     * Calls the listener before storing the new value, so a listener reading getListType sees the
     * old value; setListTypeListener must have been called first or this throws
     * NullPointerException.
     */
    @Override
    public void onPortEntered(int listType) {
        super.onPortEntered(listType);
        listTypeListener.onListTypeChanged(listType);
        this.listType = listType;
    }

    protected void readIntent() {
        // The key matches the one written by start; startClearTask writes no extra, so a fresh
        // instance started that way gets source 1.
        source = getIntent().getIntExtra("extra_list_type", 1);
        step = 0;
        resultOk = false;
    }

    protected void initTitleBar() {
        setTitleBar(findViewById(R.id.device_add_entrance_titlebar));
        getTitleBar().setDividerVisibility(View.INVISIBLE);

        statusBarRef = new WeakReference<>(findViewById(R.id.device_add_status_bar));
        // The height is changed on the existing layout params during onCreate, before the first
        // layout pass, so the spacer is measured at the status bar height.
        ViewGroup.LayoutParams param = statusBarRef.get().getLayoutParams();
        param.height = DisplayUtils.getStatusBarHeight(this);
        Logger.log(TAG3, "status bar height" + DisplayUtils.getStatusBarHeight(this));
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void showDeviceDetailInput(int listType) {
        // Step 1 makes back pop this fragment off the back stack instead of closing the activity.
        step = 1;
        detailInputFragment = DeviceAddByDeviceDetailInputFragment.newInstance(listType, detailListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_entrance_framelayout, detailInputFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showAutoDiscoverError(int listType) {
        // step is left unchanged here, so back follows whichever step was last set.
        autoDiscoverErrorFragment = DeviceAddAutoDiscoverErrorFragment.newInstance(listType);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_entrance_framelayout, autoDiscoverErrorFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showAutoDiscover(int source) {
        step = 2;
        // Reuses a fragment already registered under the tag, and this transaction adds nothing to
        // the back stack.
        autoDiscoverFragment = (DeviceAddByAutomaticallyDiscoverFragment) getSupportFragmentManager().findFragmentByTag(DeviceAddByAutomaticallyDiscoverFragment.TAG);
        if (autoDiscoverFragment == null) {
            autoDiscoverFragment = DeviceAddByAutomaticallyDiscoverFragment.newInstance(source);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_entrance_framelayout, autoDiscoverFragment,DeviceAddByAutomaticallyDiscoverFragment.TAG)
                .commit();
    }

    public void setDetailListener(DeviceAddByDeviceDetailInputFragment.InputParams detailListener) {
        this.detailListener = detailListener;
    }

    public void setListTypeListener(DeviceAddEntranceActivity.ListTypeListener listTypeListener) {
        this.listTypeListener = listTypeListener;
    }

    public int getListType() {
        return listType;
    }

    public View getStatusBarView() {
        return statusBarRef.get();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 502 only counts while auto-discover is current; the same result arriving at
            // another step is ignored.
            case 502:
                if (resultCode == 1 && step == 2) {
                    resultOk = true;
                }
                break;
            case 504:
                if (resultCode == 1) {
                    // Request 504 returning 1 brings auto-discover back and sets step to 2 again.
                    showAutoDiscover(source);
                }
                break;
            default:
                break;
                
        }

    }

    @Override
    public void onBackPressed() {
        // For example, with step 2 a back press finishes the activity, returning 1 only if
        // resultOk is true.
        if (step == 6 || step == 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (resultOk) {
                setResult(1);
            }
            DeviceAddTracker.INSTANCE.unregisterAll();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                // Like back, this path unregisters DeviceAddTracker.
                if (resultOk) {
                    setResult(1);
                }
                DeviceAddTracker.INSTANCE.unregisterAll();
                finish();
                break;
            default:
                break;
        }
    }

    public static void start(Activity activity, int listType) {
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        intent.putExtra("extra_list_type", listType);
        // Callers receive request code 501 in onActivityResult when this activity ends.
        activity.startActivityForResult(intent, 501);
    }

    public static void startClearTask(Activity activity) {
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        // Reuses an instance already in the task and drops the activities above it instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposes the most recent instance through a static field; it is cleared in onDestroy.
        instance = this;
        setContentView(R.layout.activity_device_add_entrance);

        readIntent();
        initTitleBar();

        // Needs readIntent to have set source first.
        showAutoDiscover(source);
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so a newer instance created before this
        // one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }
}
