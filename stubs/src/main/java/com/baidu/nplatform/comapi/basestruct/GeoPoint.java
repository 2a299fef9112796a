// Stand-in for the Baidu map platform's point (com.baidu.nplatform), not rebuilt. The "E6" values
// are degrees times 100000, as the callers read them.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {

	private final int longitudeE6;
	private final int latitudeE6;

	public GeoPoint(int longitudeE6, int latitudeE6) {
		this.longitudeE6 = longitudeE6;
		this.latitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	/** (0, 0) means no position; points off the globe are not valid either. */
	public boolean isValid() {
		return (longitudeE6 != 0 || latitudeE6 != 0) && Math.abs(longitudeE6) <= 18000000
				&& Math.abs(latitudeE6) <= 9000000;
	}
}
