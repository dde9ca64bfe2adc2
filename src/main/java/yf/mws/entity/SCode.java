/*
 * Holds one system code item: the stored code and the caption shown for it, both as strings.
 */
package yf.mws.entity;

public class SCode {
	private String itemCode;
	private String itemCaption;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemCaption() {
		return itemCaption;
	}

	public void setItemCaption(String itemCaption) {
		this.itemCaption = itemCaption;
	}
}
