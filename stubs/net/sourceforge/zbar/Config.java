/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar, native libzbarjni), which can't be had here.
 * Only the members the app calls. Decoding is done by zxing core (see ImageScanner).
 */
package net.sourceforge.zbar;

/** Decoder configuration options (values as in zbar.h). */
public class Config {
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
