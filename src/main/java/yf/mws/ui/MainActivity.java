/*
 * Each tab click builds a new fragment and swaps it into the container, then marks only the
 * clicked tab as selected. onCreate calls onClick directly with the first tab, so the home page
 * shows at start without a click event.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import yf.mws.R;

/**
 * 主界面:底部的磅单,新增磅单和消息三个标签切换下方的页面
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Button[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = new Button[] { (Button) findViewById(R.id.btn_home),
				(Button) findViewById(R.id.btn_add),
				(Button) findViewById(R.id.btn_message) };
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.btn_add:
			fragment = new FragmentWeightAdd();
			break;
		case R.id.btn_message:
			fragment = new MessageFragment();
			break;
		// Any other view, btn_home included, leads to a new home page.
		default:
			fragment = new HomeFragment();
			break;
		}
		// 替换当前页面,被替换的页面随之销毁
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment).commit();
		// Selection follows the view passed in; a view that is not one of the three tabs clears
		// the selection on all of them.
		for (Button tab : tabs) {
			tab.setSelected(tab == v);
		}
	}
}
