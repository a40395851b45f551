/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar, native libzbarjni), which can't be had here.
 * Only the members the app calls. Decoding is done by zxing core (see ImageScanner).
 */
package net.sourceforge.zbar;

/** One decoded barcode. */
public class Symbol {
	private String data;

	Symbol(String data) {
		this.data = data;
	}

	/** The decoded text. */
	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Symbol[" + data + "]";
	}
}
