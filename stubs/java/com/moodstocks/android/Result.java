// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): a scan result.
package com.moodstocks.android;

/**
 * What the camera read: a type (2 barcode, 4 web address, Integer.MIN_VALUE recognised image)
 * and its value. Built by whoever plays the camera.
 */
public class Result {
	private final int type;
	private final String value;

	public Result(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
