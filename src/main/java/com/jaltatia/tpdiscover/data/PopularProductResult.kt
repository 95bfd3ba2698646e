/*
 * Holder for a nullable list of popular products under hotProducts.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.PopularProduct

class PopularProductResult(val hotProducts: List<PopularProduct>?)
