/*
 * Lists two code kinds; Utils.getCodeCaption turns each constant's name into its caption.
 */
package yf.mws.metadata;

// 系统代码类别:称量方式,计量单位
public enum SysCode {
	MeasureType, MeasureUnit
}
