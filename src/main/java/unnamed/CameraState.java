/*
 * Plain mutable holder of a target position with zoom, tilt and bearing values.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public final class CameraState {
	public LatLng target;
	public float zoom;
	public float tilt;
	public float bearing;
}
