/*
 * Shows a paged message list in a pull-to-refresh view, where pulling up from the end loads the
 * next page. onActivityCreated runs initView, which needs the inflated view, before loadData.
 * loadData builds the list and adapter and requests the first page. Each request goes through
 * getMessageList. messageCallbackListener appends the returned rows and advances the shared Page,
 * so the next pull asks for the following page.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.adapter.MessageAdapter;
import yf.mws.core.HttpConnection;
import yf.mws.entity.BMessage;
import yf.mws.metadata.Constant;
import yf.mws.metadata.Page;
import yf.mws.metadata.PageResult;
import yf.mws.util.Utils;

public class MessageFragment extends Fragment {
	private Context context;
	private Activity activity;
	private PullToRefreshListView lvMessage;

	private MessageAdapter messageAdapter;
	private List<BMessage> lstMessage;

	/**
	 * Holds the page index to request next and the total count from the last response; hasNextPage
	 * decides whether a pull sends a request.
	 */
	private Page page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadData();
	}

	private void loadData() {
		lstMessage = new ArrayList<BMessage>();
		page = new Page();
		messageAdapter = new MessageAdapter(context, lstMessage);
		ListView actualListView = lvMessage.getRefreshableView();
		actualListView.setAdapter(messageAdapter);
		getMessageList();
	}

	private void initView() {
		activity = getActivity();
		context = getActivity().getApplicationContext();
		lvMessage = (PullToRefreshListView) getView().findViewById(
				R.id.lv_message);
		// PULL_FROM_END means only pulling past the bottom triggers onRefresh; the first page is
		// never reloaded by pulling down.
		lvMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the current date and time in abbreviated form as the
				// last-updated text.
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// When no page remains, no request is sent and the refresh indicator is closed
				// after a 1000 ms delay.
				if (page.hasNextPage()) {
					getMessageList();
				} else {
					lvMessage.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Call onRefreshComplete when the list has been refreshed.
							lvMessage.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
		lvMessage.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (id >= 0) {
							int index = (int) id;
						}
					}
				});
	}

	// 分页加载消息列表
	private void getMessageList() {
		// Builds action=List plus pageNo and pageSize from the current Page. For example, a page
		// index of 2 with a size of 10 sends pageNo=2 and pageSize=10.
		ArrayList<String[]> params = new ArrayList<String[]>();
		String path = "/service/message";
		String url = Utils.getRequestUrl(path);
		String[] actionParam = new String[] { "action", "List" };
		String[] pageNoParam = new String[] { "pageNo",
				String.valueOf(page.getPageIndex()) };
		String[] pageSizeParam = new String[] { "pageSize",
				String.valueOf(page.getPageSize()) };
		params.add(actionParam);
		params.add(pageNoParam);
		params.add(pageSizeParam);
		// Updates the shared network flag. Without a connection, the refresh indicator is closed
		// here because no callback will arrive.
		Constant.NET_STATUS = Utils.getCurrentNetWork(context);
		if (Constant.NET_STATUS) {
			HttpConnection connection = new HttpConnection();
			connection.get(url, params, messageCallbackListener);
		} else {
			lvMessage.onRefreshComplete();
			Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	// 消息列表回调
	private HttpConnection.CallbackListener messageCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			if (!result.equals("fail")) {
				PageResult pageResult = JSON
						.parseObject(result, PageResult.class);
				if (pageResult != null) {
					// The index advances on any parsed response, even when rows is null; count is
					// updated only when rows are present.
					page.setPageIndex(page.getPageIndex() + 1);
					if (pageResult.getResult().getRows() != null) {
						page.setCount(pageResult.getResult().getCount());
						lstMessage
								.addAll(JSON.parseArray(pageResult.getResult()
										.getRows().toString(), BMessage.class));
						messageAdapter.notifyDataSetChanged();
					}
					// Both the success and "fail" branches end the pull-to-refresh state.
					lvMessage.onRefreshComplete();
				}
			} else {
				lvMessage.onRefreshComplete();
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
}
