package app.core.main.json.parse;

import com.google.gson.Gson;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.RouterGetRealtimeMsgRsp;

/**
 * Gson reading of the router's and the cloud's JSON replies.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static RouterGetRealtimeMsgRsp toRealtimeMsgRsp(String json) {
        return fromJson(json, RouterGetRealtimeMsgRsp.class);
    }

    /** A reply read for its error_code only. */
    public static ErrorCodeRsp parseResponse(String json) {
        return fromJson(json, ErrorCodeRsp.class);
    }
}
