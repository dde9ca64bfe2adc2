/*
 * Adds the signed-in user's details to the return code inherited from OperationResult. Every field
 * is a plain bean property with a getter and setter. A field that is never set stays null, or
 * false for admin.
 */
package yf.mws.metadata;

public class LoginResult extends OperationResult {
	private String machineCode;
	private String userId;
	private String companyId;
	private String fullName;
	private String userType;
	private String userName;
	/**
	 * The getter is named isAdmin, the bean form for a boolean, so a bean-based reader or writer
	 * maps it to the property admin.
	 */
	private boolean admin;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
