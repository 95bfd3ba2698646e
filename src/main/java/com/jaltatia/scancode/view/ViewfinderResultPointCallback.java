/*
 * Forwards every candidate point that the ZXing decoder reports through its ResultPointCallback to
 * a ViewfinderView, which only queues it until that view's next draw paints it.
 */
package com.jaltatia.scancode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import tracelog.MethodTrace;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView view;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        MethodTrace.enter(2505);
        this.view = viewfinderView;
        MethodTrace.exit(2505);
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        MethodTrace.enter(2507);
        view.addPossibleResultPoint(point);
        MethodTrace.exit(2507);
    }

}
