/*
 * Shows the codes of one category, passed in the launching intent under "codeType", and returns
 * the tapped entry to the caller. onCreate runs initView, initData and loadCodeList in that order.
 * initData needs tvTitle and lvCode from initView, and the load needs the adapter that initData
 * binds over lstCode. Codes come from CacheManager under "SysCode_" plus the category when that
 * entry exists. Otherwise they come from an HTTP GET whose callback appends them to the same list
 * and caches it. A tap returns codeType, itemCode and itemCaption with result code 1012.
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
import yf.mws.adapter.CodeAdapter;
import yf.mws.cache.CacheManager;
import yf.mws.core.HttpConnection;
import yf.mws.entity.SCode;
import yf.mws.metadata.Constant;
import yf.mws.metadata.QueryResult;
import yf.mws.util.Utils;

public class CodeSelectActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private ListView lvCode;
	private String codeType; // 代码类别
	private String cacheKey; // 缓存的key,SysCode_类别
	private String itemCode, itemCaption; // 代码,名称
	private List<SCode> lstCode; // 代码列表
	private CodeAdapter codeAdapter; // 代码适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_select);
		initView();
		initData();
		loadCodeList();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvCode = (ListView) findViewById(R.id.lv_code);
		lvCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// position indexes lstCode directly because the adapter was built over this same
				// list, so list rows and entries line up one to one.
				itemCode = lstCode.get(position).getItemCode();
				itemCaption = lstCode.get(position).getItemCaption();

				Intent intent = new Intent();
				intent.putExtra("codeType", codeType);
				intent.putExtra("itemCode", itemCode);
				intent.putExtra("itemCaption", itemCaption);
				// 返回代码选择结果
				CodeSelectActivity.this.setResult(1012, intent);
				CodeSelectActivity.this.finish();
			}
		});
	}

	private void initData() {
		//获取传过来的参数
		codeType = getIntent().getExtras().getString("codeType");
		// The category alone distinguishes cache entries, e.g. codeType "A" gives the key
		// "SysCode_A", so each category is fetched once and reused afterwards.
		cacheKey = "SysCode_"+codeType;
		if (codeType != null) {
			tvTitle.setText(Utils.getCodeCaption(codeType) + "选择");
		}
		lstCode = new ArrayList<SCode>();
		codeAdapter = new CodeAdapter(getApplicationContext(), lstCode);
		lvCode.setAdapter(codeAdapter);
	}
	
	private void loadCodeList(){
		// 判断之前是否有加载过，没有就重新加载，有则直接使用
		if (CacheManager.get(cacheKey) != null) {
			lstCode.addAll((List<SCode>) CacheManager.get(cacheKey));
			codeAdapter.notifyDataSetChanged();
		} else {
			// 加载该类别的所有代码
			String path = "/service/code";
			String url = Utils.getRequestUrl(path);
			// Each String[] is a name/value pair, giving the request action=Get and
			// codeType=<category>.
			ArrayList<String[]> params = new ArrayList<String[]>();
			String[] param = { "action", "Get" };
			String[] param2 = { "codeType", codeType };
			params.add(param);
			params.add(param2);
			
			// 1.判断网络连接情况
			Constant.NET_STATUS = Utils.getCurrentNetWork(this);
			// 2.根据网络连接情况做相应处理
			if (Constant.NET_STATUS) {
				// Reached only when the network check just made returned true; the response is
				// handled later in loadCodeCallbackListener, not here.
				HttpConnection httpConnection = new HttpConnection();
				httpConnection.get(url, params, loadCodeCallbackListener);
			} else {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private HttpConnection.CallbackListener loadCodeCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// 获取数据失败
			if (result.equals("fail")) {
				// HttpConnection signals failure with the literal string "fail"; in that case
				// nothing is added to the list or the cache.
				Toast.makeText(CodeSelectActivity.this, "获取数据失败", Toast.LENGTH_LONG)
						.show();
			} else {
				// 获取数据成功
				QueryResult queryResult = JSON.parseObject(result,
						QueryResult.class);
				//判断JSON解析出来的数据
				if (queryResult != null && queryResult.getRows() != null) {
					// rows is turned back into a JSON string and parsed as SCode objects appended
					// to the adapter's list; when rows is null the list and cache stay unchanged.
					lstCode.addAll(JSON.parseArray(queryResult.getRows()
							.toString(), SCode.class));
					codeAdapter.notifyDataSetChanged();
					// 将代码类别的数据放到缓存中
					CacheManager.add(cacheKey, lstCode);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Only the back icon is handled; it closes the screen with no result.
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

}
