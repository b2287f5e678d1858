/*
 * Holds one dock's id, name and address, and is Serializable with a fixed version id so instances
 * survive Java serialization.
 */
package net.wr.huoguitong.entity;

import java.io.Serializable;

public class DockEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int dockId;
	private String dockName;
	private String dockAddress;

	public int getDockId() {
		return dockId;
	}

	public void setDockId(int dockId) {
		this.dockId = dockId;
	}

	public String getDockName() {
		return dockName;
	}

	public void setDockName(String dockName) {
		this.dockName = dockName;
	}

	public String getDockAddress() {
		return dockAddress;
	}

	public void setDockAddress(String dockAddress) {
		this.dockAddress = dockAddress;
	}
}
