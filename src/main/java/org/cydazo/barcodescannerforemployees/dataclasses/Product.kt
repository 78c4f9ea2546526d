/*
 * Holds one stock item: its count, production and expiry timestamps, and a freshness value. The
 * field constructor, which createFromJSON also uses, computes freshness from the two timestamps
 * through calculateProductFreshness, while the Parcel constructor restores the stored value
 * without recomputing it. writeToParcel and the Parcel constructor must keep the same six-field
 * order.
 */
package org.cydazo.barcodescannerforemployees.dataclasses

import android.os.Parcel
import android.os.Parcelable

import org.cydazo.barcodescannerforemployees.calculateProductFreshness
import org.cydazo.barcodescannerforemployees.convertToUnixEpochTimestamp
import org.cydazo.barcodescannerforemployees.md5
import org.json.JSONObject

class Product() : Parcelable {
    var id = 0
    var abstractProductId = 0
    var amount = 0
    var dateOfProduction = 0L
    var dateOfExpiry = 0L
    var freshness = 0.0

    constructor(
        idArg: Int,
        abstractProductIdArg: Int,
        amountArg: Int,
        dateOfProductionArg:Long,
        dateOfExpiryArg:Long
        ) : this() {
        id = idArg
        abstractProductId = abstractProductIdArg
        amount = amountArg
        dateOfProduction = dateOfProductionArg
        dateOfExpiry = dateOfExpiryArg
        // Computed once here; later changes to either date do not update it.
        freshness = calculateProductFreshness(dateOfProduction,dateOfExpiry)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        abstractProductId = parcel.readInt()
        amount = parcel.readInt()
        dateOfProduction = parcel.readLong()
        dateOfExpiry = parcel.readLong()
        freshness = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(abstractProductId)
        parcel.writeInt(amount)
        parcel.writeLong(dateOfProduction)
        parcel.writeLong(dateOfExpiry)
        parcel.writeDouble(freshness)
    }

    /**
     * Freshness is left out, so two items with the same stored fields hash alike whatever
     * freshness holds.
     */
    fun calculateHash():String{ return md5("$id:$abstractProductId:$amount:$dateOfProduction:$dateOfExpiry") }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }

        /**
         * Dates are passed as strings to convertToUnixEpochTimestamp; local_id fills id and
         * expiry_date fills dateOfExpiry, and a missing key makes get throw.
         */
        fun createFromJSON(json: JSONObject): Product {

            return Product(
                json.get("local_id").toString().toInt(),
                json.get("abstract_product_id").toString().toInt(),
                json.get("amount").toString().toInt(),
                convertToUnixEpochTimestamp(json.get("date_of_production").toString()),
                convertToUnixEpochTimestamp(json.get("expiry_date").toString())
            )
        }
    }
}
