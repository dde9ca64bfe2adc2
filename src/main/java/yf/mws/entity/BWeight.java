/*
 * Plain data holder for one weighing record: material, customer, receiver, device and operator
 * identifiers, the record number, vehicle plate, finish time and three weights. Every getter and
 * setter passes values straight through with no checks, except getViewId, which falls back to a
 * generated GUID.
 */
package yf.mws.entity;

import yf.mws.util.Utils;

public class BWeight {
	private String materialId;  //物料基本信息ID
	private String customerId;  //客户ID
	private String deliveryId;  //客户默认地址
	private String receiverId; // 货主ID
	private String measureType;  //称量方式
	private String measureUnit;// 计量单位
	private String machineCode; //  称量设备识别码
	private String companyId; // 企业ID
	private String weighterId; //  称量人ID
	private String weighterName; // 称量人姓名
	private String weightId; // 称量单ID
	private String weightNo; // 称量单号
	private String carNo; //运输工具编号 大车牌
	
	/**
	 * Kept as a String, so no time format is parsed or enforced here.
	 */
	private String finishTime;  //称量完成时间
	/**
	 * The three weights are set independently and no code ties net to gross minus tare. For
	 * example, setting gross 30.5 and tare 10.0 leaves suttleWeight at 0 until it is set.
	 */
	private float grossWeight; // 毛重
	private float tareWeight; //皮重
	private  float suttleWeight; //净重
	
	/**
	 * Optional display identifier; null or empty makes getViewId generate one on each call.
	 */
	private String viewId;
	
	private String remark; //备注
	private String clientName;
	
	public String getMaterialId() {
		return materialId;
	}
	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getDeliveryId() {
		return deliveryId;
	}
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	public String getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	public String getMeasureType() {
		return measureType;
	}
	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}
	
	public String getMeasureUnit() {
		return measureUnit;
	}
	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}
	
	public String getMachineCode() {
		return machineCode;
	}
	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getWeighterId() {
		return weighterId;
	}
	public void setWeighterId(String weighterId) {
		this.weighterId = weighterId;
	}
	public String getWeighterName() {
		return weighterName;
	}
	public void setWeighterName(String weighterName) {
		this.weighterName = weighterName;
	}
	public String getWeightId() {
		return weightId;
	}
	public void setWeightId(String weightId) {
		this.weightId = weightId;
	}
	public String getWeightNo() {
		return weightNo;
	}
	public void setWeightNo(String weightNo) {
		this.weightNo = weightNo;
	}
	
	
	public String getCarNo() {
		return carNo;
	}
	
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	/**
	 * The weights are primitive floats, so an unset weight reads 0 and looks the same as a real
	 * zero reading.
	 */
	public float getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(float grossWeight) {
		this.grossWeight = grossWeight;
	}
	public float getTareWeight() {
		return tareWeight;
	}
	public void setTareWeight(float tareWeight) {
		this.tareWeight = tareWeight;
	}
	public float getSuttleWeight() {
		return suttleWeight;
	}
	public void setSuttleWeight(float suttleWeight) {
		this.suttleWeight = suttleWeight;
	}
	
	// 未设置时每次返回新生成的GUID
	public String getViewId() {
		// The generated GUID is never stored, so repeated calls on an unset record give different
		// ids. An empty string counts as unset, just like null.
		return (viewId == null || viewId.length() == 0) ? Utils.getGuid() : viewId;
	}
	
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getClientName() {
		return clientName;
	}
	
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	
}
