/*
 * Holds one banner's id, picture URL and picture id; only the id is readable.
 */
package net.wr.huoguitong.entity;

public class SlideBannerEntity {

	private int id;
	private String picUrl;
	private int picture_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPicture_id(int picture_id) {
		this.picture_id = picture_id;
	}
}
