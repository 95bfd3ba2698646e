/*
 * Holds one account's user name, password and refresh token, and lets it cross process or
 * component boundaries as a Parcelable. writeToParcel writes the three strings in a fixed order,
 * and the CREATOR field's UserBeanCreator reads them back in that same order to rebuild the
 * object. equals and hashCode both use all three fields, so two beans are equal exactly when every
 * field matches. Every method is wrapped in MethodTrace enter and exit calls with its own id.
 */
package com.jaltatia.tpaccountexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

class UserBean(val userName: String, val password: String, val refreshToken: String) : Parcelable {

    init {
        MethodTrace.enter(33165)
        MethodTrace.exit(33165)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format; readBean reads the strings in the same order, so
     * changing one side without the other swaps fields when the object is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(33237)
        parcel.writeString(this.userName)
        parcel.writeString(this.password)
        parcel.writeString(this.refreshToken)
        MethodTrace.exit(33237)
    }

    class UserBeanCreator : Parcelable.Creator<UserBean> {
        /**
         * @param [parcel] 用于反序列化的Parcel对象
         * @return 返回从Parcel对象中读取的用户信息
         */
        fun readBean(parcel: Parcel): UserBean {
            MethodTrace.enter(33140)
            // readString returns a nullable String; each !! throws if the parcel holds a null at
            // that position.
            val bean = UserBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            MethodTrace.exit(33140)
            return bean
        }

        /**
         * @param [size] 创建长度为 [size] 的 [UserBean] 数组
         * @return 返回创建的 [UserBean] 数组
         */
        fun newBeanArray(size: Int): Array<UserBean?> {
            // Every slot of the returned array starts as null.
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): UserBean {
            MethodTrace.enter(33146)
            val bean = this.readBean(parcel)
            MethodTrace.exit(33146)
            return bean
        }

        override fun newArray(size: Int): Array<UserBean?> {
            MethodTrace.enter(33142)
            val array = this.newBeanArray(size)
            MethodTrace.exit(33142)
            return array
        }
    }

    /**
     * Combines the three field hashes as (a*31 + b)*31 + c, i.e. 961a + 31b + c with Int overflow
     * wrapping, so it agrees with equals.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(33218)
        var result = userName.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + refreshToken.hashCode()
        MethodTrace.exit(33218)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(33209)
        val userBeanString = "UserBean(userName=$userName, password=$password, refreshToken=$refreshToken)"
        MethodTrace.exit(33209)
        return userBeanString
    }

    /**
     * Each early return calls MethodTrace.exit first so that every enter is matched by one exit.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(33233)
        if (this === other) {
            MethodTrace.exit(33233)
            return true
        }
        if (other !is UserBean) {
            MethodTrace.exit(33233)
            return false
        }

        if (userName != other.userName) {
            MethodTrace.exit(33233)
            return false
        }
        if (password != other.password) {
            MethodTrace.exit(33233)
            return false
        }
        if (refreshToken != other.refreshToken) {
            MethodTrace.exit(33233)
            return false
        }

        MethodTrace.exit(33233)
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBean> = UserBeanCreator()
    }
}
