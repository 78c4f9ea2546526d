/*
 * Holds a category's id and name, passes them as a Parcelable, builds them from JSON and
 * fingerprints them with md5; the Parcel constructor reads in the order writeToParcel writes.
 */
package org.cydazo.barcodescannerforemployees.dataclasses

import android.os.Parcel
import android.os.Parcelable

import org.cydazo.barcodescannerforemployees.md5
import org.json.JSONObject

class Category() : Parcelable {
    var id = 0
    var name = ""

    constructor(
        idArg: Int,
        nameArg: String) : this() {
        id = idArg
        name = nameArg
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    /**
     * For id 4 and name "Dairy" the hashed text is "4:Dairy".
     */
    fun calculateHash():String{ return md5("$id:$name") }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

        /**
         * The local_id key fills id; a missing key makes get throw, and a non-integer id makes
         * toInt throw.
         */
        fun createFromJSON(json: JSONObject): Category {

            return Category(
                json.get("local_id").toString().toInt(),
                json.get("name").toString()
            )
        }
    }
}
