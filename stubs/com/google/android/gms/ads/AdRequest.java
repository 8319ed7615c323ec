// Stand-in for the Mobile Ads SDK's AdRequest, which no registry here serves: it only lets the
// activity build its request. It keeps nothing of what the builder is given.
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/**
		 * The Mobile Ads SDK's builder records the device as a test device; this one drops the ID.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
