/*
 * Captures the generic type List<FeedbackProblemBean> so JSON parsing can produce typed list
 * items.
 */
package app.mine

import com.google.gson.reflect.TypeToken
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean

internal class FeedbackProblemListType : TypeToken<List<FeedbackProblemBean>>()
