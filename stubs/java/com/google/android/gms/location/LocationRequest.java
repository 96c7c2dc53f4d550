// Stand-in for the Play services location request value class (com.google.android.gms.location.LocationRequest): only the members the app calls, obfuscated names kept, parcelled for the location service binder.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request for location updates. a() creates one; b(), c() and d() are the three settings the
 * app applies without arguments, kept here as flags that travel with the request.
 */
public final class LocationRequest implements Parcelable {

    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel source) {
            LocationRequest request = new LocationRequest();
            request.bApplied = source.readInt() != 0;
            request.cApplied = source.readInt() != 0;
            request.dApplied = source.readInt() != 0;
            return request;
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    private boolean bApplied;
    private boolean cApplied;
    private boolean dApplied;

    private LocationRequest() {
    }

    /**
     * Creates a request with no setting applied.
     */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest b() {
        this.bApplied = true;
        return this;
    }

    public LocationRequest c() {
        this.cApplied = true;
        return this;
    }

    public LocationRequest d() {
        this.dApplied = true;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bApplied ? 1 : 0);
        dest.writeInt(this.cApplied ? 1 : 0);
        dest.writeInt(this.dApplied ? 1 : 0);
    }
}
