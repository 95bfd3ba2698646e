/*
 * Gson type token for a map from string keys to untyped values.
 */
package devicesetting

import com.google.gson.reflect.TypeToken

class GenericMapTypeToken : TypeToken<Map<String, Any>>()
