/*
 * Holds a device's battery state, charge percent and update time, and writes and reads them
 * through Parcelable so the object can be passed via Android Parcels.
 */
package com.privarex.devicebase.entity

import android.os.Parcel
import android.os.Parcelable

data class DeviceBatteryInfo(
    val srcId: String,
    //电池状态
    val state: Int,
    //充电百分比，0~100
    val percent: Int,
    //更新时间
    val updateTime: Long
) : Parcelable {

    /**
     * Parcels are read by position, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(srcId)
        dest.writeInt(state)
        dest.writeInt(percent)
        dest.writeLong(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBatteryInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceBatteryInfo {
            // Reads the fields in the same order writeToParcel wrote them, forcing srcId to be
            // non-null.
            return DeviceBatteryInfo(
                parcel.readString()!!,
                state = parcel.readInt(),
                percent = parcel.readInt(),
                updateTime = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<DeviceBatteryInfo?> {
            return arrayOfNulls(size)
        }
    }

}
