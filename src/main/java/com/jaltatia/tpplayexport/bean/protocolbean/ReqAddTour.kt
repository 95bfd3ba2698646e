/*
 * With all defaults, the outer class builds an add request for tour_1 in table tour.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqAddTour constructor(
    val tour: ReqAddTourData = ReqAddTourData(),
    val method: String = "add"
) {
    /**
     * The inner defaults set name, table and a ReqPara built from tour_name_1.
     */
    data class ReqAddTourData constructor(
        val name: String = "tour_1",
        val table: String = "tour",
        val para: ReqPara = ReqPara("tour_name_1")
    )
}
