/*
 * Loads the saved server address into an editable field. The setting icon stores the typed text
 * through ConfigUtil and closes the screen. The back icon closes it without saving.
 */
package yf.mws.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import yf.mws.R;
import yf.mws.util.ConfigUtil;

/**
 * 服务器地址设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private ImageView ivSetting;
	private EditText etServerUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
		ivSetting.setOnClickListener(this);
		etServerUrl = (EditText) findViewById(R.id.et_server_url);
		etServerUrl.setText(ConfigUtil.getServerUrl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting:
			// The text is stored exactly as typed, with no trimming or checks. Utils.getRequestUrl
			// later appends request paths straight onto it.
			ConfigUtil.setServerUrl(this, etServerUrl.getText().toString());
			this.finish();
			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}
}
