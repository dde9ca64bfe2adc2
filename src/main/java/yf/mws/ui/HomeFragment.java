/*
 * Shows weighing records from the weight service in a pull-to-refresh list that loads one page
 * each time the user pulls past the end. loadData creates the backing list, a fresh Page cursor
 * and the adapter, then getWeightList requests the page at the cursor's index.
 * weightCallbackListener appends the returned rows, advances the cursor and ends the refresh.
 * Tapping a row opens WeightViewActivity with that record's viewId and weightId.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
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
import yf.mws.adapter.WeightAdapter;
import yf.mws.core.HttpConnection;
import yf.mws.entity.BWeight;
import yf.mws.metadata.Constant;
import yf.mws.metadata.Page;
import yf.mws.metadata.PageResult;
import yf.mws.util.UserUtil;
import yf.mws.util.Utils;

public class HomeFragment extends Fragment {

    private Activity activity;
	private Context context;

	private PullToRefreshListView lvWeight;
	private List<BWeight> lstWeight;
	private WeightAdapter weightAdapter;

	/**
	 * Paging cursor shared by getWeightList, the refresh listener and the callback. The callback
	 * advances its index by one per parsed reply and stores the reply's total count in it, and the
	 * refresh listener asks it whether another page remains.
	 */
	private Page page;

	private boolean firstLoadData = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		return rootView;
	}

	/**
	 * initView must come first, because it sets activity and context and finds lvWeight, all of
	 * which loadData uses.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadData();
	}

	/**
	 * Starts from an empty list and a new Page, so calling it again discards loaded rows and
	 * restarts from the first index. The list is passed to the adapter and later extended in place
	 * by the callback before notifyDataSetChanged.
	 */
	private void loadData() {
		lstWeight = new ArrayList<BWeight>();
		page = new Page();
		weightAdapter = new WeightAdapter(activity,context, lstWeight);

		ListView listView = lvWeight.getRefreshableView();
		listView.setAdapter(weightAdapter);
		getWeightList();
	}

	private void initView() {
		activity = getActivity();
		context = getActivity().getApplicationContext();

		lvWeight = (PullToRefreshListView) getView().findViewById(
				R.id.lv_weight);
		// PULL_FROM_END means only pulling past the bottom triggers onRefresh, which appends the
		// next page rather than reloading the list.
		lvWeight.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvWeight.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				Log.i("test-page",page.getPageIndex()+":"+page.hasNextPage());
				if (page.hasNextPage()) {					
					getWeightList();
				} else {
					// 没有下一页,1秒后结束刷新
					lvWeight.postDelayed(new Runnable() {
						@Override
						public void run() {
							lvWeight.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
		lvWeight.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("Test-Weight", String.valueOf(id));
						// The row id, not the position, indexes weightAdapter. Negative ids, which
						// ListView gives header and footer rows, are ignored.
						if (id >= 0) {
							int index = (int) id;
							BWeight weight = (BWeight) weightAdapter.getItem(index);
							Intent intent = new Intent(context,WeightViewActivity.class);
							intent.putExtra("viewId", weight.getViewId());
							intent.putExtra("weightId", weight.getWeightId());
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Sends action List with user type, machine code, company id and the current page number and
	 * size to /service/weight. When offline it still ends the refresh, so the pull spinner does
	 * not stay open.
	 */
	private void getWeightList() {
		ArrayList<String[]> dataList = new ArrayList<String[]>();
		String path = "/service/weight";
		String url = Utils.getRequestUrl(path);
		if (UserUtil.isAdmin()) {
		}
		String[] act = { "action", "List" };
		String[] userType = {"userType", UserUtil.getUserType()};
		String[] machineCode = { "machineCode", UserUtil.getMachineCode() };
		String[] corpId = { "corpId", UserUtil.getCompanyId() };
		String[] pageNo = {"pageNo",String.valueOf(page.getPageIndex())};
		String[] pageSize = {"pageSize",String.valueOf(page.getPageSize())};
		
		dataList.add(act);
		dataList.add(userType);
		dataList.add(machineCode);
		dataList.add(corpId);
		dataList.add(pageNo);
		dataList.add(pageSize);
		
		Constant.NET_STATUS = Utils.getCurrentNetWork(context);
		if(Constant.NET_STATUS){
			HttpConnection conn = new HttpConnection();
			conn.get(url, dataList, weightCallbackListener);
		} else {
			lvWeight.onRefreshComplete();
			Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取磅单回调函数
	 */
	private HttpConnection.CallbackListener weightCallbackListener = new HttpConnection.CallbackListener() {
		// A reply that parses to a non-null PageResult advances the page index even when it
		// carries no rows. The rows are turned back into JSON text and parsed as BWeight so they
		// can be appended to the shared list.
		@Override
		public void callBack(String result) {
			// result must not be null here, or equals throws. On "fail" the refresh spinner is
			// ended too.
			if (!result.equals("fail")) {

				PageResult pr = JSON.parseObject(result, PageResult.class);
				if (pr != null) {
					if (firstLoadData) {
						firstLoadData = false;						
					}
					page.setPageIndex(page.getPageIndex() + 1);
					if (pr.getResult() != null
							&& pr.getResult().getRows() != null) {
						page.setCount(pr.getResult().getCount());					
						List<BWeight> rets = JSON.parseArray(pr.getResult()
								.getRows().toString(), BWeight.class);
						lstWeight.addAll(rets);
						weightAdapter.notifyDataSetChanged();
					}
					lvWeight.onRefreshComplete();
				}
			} else {
				lvWeight.onRefreshComplete();
				// The fragment may be detached by now, so the toast takes the application context.
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	};	
}
