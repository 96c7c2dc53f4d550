package unnamed;

/**
 * GmsClient calls this on the main thread when the service can't be reached; the error may carry
 * a resolution.
 */
public interface OnConnectionFailedListener {

    void onResolutionNeeded(ResolvableError resolvableError);
}
