/*
 * Wraps one QueryResult in a property named result, which stays null until set.
 */
package yf.mws.metadata;

public class PageResult {
	private QueryResult result;

	public QueryResult getResult() {
		return result;
	}

	public void setResult(QueryResult result) {
		this.result = result;
	}
}
