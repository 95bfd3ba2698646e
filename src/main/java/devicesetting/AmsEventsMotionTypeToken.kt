/*
 * Gson type token for a map from string keys to motion bean values.
 */
package devicesetting

import com.google.gson.reflect.TypeToken
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AmsEventsMotionBean

class AmsEventsMotionTypeToken : TypeToken<Map<String, AmsEventsMotionBean>>()
