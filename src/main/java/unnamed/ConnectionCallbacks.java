package unnamed;

/**
 * GmsClient calls onConnected on the main thread once the service is ready for requests.
 */
public interface ConnectionCallbacks {

    void onConnected();
}
