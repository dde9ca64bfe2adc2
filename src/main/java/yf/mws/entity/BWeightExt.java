/*
 * Adds six display names to the fields inherited from BWeight. WeightResult's detail carries one
 * of these as JSON. The names are plain properties that are filled from outside, and nothing here
 * checks them against anything else.
 */
package yf.mws.entity;

/**
 * A weighing with the names of the records its ids point to.
 */
public class BWeightExt extends BWeight {
	/**
	 * Each name stays null until its setter runs, so a view that shows these strings must allow
	 * for null.
	 */
	private String customerName;
	private String deliveryName;
	private String materialName;
	private String measureTypeName;
	private String measureUnitName;
	private String receiverName;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getMeasureTypeName() {
		return measureTypeName;
	}

	public void setMeasureTypeName(String measureTypeName) {
		this.measureTypeName = measureTypeName;
	}

	public String getMeasureUnitName() {
		return measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
}
