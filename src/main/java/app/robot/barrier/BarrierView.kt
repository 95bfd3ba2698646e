package app.robot.barrier

import app.res.text.MapEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean

/**
 * Callbacks a barrier map screen implements to react to map, barrier and loading changes.
 */
interface BarrierView {

    /**
     * 地图信息有更新回调
     */
    fun onRefresh()

    /**
     * 地图首次加载成功回调
     */
    fun onMapLoaded()

    /**
     * 地图信息发生改变
     */
    fun onMapUpdated(oldMap: RobotCurrentMapBean, currentMap: RobotCurrentMapBean)

    /**
     * 定位禁区状态有变化回调
     */
    fun onBarrierEvent(event: MapEvent)

    /**
     * 错误回调，默认不处理
     */
    fun showError() {}

    /** The map's area selection changed (the map home re-applies its area mode); by default nothing. */
    fun onSelectedAreaChanged() {}

    /** An area's custom cleaning info (isPreference: its preference) changed; by default nothing. */
    fun onCustomCleanInfoChanged(isPreference: Boolean) {}

    /** A map of the map list was picked, by its position; by default nothing. */
    fun onMapItemSelected(index: Int) {}

    /**
     * 加载显示回调
     */
    fun setLoading(loading: Boolean)
}
