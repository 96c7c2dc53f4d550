// Stands in for the Play services client class GoogleMapOptions, written from its callers only (obfuscated names kept).
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;

import unnamed.GoogleMapOptionsCreator;

/**
 * Map options: a version code, an int, a camera position and eight flags kept as bytes (see
 * BooleanByteConverter).
 */
public final class GoogleMapOptions implements Parcelable {
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new GoogleMapOptionsCreator();

    /**
     * Each field is set only by the constructor and never changes, whereas the library's
     * GoogleMapOptions can also be built empty and filled in later through its chained setters
     * such as camera() and mapType().
     */
    private final int versionCode;
    private final byte flag2;
    private final byte flag3;
    private final int value4;
    private final CameraPosition camera;
    private final byte flag6;
    private final byte flag7;
    private final byte flag8;
    private final byte flag9;
    private final byte flag10;
    private final byte flag11;

    public GoogleMapOptions(int versionCode, byte flag2, byte flag3, int value4, CameraPosition camera,
            byte flag6, byte flag7, byte flag8, byte flag9, byte flag10, byte flag11) {
        this.versionCode = versionCode;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.value4 = value4;
        this.camera = camera;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.flag9 = flag9;
        this.flag10 = flag10;
        this.flag11 = flag11;
    }

    /**
     * The version code.
     */
    public int a() {
        return versionCode;
    }

    public byte b() {
        return flag2;
    }

    public byte c() {
        return flag3;
    }

    public byte d() {
        return flag6;
    }

    public byte e() {
        return flag7;
    }

    public byte f() {
        return flag8;
    }

    public byte g() {
        return flag9;
    }

    public byte h() {
        return flag10;
    }

    public byte i() {
        return flag11;
    }

    public int j() {
        return value4;
    }

    public CameraPosition k() {
        return camera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GoogleMapOptionsCreator.writeOptions(this, dest, flags);
    }
}
