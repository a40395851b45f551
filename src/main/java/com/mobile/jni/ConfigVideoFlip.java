/*
 * Wraps a single flip value as a long, with plain accessors.
 */
package com.mobile.jni;

public class ConfigVideoFlip {
    public long flip;
    public long getFlip() {
        return flip;
    }
    public void setFlip(long flip) {
        this.flip = flip;
    }
}
