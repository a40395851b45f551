/*
 * Carries a channel count and an array of channel numbers.
 */
package com.mobile.jni;

public class ConfigChannelMix {
    public int count;
    public int[] channels;
}
