/*
 * Reads and writes a CameraPosition as a parcel of numbered fields: 1 is an int version code, 2 a
 * nested LatLng, and 3, 4 and 5 floats read as bearing, tilt and zoom. Reading walks field headers
 * up to the end offset taken from the object header and skips unknown ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
	@Override
	public final CameraPosition createFromParcel(Parcel in) {
		// Fields missing from the parcel keep these defaults: version 0, a null target and zero
		// floats.
		int versionCode = 0;
		int end = ParcelReader.validateObjectHeader(in);
		LatLng target = null;
		float zoom = 0.0f;
		float tilt = 0.0f;
		float bearing = 0.0f;

		while (in.dataPosition() < end) {
			int header = in.readInt();

			// Only the low 16 bits pick the field id, so a header of 0x00040003 selects case 3.
			// The whole header is still passed to the read call.
			switch (0xffff & header) {
			case 1:
				versionCode = ParcelReader.readInt(in, header);
				break;
			case 2:
				target = ParcelReader.createParcelable(in, header, LatLng.CREATOR);
				break;
			case 3:
				bearing = ParcelReader.readFloat(in, header);
				break;
			case 4:
				tilt = ParcelReader.readFloat(in, header);
				break;
			case 5:
				zoom = ParcelReader.readFloat(in, header);
				break;
			default:
				ParcelReader.skipUnknownField(in, header);
			}
		}

		// Ending past end means a field overran the size declared in the header, so the parcel is
		// rejected rather than returned.
		if (in.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, in);
		}

		return new CameraPosition(versionCode, target, bearing, tilt, zoom);
	}

	@Override
	public final CameraPosition[] newArray(int size) {
		return new CameraPosition[size];
	}

	/**
	 * Mirrors createFromParcel by writing ids 1 to 5 in order between beginField and finishField,
	 * in the types the reader's cases expect.
	 */
	public static void writeToParcel(CameraPosition value, Parcel dest, int flags) {
		int start = ParcelWriter.beginField(dest, 20293);

		ParcelWriter.writeInt(dest, 1, value.a());
		ParcelWriter.writeParcelable(dest, 2, value.a, flags);
		ParcelWriter.writeFloat(dest, 3, value.b);
		ParcelWriter.writeFloat(dest, 4, value.c);
		ParcelWriter.writeFloat(dest, 5, value.d);

		ParcelWriter.finishField(dest, start);
	}
}
