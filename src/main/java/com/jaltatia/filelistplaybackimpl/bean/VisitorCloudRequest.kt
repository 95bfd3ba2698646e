/*
 * Builds a JSONObject by parsing a JSON text template filled with deviceId and channelId.
 */
package com.jaltatia.filelistplaybackimpl.bean

import org.json.JSONException
import org.json.JSONObject

class VisitorCloudRequest @Throws(JSONException::class) constructor(deviceId : String, channelId :Int) : JSONObject(
    """
            {"deviceId":"$deviceId", "channelId":${channelId.coerceAtLeast(0)}}
        """.trimIndent()
)
