/*
 * Lists three customer kinds; Utils.getCustomerTypeCaption turns each constant's name into its
 * caption.
 */
package yf.mws.metadata;

// 客户类别:客户,客户默认地址,货主
public enum CustomerType {
	Customer, Delivery, Receiver
}
