/*
 * Shop summary that can be passed between Android components as a Parcelable and printed as Gson
 * JSON. writeToParcel and the Parcel constructor must handle fields in the same order: id, name,
 * logo_url, is_look.
 */
package com.ds.taitiao.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

class FindShopBean() : Parcelable {
    var id: Long? = null
    var name: String? = null
    var logo_url: String? = null
    @JvmField
    var is_look: Int? = null

    fun set_look(is_look: Int?) { this.is_look = is_look }

    /**
     * readValue restores null for id and is_look because writeValue records a null marker for
     * them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        logo_url = parcel.readString()
        is_look = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(logo_url)
        parcel.writeValue(is_look)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field, and naming the companion CREATOR makes Kotlin emit
     * that field.
     */
    companion object CREATOR : Parcelable.Creator<FindShopBean> {
        override fun createFromParcel(parcel: Parcel): FindShopBean {
            return FindShopBean(parcel)
        }

        override fun newArray(size: Int): Array<FindShopBean?> {
            return arrayOfNulls(size)
        }
    }
}
