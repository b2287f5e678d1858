// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change to a map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
