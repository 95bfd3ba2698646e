package bridgeloader

/** A generated bridge root: maps each group name to the loader class of its routes. */
interface RootLoader {
    fun loadInto(map: MutableMap<String, Class<out RouteGroupLoader>>)
}
