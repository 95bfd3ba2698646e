package flowcard

import app.velnodor.hasActiveAppPackage
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean

/** The flow card checks the message pages make before they open a card's pages. */
object FlowCardUtils {

    /** A card takes more flow on top of a package that runs: it has an active flow package or bag. */
    fun isRechargeable(card: FlowCardInfoBean): Boolean = card.hasActiveAppPackage()
}
