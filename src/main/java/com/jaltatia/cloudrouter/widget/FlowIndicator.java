package com.jaltatia.cloudrouter.widget;

import android.view.View;

/**
 * An indicator of a ViewFlow's pages: the flow registers itself with setViewFlow and tells it
 * which page is shown after each switch.
 */
public interface FlowIndicator {

    void setViewFlow(ViewFlow view);

    void onSwitched(View view, int position);
}
