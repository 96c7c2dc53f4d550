// Stands in for the Play services client class internal.bi (a geofence), written from its callers only (obfuscated names kept).
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ItemCreator;

/**
 * A geofence value: a version code, a request id, a short, two coordinates, a float, a long and
 * an int, as ItemCreator reads and writes them. Travels in ILocationService.addGeofences.
 */
public final class bi implements Parcelable {
    public static final Parcelable.Creator<bi> CREATOR = new ItemCreator();

    private final int versionCode;
    private final String requestId;
    private final int value7;
    private final short value3;
    private final double value4;
    private final double value5;
    private final float value6;
    private final long value2;

    public bi(int versionCode, String requestId, int value7, short value3, double value4, double value5,
            float value6, long value2) {
        this.versionCode = versionCode;
        this.requestId = requestId;
        this.value7 = value7;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value2 = value2;
    }

    /**
     * The version code.
     */
    public int a() {
        return versionCode;
    }

    public short b() {
        return value3;
    }

    public double c() {
        return value4;
    }

    public double d() {
        return value5;
    }

    public float e() {
        return value6;
    }

    /**
     * The request id.
     */
    public String f() {
        return requestId;
    }

    public long g() {
        return value2;
    }

    public int h() {
        return value7;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ItemCreator.writeItem(this, dest);
    }
}
