/*
 * Describes the three ways of joining a video call as a closed set of parcelable variants, so a
 * connection choice and its credentials can be written to a Parcel and rebuilt from it. Each
 * variant writes its strings in a fixed order, and its Parcel constructor reads them back in that
 * same order. The CREATOR companion is the entry point Android uses to rebuild a variant. The
 * domain property picks the server host from the variant, and OCMibevoConnector.connect switches
 * on the variant to choose the matching join call.
 */
package ca.qualalor.oncallhealthandroid.helpers.video

import android.os.Parcel
import android.os.Parcelable

sealed class MibevoPlatform(): Parcelable {
    class hunterGuest(val displayName: String, val key: String, val pin: String): MibevoPlatform(), Parcelable {
        /**
         * Reads the three strings in the order writeToParcel writes them, and the !! makes a null
         * string throw rather than yield a guest with missing fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
        }

        /**
         * Parcel values carry no names, so this write order must stay identical to the
         * constructor's read order or the fields come back swapped.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayName)
            parcel.writeString(key)
            parcel.writeString(pin)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<hunterGuest> {
            override fun createFromParcel(parcel: Parcel): hunterGuest {
                return hunterGuest(parcel)
            }

            override fun newArray(size: Int): Array<hunterGuest?> {
                return arrayOfNulls(size)
            }
        }
    }
    class hunterHost(val username: String, val password: String, val key: String, val pin: String): MibevoPlatform(), Parcelable {
        /**
         * Follows the same scheme as hunterGuest, with four strings read in the order username,
         * password, key, pin.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(username)
            parcel.writeString(password)
            parcel.writeString(key)
            parcel.writeString(pin)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<hunterHost> {
            override fun createFromParcel(parcel: Parcel): hunterHost {
                return hunterHost(parcel)
            }

            override fun newArray(size: Int): Array<hunterHost?> {
                return arrayOfNulls(size)
            }
        }
    }
    class mibevoIO(val name: String, val token: String, val resourceId: String): MibevoPlatform(), Parcelable {
        /**
         * Reads name, token and resourceId in that order, matching writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(token)
            parcel.writeString(resourceId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<mibevoIO> {
            override fun createFromParcel(parcel: Parcel): mibevoIO {
                return mibevoIO(parcel)
            }

            override fun newArray(size: Int): Array<mibevoIO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is recomputed from the variant on every read, and both hunter variants share one host.
     * The class is sealed, so the when has no else branch and adding a variant forces a new case
     * here.
     */
    val domain: String get() {
        return when (this) {
            is hunterHost -> "rooms.video-host.example"
            is hunterGuest -> "rooms.video-host.example"
            is mibevoIO -> "prod.mibevo.io"
        }
    }
}
