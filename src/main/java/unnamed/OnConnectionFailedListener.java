package unnamed;

/**
 * Failure listener of the screens using a location client; GmsClient reports to it as a
 * ConnectionFailedListener.
 */
public interface OnConnectionFailedListener extends ConnectionFailedListener {
}
