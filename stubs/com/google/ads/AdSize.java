// Stand-in for the ad service's banner sizes: only the sizes and the height that the app reads.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	/** The banner's height in dp. */
	public int getHeight() {
		return height;
	}
}
