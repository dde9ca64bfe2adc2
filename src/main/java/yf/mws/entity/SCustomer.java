/*
 * Holds a customer's id and name as strings; CustomerAdapter shows only the name.
 */
package yf.mws.entity;

public class SCustomer {
	private String customerId;
	private String customerName;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
