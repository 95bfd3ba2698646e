package aa

/** Route paths the mine tool list opens. */
object MineToolRoutes {
    /** The tool manager page of the mine route group, where a tool's own screen is shown. */
    @JvmStatic
    fun getPagePath(): String = "/ModuleMine/MineToolManagerActivity"
}
