// Stand-in for the AdMob SDK's Ad type (an ad service, not rebuilt): only what this app calls.
package com.google.ads;

public interface Ad {
}
