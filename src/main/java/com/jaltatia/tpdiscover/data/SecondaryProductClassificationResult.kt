/*
 * Flattens second-level product classification data into one list for display. Each subclass item
 * builds its own list, led by a Product row that carries the subclass id and name and followed by
 * its hot products tagged with that name. getHotProductList then joins these lists in subclass
 * order.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.Product

/**
 * 第二级商品分类结果内容
 * @keywords        搜索关键词
 *
 * @hotProductList  子分类下热销商品列表
 */
class SecondaryProductClassificationResult(val keywords: ArrayList<String> = ArrayList(),
                                           private val subclasses: List<ProductSubClassItem> = ArrayList()) {
    /**
     * 热销商品列表
     */
    fun getHotProductList(): List<Product> {
        val list = mutableListOf<Product>()

        for (subClass in subclasses) {
            list.addAll(subClass.getSubClassHotProductList())
        }

        return list
    }

    /**
     * 二、三级商品分类热销商品列表对象
     * @subclassId          所属二级分类Id
     * @subClassName        商品分类名称
     * @hotProducts         二级分类对应的热销商品列表
     */
    class ProductSubClassItem(private val subclassId: Int = 0,
                          private val subClassName: String = "",
                          private val hotProducts: List<Product> = ArrayList()) {
        /**
         * 分类热销商品列表
         */
        fun getSubClassHotProductList(): List<Product> {
            val hotProductList = mutableListOf<Product>()

            // A subclass with no hot products adds nothing, not even its header row. For example,
            // subclass 5 named "Tea" with two products yields three entries: the header, then both
            // products.
            if (hotProducts.isNotEmpty()) {
                //属于这个分类的热销商品
                hotProductList.add(Product(subclassId, subClassName, "", "", "", false, true, ""))

                for (product in hotProducts) {
                    // Sets subClassName on the product objects held in hotProducts, so the change
                    // stays on those objects and repeated calls only assign the same name again.
                    product.subClassName = subClassName
                }

                hotProductList.addAll(hotProducts)
            }

            return hotProductList
        }
    }
}
