/*
 * Holds sign-up style user input: phone number, verification code and password, plus a company
 * name that can only be set.
 */
package net.wr.huoguitong.entity;

public class UserEntity {

	private String companyname;
	private String phoneNum;
	private String verificationCode;
	private String password;

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
