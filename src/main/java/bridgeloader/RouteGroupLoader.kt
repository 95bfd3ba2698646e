package bridgeloader

import bridge3.BridgeMeta

/** A generated bridge group: registers its routes (path to the method that answers JS). */
interface RouteGroupLoader {
    fun loadInto(map: MutableMap<String, BridgeMeta>)
}
