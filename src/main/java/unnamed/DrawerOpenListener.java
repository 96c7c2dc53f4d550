package unnamed;

/**
 * Told when a SlidingDrawer has opened.
 */
public interface DrawerOpenListener {
	void onDrawerOpen();
}
