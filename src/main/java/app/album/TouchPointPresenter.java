/*
 * Turns touch events into view updates and, on commit, sends the view's target point to the native
 * bridge through the shared executor. startAt and moveTo only forward points to the view. commit
 * prepares and reads the target, wraps x and y in one-element arrays and queues runCheck. runCheck
 * reports to the view. Each method is wrapped in trace enter and exit calls with fixed ids.
 */
package app.album;

import android.graphics.Point;

import com.jaltatia.thread.TPThreadUtils;

import app.servicelocator.NativeMediaBridge;

import tracelog.MethodTrace;

public class TouchPointPresenter implements TouchPointListener {

    public final PointPresenterView view;

    public final NativeMediaBridge checker;

    public TouchPointPresenter(PointPresenterView view, NativeMediaBridge checker) {
        this.view = view;
        this.checker = checker;
    }

    private void runCheck(int[] xs, int[] ys) {
        MethodTrace.enter(14441);
        // A return of 0 means success; any other value, positive or negative, goes to onFailure.
        if (checker.deleteFiles(xs, ys) == 0) {
            view.onSuccess();
        } else {
            view.onFailure();
        }
        MethodTrace.exit(14441);
    }

    @Override
    public void startAt(Point point) {
        MethodTrace.enter(14434);
        view.setStartPoint(point);
        MethodTrace.exit(14434);
    }

    @Override
    public void commit() {
        MethodTrace.enter(14428);
        view.prepareTarget();
        Point target = view.getTargetPoint();
        int[] xs = {target.x};
        int[] ys = {target.y};
        // The arrays are built before queuing, so the queued task holds the coordinates read at
        // commit time.
        TPThreadUtils.INSTANCE.execute(()-> runCheck(xs, ys));

        MethodTrace.exit(14428);
    }

    @Override
    public void moveTo(Point point) {
        MethodTrace.enter(14432);
        view.setEndPoint(point);
        MethodTrace.exit(14432);
    }
}
