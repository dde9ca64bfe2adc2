/*
 * Signs a user in. The login button checks that both fields are filled and sends the user name and
 * an MD5 value of the password to the login service. The response callback then either saves the
 * returned account data to the "LoginUser" preferences and opens MainActivity, or shows a failure
 * toast. The settings button opens SettingActivity instead. The progress dialog field is shared:
 * login() shows the dialog and the callback dismisses it.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import yf.mws.R;
import yf.mws.core.HttpConnection;
import yf.mws.metadata.Constant;
import yf.mws.metadata.LoginResult;
import yf.mws.metadata.RetCode;
import yf.mws.util.UserUtil;
import yf.mws.util.Utils;
import yf.mws.view.ClearEditText;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button btnLogin;
	private Button btnSetting;
	private ClearEditText etUserName;
	private ClearEditText etPassword;

	private ProgressDialog progressDialog = null;
	private final static int NOTICE_ID = 1222;

	/**
	 * Private "LoginUser" preferences, written only by the login callback after a successful
	 * sign-in.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		// Bound in onCreate before any click can fire, so the callback has a preferences object to
		// write to.
		sp = getSharedPreferences("LoginUser", Activity.MODE_PRIVATE);
		etUserName = (ClearEditText) findViewById(R.id.et_username);
		etPassword = (ClearEditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnSetting = (Button) findViewById(R.id.btn_setting);
		btnSetting.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		// Prefills the user name only when UserUtil returns a non-empty value; a null or empty
		// name leaves the field blank.
		String userName = UserUtil.getUserName();
		if (userName != null && userName.length() > 0) {
			etUserName.setText(userName);
		}
	}

	/**
	 * Receives the raw response body, where the literal "fail" marks a failed request; result must
	 * not be null because equals is called on it. Any other text is parsed as a LoginResult, and
	 * only RetCode.Success counts as signed in.
	 */
	private HttpConnection.CallbackListener loginCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			Log.i("返回数据", result);
			// Dismissed and nulled on every response, success or not, so the next login() starts
			// with no dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			boolean isSuccessed = false;
			if (!result.equals("fail")) {
				LoginResult loginResult = JSONObject.parseObject(result,
						LoginResult.class);
				if (loginResult.getRetCode() == RetCode.Success) {
					SharedPreferences.Editor spEditor = sp.edit();
					spEditor.putString("UserName", etUserName.getText()
							.toString());
					spEditor.putString("MachineCode",
							loginResult.getMachineCode());
					spEditor.putString("UserId", loginResult.getUserId());
					spEditor.putString("CompanyId", loginResult.getCompanyId());
					spEditor.putString("FullName", loginResult.getFullName());
					spEditor.putString("UserType", loginResult.getUserType());
					// Replaces the typed name stored above with the server's user name, because
					// the later put for the same key wins on commit.
					spEditor.putString("UserName", loginResult.getUserName());
					spEditor.putBoolean("IsAdmin", loginResult.isAdmin());
					// commit() writes synchronously, so these values are stored before
					// MainActivity is started.
					spEditor.putBoolean("LoginState", true);
					spEditor.commit();
					Intent mintent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(mintent);
					// Finishing removes the login screen from the back stack, so pressing back in
					// MainActivity does not return here.
					LoginActivity.this.finish();
					isSuccessed = true;
				}
			}
			// Reached both for the "fail" marker and for a parsed result with any return code
			// other than Success.
			if (!isSuccessed) {
				Toast.makeText(LoginActivity.this, "登录失败,请重试.",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Checks the user name before the password and reports only the first empty field, moving
	 * focus to it. A value made only of spaces has a non-zero length and passes.
	 */
	private boolean validateForm() {
		boolean flag = true;
		if (etUserName.getText().toString().length() == 0) {
			Toast.makeText(this, "请输入用户名.", Toast.LENGTH_LONG).show();
			flag = false;
			etUserName.requestFocus();
		} else if (etPassword.getText().toString().length() == 0) {
			Toast.makeText(this, "请输入密码.", Toast.LENGTH_LONG).show();
			flag = false;
			etPassword.requestFocus();
		}

		return flag;
	}

	/**
	 * Sends a GET request with userName and the MD5 value of the password; the plain password is
	 * never put in the parameters.
	 */
	private void login() {
		String path = "/service/login";
		String url = Utils.getRequestUrl(path);
		ArrayList<String[]> params = new ArrayList<String[]>();
		String[] username = new String[] { "userName",
				etUserName.getText().toString() };
		String[] pwd = new String[] { "password",
				Utils.getMd5Value(etPassword.getText().toString()) };
		params.add(username);
		params.add(pwd);
		// Refreshes the shared Constant.NET_STATUS flag before each attempt; with no network,
		// neither a request nor a dialog is made.
		Constant.NET_STATUS = Utils.getCurrentNetWork(LoginActivity.this);
		if (Constant.NET_STATUS) {
			progressDialog = ProgressDialog.show(LoginActivity.this, null,
					"正在登录,请稍后...", false);
			// Cancelable, so the user can dismiss the wait; the request still runs and its
			// callback still handles the result.
			progressDialog.setCancelable(true);
			HttpConnection connection = new HttpConnection();
			connection.get(url, params, loginCallbackListener);
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Login runs only after validateForm passes.
			if (validateForm()) {
				login();
			}
			break;
		case R.id.btn_setting:
			Intent intent = new Intent(LoginActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void notityMe() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.em_icon_account,
				"通知测试", System.currentTimeMillis());
		Intent intent = new Intent(this, LoginActivity.class);
		PendingIntent pendingIntent = PendingIntent
				.getActivity(this, 0, intent, 0);
		notification = Notification.Builder.recoverBuilder(LoginActivity.this, notification)
				.setContentTitle("通知title").setContentText("通知信息内容")
				.setContentIntent(pendingIntent).build();
		notificationManager.notify(NOTICE_ID, notification);
	}
}
