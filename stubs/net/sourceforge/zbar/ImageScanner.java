/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar, native libzbarjni), which can't be had here.
 * Only the members the app calls. The frame's grey plane, within the image's crop, is handed on to
 * zxing core (PlanarYUVLuminanceSource + HybridBinarizer + MultiFormatReader), so a real QR code
 * (or other barcode) in the frame is read.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ImageScanner {
	private MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	public ImageScanner() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	/**
	 * Sets a decoder option. ZBar's scan density (X_DENSITY/Y_DENSITY) has no zxing
	 * counterpart: it does not change the result.
	 */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Scans the image.
	 * @return the number of symbols found (0 = none), or -1 if the image has no usable data
	 */
	public synchronized int scanImage(Image image) {
		results = new SymbolSet();
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] data = image.getData();
		if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
			return -1;
		}
		if (image.getCropWidth() <= 0 || image.getCropHeight() <= 0) {
			return 0;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					image.getCropX(), image.getCropY(), image.getCropWidth(), image.getCropHeight(), false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			results.addSymbol(new Symbol(result.getText()));
		} catch (ReaderException e) {
			// nothing found in this frame
		} finally {
			reader.reset();
		}
		return results.size();
	}

	/** The symbols found by the last scanImage. */
	public SymbolSet getResults() {
		return results;
	}
}
