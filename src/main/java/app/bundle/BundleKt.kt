/*
 * Builds an Android Bundle from key/value pairs by checking each value's runtime type in a fixed
 * order and calling the matching typed put method. The branch order matters: more specific types
 * come before broader ones they also belong to, and unsupported types throw instead of being
 * skipped.
 */
package app.bundle

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF

import java.io.Serializable

import kotlin.Pair

/**
 * Pairs are written in order, so if a key is repeated the last pair's value wins. The first
 * unsupported value throws, and pairs before it are left in a Bundle that is never returned.
 */
fun bundleOf(vararg pairs:Pair<String,Any?>):Bundle{
    // The pair count is only a capacity hint. The Bundle still grows if needed.
    val bundle = Bundle(pairs.size)

    pairs.forEach { pair ->
        val key = pair.first
        val  value = pair.second
         when(value){
             // A null value carries no type, so it is stored through putString. Reading the key
             // back gives null.
             null -> bundle.putString(key, null)
             is Boolean -> bundle.putBoolean(key, value)
             is Byte -> bundle.putByte(key, value)
             is Int -> bundle.putInt(key, value)
             is Short -> bundle.putShort(key, value)
             is Char -> bundle.putChar(key, value)
             is Long -> bundle.putLong(key, value)
             is Float -> bundle.putFloat(key, value)
             is Double -> bundle.putDouble(key, value)
             is Bundle -> bundle.putBundle(key, value)
             is CharSequence -> bundle.putCharSequence(key, value)
             is Parcelable -> bundle.putParcelable(key, value)

             is BooleanArray -> bundle.putBooleanArray(key, value)
             is ByteArray -> bundle.putByteArray(key, value)
             is ShortArray -> bundle.putShortArray(key, value)
             is CharArray -> bundle.putCharArray(key, value)
             is IntArray -> bundle.putIntArray(key, value)
             is LongArray -> bundle.putLongArray(key, value)
             is FloatArray -> bundle.putFloatArray(key, value)
             is DoubleArray -> bundle.putDoubleArray(key, value)

             is Array<*> -> {
                 // The non-null assertion holds because every Array class has a component type.
                 // That type is the array's declared element type, not the types of its contents:
                 // arrayOf<Any>("a") has component Object and fails every branch below.
                 val componentType = value::class.java.componentType!!
                 when{
                     // Parcelable is checked first, so an array typed as a Parcelable subclass is
                     // stored as a Parcelable array.
                     Parcelable::class.java.isAssignableFrom(componentType) -> {
                         @Suppress("UNCHECKED_CAST")
                         bundle.putParcelableArray(key, value as Array<Parcelable>)
                     }

                     // String must come before CharSequence, because String is a CharSequence.
                     // Otherwise string arrays would be stored as CharSequence arrays.
                     String::class.java.isAssignableFrom(componentType) -> {
                         @Suppress("UNCHECKED_CAST")
                         bundle.putStringArray(key, value as Array<String>)
                     }
                     CharSequence::class.java.isAssignableFrom(componentType) -> {
                         @Suppress("UNCHECKED_CAST")
                         bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                     }
                     // Any other array whose element type is Serializable is stored whole as one
                     // Serializable value.
                     Serializable::class.java.isAssignableFrom(componentType) -> {
                         bundle.putSerializable(key, value as Serializable)
                     }

                     else -> {
                         // For example, Array<Any> has component Object, which is neither
                         // Parcelable, CharSequence nor Serializable, so it ends up here.
                         val valueType = componentType.canonicalName
                         throw IllegalArgumentException("Illegal value array type $valueType for key \"$key\"")
                     }
                 }
             }

             is Serializable -> bundle.putSerializable(key, value)
             is Binder -> bundle.putBinder(key, value)

             is Size -> bundle.putSize(key, value)
             is SizeF -> bundle.putSizeF(key, value)
             else -> {
                 // Reached by any value that none of the branches above accept. Because arrays are
                 // matched earlier, this only sees non-array types.
                 val valueType = value::class.java.canonicalName
                 throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
             }
         }

     }
    return bundle
}
