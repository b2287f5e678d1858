// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: remembers the resource it names.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
