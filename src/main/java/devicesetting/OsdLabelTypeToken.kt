/*
 * Captures the generic list-of-maps type of OSD label info for Gson deserialization.
 */
package devicesetting

import com.google.gson.reflect.TypeToken
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfo

class OsdLabelTypeToken : TypeToken<List<Map<String, OSDLabelInfo>>>()
