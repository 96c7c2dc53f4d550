/*
 * Writes GoogleMapOptions into a Parcel as one object of tagged fields and rebuilds it from one.
 * writeOptions opens an object, writes fields 1 to 11, and closes it. createFromParcel first reads
 * the object header to get its end position. It then reads one header int per field and dispatches
 * on the field id. Unknown ids are skipped, and the read must stop exactly at the end position.
 * Field ids must stay the same in both methods, because the reader matches values by id and not by
 * position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    public static void writeOptions(GoogleMapOptions options, Parcel dest, int flags) {
        // The returned start position is handed to finishField below, so every field has to be
        // written between these two calls.
        int start = ParcelWriter.beginField(dest, 20293);
        ParcelWriter.writeInt(dest, 1, options.a());
        ParcelWriter.writeByte(dest, 2, options.b());
        ParcelWriter.writeByte(dest, 3, options.c());
        ParcelWriter.writeInt(dest, 4, options.j());
        // Field 5 nests the camera position as a parcelable, and the caller's flags are passed
        // through to it.
        ParcelWriter.writeParcelable(dest, 5, options.k(), flags);
        ParcelWriter.writeByte(dest, 6, options.d());
        ParcelWriter.writeByte(dest, 7, options.e());
        ParcelWriter.writeByte(dest, 8, options.f());
        ParcelWriter.writeByte(dest, 9, options.g());
        ParcelWriter.writeByte(dest, 10, options.h());
        ParcelWriter.writeByte(dest, 11, options.i());
        ParcelWriter.finishField(dest, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each local keeps its 0 or null default when its field is missing from the parcel, and
        // that default reaches the constructor.
        byte field11 = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        CameraPosition cameraPosition = null;
        byte field10 = 0;
        byte field9 = 0;
        byte field8 = 0;
        byte field7 = 0;
        byte field6 = 0;
        int field4 = 0;
        byte field3 = 0;
        byte field2 = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the field id; for example, a header whose low
            // bits are 5 selects the camera position. The whole header is still passed to each
            // reader.
            switch (65535 & header) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readByte(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readByte(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    cameraPosition = ParcelReader.createParcelable(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    field9 = ParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    field10 = ParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    field11 = ParcelReader.readByte(parcel, header);
                    break;
                default:
                    // An id with no case here is skipped instead of failing, so extra fields do
                    // not stop the read.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reaching end exactly means every field was consumed within the object's bounds. If any
        // reader moved past end, the exception below is thrown.
        if (parcel.dataPosition() == end) {
            // Constructor arguments follow field ids 1 to 11, with the camera position fifth.
            return new GoogleMapOptions(versionCode, field2, field3, field4, cameraPosition, field6, field7, field8, field9, field10, field11);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleMapOptions[i];
    }
}
