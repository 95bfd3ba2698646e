/*
 * Product is a Parcelable product entry, and the file also holds top-level hot product type
 * constants. The parcel constructor reads fields in the same order that writeToParcel writes them.
 * Both constructors pass through the init block, which replaces an empty productUrl with an
 * id-based product page.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

class Product
(
        val id: Int = 0,
        var productName: String = "",
        val productModel: String = "",
        var productUrl: String = "",
        val thumbnail: String = "",
        var isFavor: Boolean = false,
        var isTitle: Boolean = false,
        var subClassName: String = ""
) : Parcelable {

    // Reads must match the write order in writeToParcel exactly. subClassName is never written, so
    // it comes back as its default after a round trip.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte().toInt() == 1,
            parcel.readByte().toInt() == 1
    ) {
        MethodTrace.begin(40365)
        MethodTrace.end(40365)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.begin(40384)
        if (parcel != null) {
            parcel.writeInt(id)
            parcel.writeString(productName)
            parcel.writeString(productModel)
            parcel.writeString(productUrl)
            parcel.writeString(thumbnail)
            // Each Boolean travels as one byte: 1 for true and 0 for false. The reader treats only
            // 1 as true.
            parcel.writeByte(if (isFavor) 1.toByte() else 0)
            parcel.writeByte(if (isTitle) 1.toByte() else 0)
        }
        MethodTrace.end(40384)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this creator by the name CREATOR to rebuild Product objects from a Parcel.
    companion object CREATOR : Parcelable.Creator<Product> {
        init {
            MethodTrace.begin(40411)
            MethodTrace.end(40411)
        }

        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            // The array starts with every slot null, which is why the element type is nullable.
            return arrayOfNulls(size)
        }
    }

    // Falls back to the product page built from the id when no URL is given
    private fun getProductUrl(id: Int = 0, kProductUrl: String = ""): String {
        MethodTrace.begin(40398)
        var productUrl = kProductUrl
        // For example, id 42 with an empty URL yields the product_42 page address. Any non-empty
        // URL is returned unchanged.
        if (productUrl.isEmpty()) {
            productUrl = String.format("https://m.vendor.example/product_%d.html?from=surveillance", id)
        }
        MethodTrace.end(40398)
        return productUrl
    }

    // This block runs after the constructor properties are set, then overwrites productUrl, which
    // is why that property is a var.
    init {
        MethodTrace.begin(40286)
        this.productUrl = getProductUrl(id, productUrl)
        MethodTrace.end(40286)
    }
}

const val HOT_PRODUCT_TYPE_ALL = 0
const val HOT_PRODUCT_TYPE_CAROUSEL_ALL = 1
const val HOT_PRODUCT_TYPE_CAROUSEL_NONE = -1
