package unnamed;

/**
 * Told when a SlidingDrawer has closed.
 */
public interface DrawerCloseListener {
	void onDrawerClose();
}
