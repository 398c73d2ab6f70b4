// Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt): only what this app calls.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
