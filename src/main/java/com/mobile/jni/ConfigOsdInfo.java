/*
 * Holds a caption both as a String and as a byte array.
 */
package com.mobile.jni;

public class ConfigOsdInfo {
    public String caption;
    public byte[] caption_byte;
}
