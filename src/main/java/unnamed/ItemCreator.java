/*
 * Writes a bi item into a Parcel as tagged fields and rebuilds it from one, using the same
 * object-header scheme as the map options creator. Field 1 holds an optional string, field 3 holds
 * a short stored as a 4-byte int, and field 1000 holds the version code. The reader matches fields
 * by id, so write order does not matter, but ids and encodings must agree between the two methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.bi;

public final class ItemCreator implements Parcelable.Creator {
    public static void writeItem(bi item, Parcel parcel) {
        int start = ParcelWriter.beginField(parcel, 20293);
        String requestId = item.f();
        // A null request id leaves field 1 out entirely, and the reader's requestId then stays
        // null.
        if (requestId != null) {
            int fieldStart = ParcelWriter.beginField(parcel, 1);
            parcel.writeString(requestId);
            ParcelWriter.finishField(parcel, fieldStart);
        }
        // Field 1000 can come right after field 1 because the reader dispatches by id and not by
        // order.
        ParcelWriter.writeInt(parcel, 1000, item.a());
        ParcelWriter.writeLong(parcel, 2, item.g());
        short field3 = item.b();
        // Field 3 is written by hand as a header that declares 4 bytes, followed by the short
        // widened to an int. Case 3 reads it back with ensureSize(…, 4) and a narrowing cast.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(field3);
        ParcelWriter.writeDouble(parcel, 4, item.c());
        ParcelWriter.writeDouble(parcel, 5, item.d());
        ParcelWriter.writeFloat(parcel, 6, item.e());
        ParcelWriter.writeInt(parcel, 7, item.h());
        ParcelWriter.finishField(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String requestId = null;
        long field2 = 0;
        float field6 = 0.0f;
        double field4 = 0.0d;
        double field5 = 0.0d;
        int field7 = 0;
        short field3 = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size;
            switch (65535 & header) {
                case 1:
                    size = ParcelReader.readSize(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    // A declared size of 0 stands for a null string.
                    if (size != 0) {
                        requestId = parcel.readString();
                        // Jumping to the start plus the declared size makes the read end on the
                        // field boundary whatever readString consumed. For example, a field
                        // starting at 100 with size 12 resumes at 112.
                        parcel.setDataPosition(dataPosition + size);
                        break;
                    }
                    requestId = null;
                    break;
                case 2:
                    field2 = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    ParcelReader.ensureSize(parcel, header, 4);
                    // The narrowing cast keeps the low 16 bits, so an int of 70000 would come back
                    // as 4464.
                    field3 = (short) parcel.readInt();
                    break;
                case 4:
                    field4 = ParcelReader.readDouble(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readDouble(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readInt(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            // Constructor order differs from id order: version, id 1, id 7, id 3, id 4, id 5, id
            // 6, then id 2.
            return new bi(versionCode, requestId, field7, field3, field4, field5, field6, field2);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new bi[size];
    }
}
