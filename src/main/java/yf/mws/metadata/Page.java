package yf.mws.metadata;

/**
 * Paging state of a list: pageIndex is the next page to fetch, counted from 1.
 */
public class Page {
	private int pageIndex = 1;
	private int pageSize = 10;
	private int count;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setCount(int count) {
		this.count = count;
	}

	// 已获取的行数少于总数时还有下一页
	public boolean hasNextPage() {
		// With pageSize 10 and count 25, pageIndex 3 has fetched 20 rows, so there is a next page;
		// pageIndex 4 has not.
		return (pageIndex - 1) * pageSize < count;
	}
}
