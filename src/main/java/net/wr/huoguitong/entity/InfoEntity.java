/*
 * Holds one message record; InfoActivityAdapter shows its content and time text as given. The user
 * id, type and checked/deleted flags can only be set here, not read.
 */
package net.wr.huoguitong.entity;

public class InfoEntity {

	private int infoId;
	private int user_id;
	private int type;
	private String type_name;
	private String content;
	/**
	 * Kept as ready-to-show text; nothing here parses or formats it.
	 */
	private String time;
	private int is_checked;
	private int is_deleted;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setIs_checked(int is_checked) {
		this.is_checked = is_checked;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}
}
