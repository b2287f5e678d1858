// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker: a point on the map, drawn as a dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
