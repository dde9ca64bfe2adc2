/*
 * Base type for server replies; it carries a RetCode that stays null until set.
 */
package yf.mws.metadata;

public class OperationResult {
	private RetCode retCode;

	public RetCode getRetCode() {
		return retCode;
	}

	public void setRetCode(RetCode retCode) {
		this.retCode = retCode;
	}
}
