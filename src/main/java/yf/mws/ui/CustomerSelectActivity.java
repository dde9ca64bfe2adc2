/*
 * Lists the customers of one category, given in the launching intent as "customerType", and hands
 * the chosen one back to the caller. onCreate calls initView, initData and loadCustomerList in
 * that order. initData uses the views found by initView, and loading fills the list already bound
 * to customerAdapter. A CacheManager entry keyed "Customer_" plus the category is used when
 * present. Otherwise an HTTP GET is sent, and its callback appends the parsed customers to that
 * list and caches it. Tapping a row returns customerType, customerId and customerName with result
 * code 1016.
 */
package yf.mws.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.adapter.CustomerAdapter;
import yf.mws.cache.CacheManager;
import yf.mws.core.HttpConnection;
import yf.mws.entity.SCustomer;
import yf.mws.metadata.Constant;
import yf.mws.metadata.QueryResult;
import yf.mws.util.Utils;

public class CustomerSelectActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private ListView lvCustomer;
	private String customerType; // 客户类别
	private String cacheKey; // 缓存的key,Customer_类别
	private String customerId, customerName; // 客户ID,名称
	private List<SCustomer> lstCustomer; // 客户列表
	private CustomerAdapter customerAdapter; // 客户适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_select);
		initView();
		initData();
		loadCustomerList();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvCustomer = (ListView) findViewById(R.id.lv_customer);
		lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// The adapter wraps lstCustomer itself, so the clicked position maps straight onto
				// the list entry.
				customerId = lstCustomer.get(position).getCustomerId();
				customerName = lstCustomer.get(position).getCustomerName();

				Intent intent = new Intent();
				intent.putExtra("customerType", customerType);
				intent.putExtra("customerId", customerId);
				intent.putExtra("customerName", customerName);
				// 返回客户选择结果
				CustomerSelectActivity.this.setResult(1016, intent);
				CustomerSelectActivity.this.finish();
			}
		});
	}

	private void initData() {
		//获取传过来的参数
		customerType = getIntent().getExtras().getString("customerType");
		// One cache entry per category, e.g. customerType "B" gives "Customer_B", so later
		// openings of the same category reuse the loaded list.
		cacheKey = "Customer_"+customerType;
		// The title is the caption Utils derives from the category.
		tvTitle.setText(Utils.getCustomerTypeCaption(customerType));
		
		lstCustomer = new ArrayList<SCustomer>();
		customerAdapter = new CustomerAdapter(getApplicationContext(), lstCustomer);
		lvCustomer.setAdapter(customerAdapter);
	}
	
	private void loadCustomerList(){
		// 判断之前是否有加载过，没有就重新加载，有则直接使用
		if (CacheManager.get(cacheKey) != null) {
			// A present cache entry, even an empty list, is treated as loaded, and no request is
			// made.
			lstCustomer.addAll((List<SCustomer>) CacheManager.get(cacheKey));
			customerAdapter.notifyDataSetChanged();
		} else {
			// 加载该类别的所有客户
			String path = "/service/customer";
			String url = Utils.getRequestUrl(path);
			// Parameters are name/value String[] pairs: action=Get and customerType=<category>.
			ArrayList<String[]> params = new ArrayList<String[]>();
			String[] param = { "action", "Get" };
			String[] param2 = { "customerType", customerType };
			params.add(param);
			params.add(param2);
			
			// 1.判断网络连接情况
			Constant.NET_STATUS = Utils.getCurrentNetWork(this);
			// 2.根据网络连接情况做相应处理
			if (Constant.NET_STATUS) {
				// Runs only when the network check above just succeeded; results are delivered to
				// loadCustomerCallbackListener.
				HttpConnection httpConnection = new HttpConnection();
				httpConnection.get(url, params, loadCustomerCallbackListener);
			} else {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private HttpConnection.CallbackListener loadCustomerCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// 获取数据失败
			if (result.equals("fail")) {
				// A response of exactly "fail" means the request failed; the list and cache are
				// left untouched.
				Toast.makeText(CustomerSelectActivity.this, "获取数据失败", Toast.LENGTH_LONG)
						.show();
			} else {
				// 获取数据成功
				QueryResult queryResult = JSON.parseObject(result,
						QueryResult.class);
				//判断JSON解析出来的数据
				if (queryResult != null && queryResult.getRows() != null) {
					// The rows value is serialised again and parsed into SCustomer objects
					// appended to the displayed list; a null queryResult or rows adds and caches
					// nothing.
					lstCustomer.addAll(JSON.parseArray(queryResult.getRows()
							.toString(), SCustomer.class));
					// The ListView redraws from lstCustomer only after this notification.
					customerAdapter.notifyDataSetChanged();
					// 将客户类别的数据放到缓存中
					CacheManager.add(cacheKey, lstCustomer);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		// The back icon is the only view handled here; it closes the screen without a result.
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

}
