/*
 * A mutable holder for one public int, num, with no behavior.
 */
package com.mobile.jni;

public class ChannelNum {
	public int num;
}
