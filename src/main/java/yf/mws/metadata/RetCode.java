/*
 * Lists the two reply outcomes that OperationResult carries in its retCode.
 */
package yf.mws.metadata;

// 服务器返回的结果代码
public enum RetCode {
	Success, Fail
}
