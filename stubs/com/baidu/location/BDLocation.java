package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: plain stand-in, one fix as LocationClient
 * builds it from the setting standin.location.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Always set here; the SDK fills it only after setIsNeedAddress(true).
	 */
	public String getCity() {
		return city;
	}

	/** Accuracy radius in metres; the stand-in's fix is exact. */
	public float getRadius() {
		return 0f;
	}

	/** Heading in degrees; the stand-in device does not move. */
	public float getDirection() {
		return 0f;
	}
}
