// The host: what the start and the tests share to run the app under Robolectric.
package com.dalvezo.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvezo.android.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {

	/**
	 * Starts the stand-in server once for the whole JVM, and clears what an earlier test set in it
	 * (forced statuses, kept requests).
	 */
	public static void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/**
	 * Lets background work (AsyncTasks, server replies) and the main looper run until the
	 * condition holds; fails after 15 s. Each round moves the looper's clock by 10 ms, so
	 * delayed messages (Picasso's batched deliveries) come due.
	 */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 15 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
