// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): the scanner.
package com.moodstocks.android;

import android.content.Context;

import java.util.ArrayList;

/**
 * One scanner per process. Open, close and sync succeed without work; a sync tells its listener
 * and the extra listeners that it started and completed.
 */
public class Scanner {
	private static Scanner instance;

	private final ArrayList<Sync.Listener> extraListeners = new ArrayList<Sync.Listener>();

	private Scanner() {
	}

	public static boolean isCompatible() {
		return true;
	}

	public static synchronized Scanner get() throws MoodstocksError {
		if (instance == null) {
			instance = new Scanner();
		}
		return instance;
	}

	public void open(Context context, String key, String secret) throws MoodstocksError {
	}

	public void close() throws MoodstocksError {
	}

	public void addExtraSyncListener(Sync.Listener listener) {
		if (!extraListeners.contains(listener)) {
			extraListeners.add(listener);
		}
	}

	public void removeExtraSyncListener(Sync.Listener listener) {
		extraListeners.remove(listener);
	}

	public void sync(Sync.Listener listener) {
		ArrayList<Sync.Listener> listeners = new ArrayList<Sync.Listener>(extraListeners);
		if (listener != null) {
			listeners.add(0, listener);
		}
		for (Sync.Listener l : listeners) {
			l.onSyncStart();
		}
		for (Sync.Listener l : listeners) {
			l.onSyncComplete();
		}
	}
}
