/*
 * Carries what one service entry needs for display: its type, counts, status text and color,
 * package and flow-card details, end date and an optional ServiceProgress for the usage bar. Every
 * property is a mutable var with a default, so an instance can be built empty and filled in step
 * by step. equals, hashCode and toString are written out over all fifteen properties in
 * declaration order. Each method pairs its trace enter with an exit on every return path.
 */
package app.service.status

import tracelog.MethodTrace

data class ServiceStatus(
        var type: ServiceType = ServiceType.UNKNOWN,
        var totalNum: Int = 0,
        var todayNum: Int = 0,
        var statusStr: String? = null,
        var isShow: Boolean = false, //是否显示该条服务
        var isShowRedPoint: Boolean = false,
        var productName: String? = null,//云服务套餐名称
        var packagesNum: Int = 0,//云服务套餐数量
        var isOrientedFlowCard: Boolean = false,//是否是定向卡
        var flowCardNum: Int = 0, //定向卡数量
        var statusTextColorResId: Int? = null,//服务状态文本的颜色资源id
        var endDate: String? = null,//服务到期时间
        var endDateTextColorResId: Int? = null,//服务到期时间文本颜色
        var serviceProgress: ServiceProgress? = null,//服务使用情况
        var orientedTotalRemainSizeStr: String = ""//定向卡剩余容量数据
) {

    /**
     * Runs on every construction, copy() included, and only records a trace enter and exit.
     */
    init {
        MethodTrace.enter(74001)
        MethodTrace.exit(74001)
    }

    /**
     * Only exactly zero counts as none, so todayNum 3, or even a negative value, returns true and
     * makes buildStatusDescription choose the today text.
     */
    fun hasTodayNum() = (todayNum != 0)

    /**
     * serviceProgress is compared through ServiceProgress.equals, so two statuses holding separate
     * but equal progress objects are equal; nullable properties treat null as equal to null.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(74122)
            if (this === other){
                MethodTrace.exit(74122)
                return true
            }
            if (other !is ServiceStatus){
                MethodTrace.exit(74122)
                return false
            }

        if (type != other.type){
            MethodTrace.exit(74122)
            return false
        }
        if (totalNum != other.totalNum){
            MethodTrace.exit(74122)
            return false
        }
        if (todayNum != other.todayNum){
            MethodTrace.exit(74122)
            return false
        }
        if (statusStr != other.statusStr){
            MethodTrace.exit(74122)
            return false
        }
        if (isShow != other.isShow){
            MethodTrace.exit(74122)
            return false
        }
        if (isShowRedPoint != other.isShowRedPoint){
            MethodTrace.exit(74122)
            return false
        }
        if (productName != other.productName){
            MethodTrace.exit(74122)
            return false
        }
        if (packagesNum != other.packagesNum){
            MethodTrace.exit(74122)
            return false
        }
        if (isOrientedFlowCard != other.isOrientedFlowCard){
            MethodTrace.exit(74122)
            return false
        }
        if (flowCardNum != other.flowCardNum){
            MethodTrace.exit(74122)
            return false
        }
        if (statusTextColorResId != other.statusTextColorResId){
            MethodTrace.exit(74122)
            return false
        }
        if (endDate != other.endDate){
            MethodTrace.exit(74122)
            return false
        }
        if (endDateTextColorResId != other.endDateTextColorResId){
            MethodTrace.exit(74122)
            return false
        }
        if (serviceProgress != other.serviceProgress){
            MethodTrace.exit(74122)
            return false
        }
        if (orientedTotalRemainSizeStr != other.orientedTotalRemainSizeStr){
            MethodTrace.exit(74122)
            return false
        }
        MethodTrace.exit(74122)
        return true
    }

    /**
     * Null properties add 0, booleans add 1 or 0, and each step multiplies the running result by
     * 31, covering the same properties as equals. Because every property is a var, changing one
     * after the instance is stored in a HashSet or used as a HashMap key changes its hash, and the
     * entry can no longer be found.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(74106)
        var result = type.hashCode()
        result = 31 * result + totalNum.hashCode()
        result = 31 * result + todayNum.hashCode()
        result = 31 * result + (statusStr?.hashCode() ?: 0)
        result = 31 * result + (if (isShow) 1 else 0)
        result = 31 * result + (if (isShowRedPoint) 1 else 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + packagesNum.hashCode()
        result = 31 * result + (if (isOrientedFlowCard) 1 else 0)
        result = 31 * result + flowCardNum.hashCode()
        result = 31 * result + (statusTextColorResId?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (endDateTextColorResId?.hashCode() ?: 0)
        result = 31 * result + (serviceProgress?.hashCode() ?: 0)
        result = 31 * result + orientedTotalRemainSizeStr.hashCode()
        MethodTrace.exit(74106)
        return result

    }

    /**
     * The nested serviceProgress is printed through its own toString, and null properties print as
     * null.
     */
    override fun toString(): String {
        MethodTrace.enter(74089)
        val s = "ServiceStatus(type=$type, totalNum=$totalNum, todayNum=$todayNum, statusStr=$statusStr, isShow=$isShow, isShowRedPoint=$isShowRedPoint, productName=$productName, packagesNum=$packagesNum, isOrientedFlowCard=$isOrientedFlowCard, flowCardNum=$flowCardNum, statusTextColorResId=$statusTextColorResId, endDate=$endDate, endDateTextColorResId=$endDateTextColorResId, serviceProgress=$serviceProgress, orientedTotalRemainSizeStr=$orientedTotalRemainSizeStr)"
        MethodTrace.exit(74089)
        return s
    }


}
