/*
 * Parcelable scan settings made of a duration and an optional array of ScanFilter. The parcel
 * layout is the duration, then a 0/1 presence flag, then, when present, a count followed by each
 * filter's own fields written inline.
 */
package com.albetra.luckyble.scan

import android.os.Parcel
import android.os.Parcelable

class ScanOptions(val duration: Long = 30 * 1000L, val scanFilter: Array<ScanFilter>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(duration)
        // The presence flag lets the reader tell a null array from an empty one; an empty array
        // writes 1 and a count of 0.
        if (scanFilter != null) {
            parcel.writeInt(1)
            val filterCount = scanFilter.size
            parcel.writeInt(filterCount)
            for (i in 0 until filterCount) {
                scanFilter[i].writeToParcel(parcel, 0)
            }
        } else
            parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ScanOptions> {
        override fun createFromParcel(parcel: Parcel): ScanOptions {
            val duration = parcel.readLong()
            val temp = parcel.readInt()
            var filters: Array<ScanFilter>? = null
            if (temp != 0) {
                val filterCount: Int = parcel.readInt()
                filters = Array(filterCount) {
                    ScanFilter.CREATOR.createFromParcel(parcel)
                }
            }
            return ScanOptions(duration, filters)
        }

        override fun newArray(size: Int): Array<ScanOptions?> {
            return arrayOfNulls(size)
        }
    }
}
