// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption: the settings of a
// LocationClient; only the scan span changes what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	/** Milliseconds between fixes; below 1000 the client locates once. */
	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}
}
