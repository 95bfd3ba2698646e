/*
 * Groups two lists of string-keyed RealTimePushMsgEntity maps with one RuntimeEntity.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

public class SystemEntity {
    public List<Map<String, RealTimePushMsgEntity>> all_push_msg;
    public List<Map<String, RealTimePushMsgEntity>> realtime_push_msg;
    public RuntimeEntity runtime;
}
