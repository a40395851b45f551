/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar, native libzbarjni), which can't be had here.
 * Only the members the app calls. Decoding is done by zxing core (see ImageScanner).
 */
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The symbols found by the last scan. */
public class SymbolSet extends AbstractCollection<Symbol> {
	private List<Symbol> symbols = new ArrayList<Symbol>();

	SymbolSet() {
	}

	void addSymbol(Symbol symbol) {
		symbols.add(symbol);
	}

	@Override
	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}

	@Override
	public int size() {
		return symbols.size();
	}
}
