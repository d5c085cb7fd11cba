// Stand-in for the AdMob banner SDK, which no package registry serves: only what this app calls.
package com.google.ads;

/** Something that shows ads; the banner view is one. */
public interface Ad {
}
