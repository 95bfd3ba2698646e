/*
 * A Gson type token that keeps Map<String, List<VirtualGroupBean>> for deserializing string-keyed
 * virtual group lists.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.google.gson.reflect.TypeToken
import com.jaltatia.ipc.bean.VirtualGroupBean

internal class VirtualGroupTypeToken : TypeToken<Map<String, List<VirtualGroupBean>>>()
