package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Rebuilds a LatLng from field ids 1 to 3. Missing fields stay zero, and unknown fields are
 * skipped.
 */
public final class LatLngCreator implements Parcelable.Creator {
	@Override
	public final LatLng createFromParcel(Parcel in) {
		int i = 0;
		int start = ParcelReader.validateObjectHeader(in);
		double a = 0.0;
		double b = 0.0;

		while (in.dataPosition() < start) {
			int header = in.readInt();

			switch (0xffff & header) {
			case 1:
				i = ParcelReader.readInt(in, header);
				break;
			case 2:
				a = ParcelReader.readDouble(in, header);
				break;
			case 3:
				b = ParcelReader.readDouble(in, header);
				break;
			default:
				ParcelReader.skipUnknownField(in, header);
			}
		}

		// Overrunning the recorded end means a field length disagreed with the header.
		if (in.dataPosition() != start) {
			throw new ParcelReadException("Overread allowed size end=" + start, in);
		}

		return new LatLng(i, a, b);
	}

	@Override
	public final LatLng[] newArray(int size) {
		return new LatLng[size];
	}

	/**
	 * Ids 1, 2 and 3 must match the cases read in createFromParcel.
	 */
	public static void writeToParcel(LatLng value, Parcel dest) {
		int header = ParcelWriter.beginField(dest, 20293);

		ParcelWriter.writeInt(dest, 1, value.a());
		ParcelWriter.writeDouble(dest, 2, value.a);
		ParcelWriter.writeDouble(dest, 3, value.b);

		ParcelWriter.finishField(dest, header);
	}
}
