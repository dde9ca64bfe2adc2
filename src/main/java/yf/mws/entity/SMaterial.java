/*
 * Holds a material's id and name as strings, with no checks on either value.
 */
package yf.mws.entity;

public class SMaterial {
	private String materialId;
	private String materialName;

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
}
