package unnamed;

import android.os.Parcel;

/**
 * Thrown when a parcel in the id-tagged field layout is malformed or a read runs past an object's
 * recorded end. The message carries the parcel's position and size.
 */
public class ParcelReadException extends RuntimeException {
    public ParcelReadException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
