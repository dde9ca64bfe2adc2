/*
 * Lets the user pick a material from a list and returns its name and id to the calling activity
 * with result code 1013. The list comes from CacheManager under the key "Material" when an entry
 * is present. Otherwise it comes from the material service, and that response is then cached.
 * onCreate must run initView before initData, because initData attaches the adapter to the
 * ListView found there.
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
import yf.mws.adapter.MaterialAdapter;
import yf.mws.cache.CacheManager;
import yf.mws.core.HttpConnection;
import yf.mws.entity.SMaterial;
import yf.mws.metadata.Constant;
import yf.mws.metadata.QueryResult;
import yf.mws.util.Utils;

public class MaterialSelectActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private ImageView ivBack;

	private ListView lvMaterial;

	/**
	 * Backing list for the adapter; it is changed in place and followed by notifyDataSetChanged so
	 * the rows redraw.
	 */
	private List<SMaterial> lstMaterial;

	private String codeType;

	private String materialName;

	private String materialId;

	private MaterialAdapter materialAdapter;

	private String cacheKey = "Material";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_select);
		initView();
		initData();
		loadMaterialList();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		lvMaterial = (ListView) findViewById(R.id.lv_material);
		lvMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped row's entry from lstMaterial, then ends the screen with result
				// code 1013 carrying materialName and materialId.
				materialName = lstMaterial.get(position).getMaterialName();
				materialId = lstMaterial.get(position).getMaterialId();
				Intent data = new Intent();
				data.putExtra("materialName", materialName);
				data.putExtra("materialId", materialId);
				setResult(1013, data);
				finish();
			}
		});
	}

	private void initData() {
		lstMaterial = new ArrayList<SMaterial>();
		materialAdapter = new MaterialAdapter(
				MaterialSelectActivity.this.getApplicationContext(), lstMaterial);
		lvMaterial.setAdapter(materialAdapter);

	}

	private void loadMaterialList() {
		// A cached entry skips the network entirely. The value is cast unchecked, so whatever is
		// stored under this key must be a List of SMaterial.
		if (CacheManager.get(cacheKey) != null) {
			lstMaterial.addAll((List<SMaterial>) CacheManager.get(cacheKey));
			materialAdapter.notifyDataSetChanged();
		} else {
			String path = "/service/material";
			String url = Utils.getRequestUrl(path);
			ArrayList<String[]> params = new ArrayList<String[]>();
			// No paging parameters are sent, so one response fills the whole list.
			String[] actionParam = new String[] { "action", "List" };
			params.add(actionParam);
			Constant.NET_STATUS = Utils
					.getCurrentNetWork(MaterialSelectActivity.this);
			if (Constant.NET_STATUS) {
				HttpConnection connection = new HttpConnection();
				connection.get(url, params, loadMaterialCallbackListener);
			} else {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}
	}

	private HttpConnection.CallbackListener loadMaterialCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// Only the literal "fail" shows the error toast; a parsed result with null rows leaves
			// the list empty without a message.
			if (!result.equals("fail")) {
				QueryResult queryResult = JSON.parseObject(result,
						QueryResult.class);
				if (queryResult != null && queryResult.getRows() != null) {
					lstMaterial.addAll(JSON.parseArray(queryResult.getRows()
							.toString(), SMaterial.class));
					materialAdapter.notifyDataSetChanged();
					// Cached only after a successful parse with rows, so later openings of this
					// screen reuse them instead of requesting again.
					CacheManager.add(cacheKey, lstMaterial);
				}
			} else {
				Toast.makeText(MaterialSelectActivity.this, "获取数据失败",
						Toast.LENGTH_LONG).show();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

}
