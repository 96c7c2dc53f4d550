package unnamed;

/**
 * Base of the delegates that stand behind a map view.
 */
public abstract class MapDelegate {
}
