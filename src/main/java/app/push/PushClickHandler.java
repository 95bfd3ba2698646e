/*
 * Callback for a tapped push message; returning true claims it.
 */
package app.push;

import com.jaltatia.tplibcomm.bean.PushMsgBean;

public interface PushClickHandler {

    boolean onPushClick(PushMsgBean pushBean);
}
