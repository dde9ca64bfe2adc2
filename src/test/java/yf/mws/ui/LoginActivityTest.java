package yf.mws.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yf.mws.R;
import yf.mws.StubServerTest;
import yf.mws.util.ConfigUtil;
import yf.mws.util.SharedPrefUtil;
import yf.mws.util.UserUtil;
import yf.mws.view.ClearEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends StubServerTest {

    @Test
    public void startFillsInTheLastUserName() {
        SharedPrefUtil.addString("LoginUser", "UserName", "admin", RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("admin", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void serverAddressSettingIsWhereTheNextLoginGoes() throws Exception {
        String url = ConfigUtil.getServerUrl();
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        EditText etServerUrl = (EditText) setting.findViewById(R.id.et_server_url);
        assertEquals("http://127.0.0.1:9", etServerUrl.getText().toString());
        etServerUrl.setText(url);
        setting.findViewById(R.id.iv_setting).performClick();
        assertTrue(setting.isFinishing());

        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditText) setting.findViewById(R.id.et_server_url)).setText("");
        setting.findViewById(R.id.iv_setting).performClick();
        assertEquals(url, ConfigUtil.getServerUrl());

        final LoginActivity activity = login("admin", "123456");
        waitFor(activity::isFinishing);
    }

    @Test
    public void signInStoresTheUserAndOpensTheWeighingList() throws Exception {
        final LoginActivity activity = login("admin", "123456");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c1", UserUtil.getCompanyId());
        assertEquals("u1", UserUtil.getUserId());
        assertEquals("王磊", UserUtil.getFullName());
        assertEquals("rjhq0008", UserUtil.getMachineCode());
        assertEquals("1", UserUtil.getUserType());
        assertTrue(UserUtil.isAdmin());
        assertTrue(UserUtil.isLogined());
    }

    @Test
    public void wrongPasswordOrAnHtmlPageToastsAndChangesNothing() throws Exception {
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                answerWithHtmlPage();
            }
            ShadowToast.reset();
            final LoginActivity activity = login("admin", i == 0 ? "12345" : "123456");
            waitFor(() -> "登录失败,请重试.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(UserUtil.getCompanyId());
            assertFalse(UserUtil.isLogined());
        }
    }

    @Test
    public void emptyNameOrPasswordToastsWithoutARequest() {
        login("", "123456");
        assertEquals("请输入用户名.", ShadowToast.getTextOfLatestToast());
        login("admin", "");
        assertEquals("请输入密码.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearIconEmptiesTheField() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ClearEditText field = (ClearEditText) activity.findViewById(R.id.et_username);
        assertNull(field.getCompoundDrawables()[2]);
        field.setText("admin");
        assertNotNull(field.getCompoundDrawables()[2]);
        field.layout(0, 0, 400, 100);
        float x = 400 - field.getPaddingRight() - 5;
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
    }
}
