/*
 * Reads and writes a LatLng as a parcel of numbered fields: 1 is an int version code, and 2 and 3
 * are doubles read as latitude and longitude. Reading loops over field headers until the end
 * offset from the object header, skips unknown ids, and throws if the reads pass that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
	@Override
	public final LatLng createFromParcel(Parcel in) {
		int versionCode = 0;
		int end = ParcelReader.validateObjectHeader(in);
		double latitude = 0.0;
		double longitude = 0.0;

		while (in.dataPosition() < end) {
			int header = in.readInt();

			// The low 16 bits of the header select the field, and unknown ids are skipped so that
			// any extra fields pass through.
			switch (0xffff & header) {
			case 1:
				versionCode = ParcelReader.readInt(in, header);
				break;
			case 2:
				latitude = ParcelReader.readDouble(in, header);
				break;
			case 3:
				longitude = ParcelReader.readDouble(in, header);
				break;
			default:
				ParcelReader.skipUnknownField(in, header);
			}
		}

		if (in.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, in);
		}

		return new LatLng(versionCode, latitude, longitude);
	}

	@Override
	public final LatLng[] newArray(int size) {
		return new LatLng[size];
	}

	/**
	 * Writes fields in the numbered order createFromParcel expects, and finishField closes the
	 * object opened by beginField.
	 */
	public static void writeToParcel(LatLng value, Parcel dest) {
		int start = ParcelWriter.beginField(dest, 20293);

		ParcelWriter.writeInt(dest, 1, value.a());
		ParcelWriter.writeDouble(dest, 2, value.a);
		ParcelWriter.writeDouble(dest, 3, value.b);

		ParcelWriter.finishField(dest, start);
	}
}
