/*
 * Parcelable pair of optional name and MAC address strings, carried inside ScanOptions.
 */
package com.albetra.luckyble.scan

import android.os.Parcel
import android.os.Parcelable

class ScanFilter(
    val name: String? = null, val macAddress: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(name)
        parcel.writeString(macAddress)
    }

    companion object CREATOR : Parcelable.Creator<ScanFilter> {
        override fun createFromParcel(parcel: Parcel): ScanFilter {
            // Reads back in the same order writeToParcel wrote, name first and then MAC address;
            // swapping either side would mix up the two fields.
            return ScanFilter(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ScanFilter?> {
            return arrayOfNulls(size)
        }
    }
}
