/*
 * Holds a product's descriptive fields, passes them between Android components as a Parcelable,
 * builds them from JSON and fingerprints them with md5. Every constructor path fills the same
 * seven fields on an instance the empty primary constructor creates first.
 */
package org.cydazo.barcodescannerforemployees.dataclasses

import android.os.Parcel
import android.os.Parcelable

import org.cydazo.barcodescannerforemployees.md5
import org.json.JSONObject

class AbstractProduct() : Parcelable {
    var id = 0
    var barcode = ""
    var name = ""
    var netWeight = 0.0
    var imageHash = ""
    var category = 0
    var unit = 0

    constructor(
        idArg: Int,
        barcodeArg: String,
        nameArg: String,
        netWeightArg: Double,
        imageHashArg: String,
        categoryArg: Int,
        unitArg: Int
    ) : this() {
        id = idArg
        barcode = barcodeArg
        name = nameArg
        netWeight = netWeightArg
        imageHash = imageHashArg
        category = categoryArg
        unit = unitArg
    }

    /**
     * Reads in the exact order writeToParcel writes; the non-null assertions hold because every
     * string field is non-null when it is written.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        barcode = parcel.readString()!!
        name = parcel.readString()!!
        netWeight = parcel.readDouble()
        imageHash = parcel.readString()!!
        category = parcel.readInt()
        unit = parcel.readInt()
    }

    // Whole net weights are hashed without a fractional part
    fun calculateHash(): String {
        // Fields are joined with colons in declaration order, so for netWeight 2.0 the segment
        // reads "2" and for 2.5 it reads "2.5".
        return md5("$id:$barcode:$name:${if (netWeight%1 == 0.0){netWeight.toInt()}else{netWeight}}:$imageHash:$category:$unit")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(barcode)
        parcel.writeString(name)
        parcel.writeDouble(netWeight)
        parcel.writeString(imageHash)
        parcel.writeInt(category)
        parcel.writeInt(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbstractProduct> {
        override fun createFromParcel(parcel: Parcel): AbstractProduct {
            return AbstractProduct(parcel)
        }

        override fun newArray(size: Int): Array<AbstractProduct?> {
            return arrayOfNulls(size)
        }

        fun createFromJSON(json: JSONObject): AbstractProduct {

            return AbstractProduct(
                json.get("local_id").toString().toInt(),
                json.get("barcode").toString(),
                json.get("name").toString(),
                json.get("net_weight").toString().toDouble(),
                json.get("image_filename").toString(),
                json.get("category").toString().toInt(),
                json.get("unit").toString().toInt()

            )
        }
    }
}
