// Replacement, written from the app's callers, for the 2.x status-bar library that no registry
// serves: which system bars to hide; hands on to the served com.gyf.immersionbar.BarHide.
package com.gyf.barlibrary;

public enum BarHide {
    /** Hides the status bar and the navigation bar. */
    FLAG_HIDE_BAR(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR);

    final com.gyf.immersionbar.BarHide served;

    BarHide(com.gyf.immersionbar.BarHide served) {
        this.served = served;
    }
}
