package app.table;

import app.util.DataProviderBase;

/**
 * Data provider that returns every key unchanged as its value.
 */
class IdentityMap extends DataProviderBase {

	private final MapHolder holder;
	
	IdentityMap(MapHolder holder) {
		this.holder = holder;
	}
	
	public Object get(Object key) {
		return key;
	}
}
