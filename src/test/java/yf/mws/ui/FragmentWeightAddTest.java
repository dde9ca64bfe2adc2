/*
 * Drives the add-weighing tab end to end against the stub server. It signs in, opens the tab,
 * fills the pickers, types weights, then checks the form, the toasts and what the server stored.
 * Robolectric only records started activities, so each picker is built from its recorded intent
 * and its result is handed back by hand. Server replies arrive on background threads, so the
 * checks wait by running the main looper until the expected state appears.
 */
package yf.mws.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import yf.mws.R;
import yf.mws.StubServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FragmentWeightAddTest extends StubServerTest {

    /**
     * Idling the main looper lets the fragment transaction commit before views are looked up,
     * because commit runs later and not at once.
     */
    private static MainActivity openAddTab() throws Exception {
        MainActivity activity = signIn();
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers at once, which the net-weight checks rely on.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker behind the row, waits for its list, taps the item and hands the result back. */
    private static Activity pick(MainActivity activity, int row, int item) throws Exception {
        activity.findViewById(row).performClick();
        // The shadow holds the intent the row click tried to start, and the picker activity is
        // built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity picker = (Activity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Each picker's layout is its title bar, then its list.
        final ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        // The item index must be below the count, so this waits until the list from the server has
        // at least item plus one rows. For example, item 1 needs two rows.
        waitFor(() -> list.getCount() > item);
        // Passes a real row view to the click, as a tap would, so the picker's item listener sets
        // its result.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Delivers the picker's result code and intent to the main activity as if the picker had
        // finished, which fills the form row.
        shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Picks the second item of every picker. */
    private static void pickAll(MainActivity activity) throws Exception {
        for (int row : new int[] { R.id.lay_material_id, R.id.lay_customer_id, R.id.lay_delivery_id,
                R.id.lay_receiver_id, R.id.lay_measure_type, R.id.lay_measure_unit }) {
            // The second item decides the names that later checks expect, such as 钢材 and 宏达物流公司.
            pick(activity, row, 1);
        }
    }

    @Test
    public void eachPickerPutsTheChosenNameOnTheForm() throws Exception {
        MainActivity activity = openAddTab();
        // Each entry gives the form row to tap, the field that shows the choice, the expected
        // picker title (null skips the title check) and the name of the second item.
        Object[][] pickers = { { R.id.lay_material_id, R.id.tv_material_id, null, "钢材" },
                { R.id.lay_customer_id, R.id.tv_customer_id, "客户", "宏达物流公司" },
                { R.id.lay_delivery_id, R.id.tv_delivery_id, "客户默认地址", "滨江区工地" },
                { R.id.lay_receiver_id, R.id.tv_receiver_id, "货主", "远航运输" },
                { R.id.lay_measure_type, R.id.tv_measure_type, "称量方式选择", "二次称重" },
                { R.id.lay_measure_unit, R.id.tv_measure_unit, "计量单位选择", "千克" } };
        for (Object[] p : pickers) {
            Activity picker = pick(activity, (Integer) p[0], 1);
            if (p[2] != null) {
                assertEquals(p[2], text(picker, R.id.tv_title));
            }
            assertEquals(p[3], text(activity, (Integer) p[1]));
        }
    }

    @Test
    public void pickerOpenedAgainShowsItsListWithoutARequest() throws Exception {
        MainActivity activity = openAddTab();
        // The first open fetches the customer list. Stopping the server next means the second open
        // can only succeed with the list already held, because a request would fail and show a
        // toast.
        pick(activity, R.id.lay_customer_id, 0);
        server.stop();
        pick(activity, R.id.lay_customer_id, 2);
        assertEquals("金山煤业", text(activity, R.id.tv_customer_id));
        // A null latest toast shows that no failure message appeared.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void netWeightFollowsGrossAndTare() throws Exception {
        MainActivity activity = openAddTab();
        type(activity, R.id.et_gross_weight, "12.5");
        type(activity, R.id.et_tare_weight, "4");
        // 12.5 minus 4 gives 8.5.
        assertEquals("8.5", text(activity, R.id.et_suttle_weight));
        type(activity, R.id.et_gross_weight, "");
        // An empty gross field shows 0.0, not gross minus tare.
        assertEquals("0.0", text(activity, R.id.et_suttle_weight));
        type(activity, R.id.et_gross_weight, ".");
        // A lone dot is not a number, and the net field is emptied.
        assertEquals("", text(activity, R.id.et_suttle_weight));
    }

    @Test
    public void checksToastAndSendNothing() throws Exception {
        MainActivity activity = openAddTab();
        // Clearing dialogs first lets the last check show that none of these refused saves opened
        // a dialog.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_ok).performClick();
        // With both weights empty, the weight check is the first to refuse.
        assertEquals("请至少输入一种重量数据,毛重或者皮重.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_gross_weight, "3");
        type(activity, R.id.et_tare_weight, "4");
        activity.findViewById(R.id.btn_ok).performClick();
        // Gross 3 is below tare 4, so the save is refused.
        assertEquals("毛重不能少于皮重,请重新输入重量数据.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_gross_weight, "-");
        activity.findViewById(R.id.btn_ok).performClick();
        // A lone minus sign is not a valid weight.
        assertEquals("请输入正确的重量数据.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_gross_weight, "12.5");
        activity.findViewById(R.id.btn_ok).performClick();
        // With valid weights 12.5 and 4 the next check is the unit, because no picker was used.
        assertEquals("请选择计量单位.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saveStoresTheWeighingOnTheServer() throws Exception {
        MainActivity activity = openAddTab();
        pickAll(activity);
        type(activity, R.id.et_gross_weight, "12.5");
        type(activity, R.id.et_tare_weight, "4");
        activity.findViewById(R.id.btn_ok).performClick();
        // The wait ends on the success toast, not after a fixed delay, because the save reply
        // arrives from a background thread.
        waitFor(() -> "成功保存保存磅单.".equals(ShadowToast.getTextOfLatestToast()));

        // Reads back the first row of a one-row page straight from the server; the assertions
        // expect it to be the weighing just saved.
        String list = "http://127.0.0.1:" + server.getPort() + "/service/weight?action=List&corpId=c1&pageNo=1&pageSize=1";
        InputStream in = new URL(list).openStream();
        // With the \A delimiter, Scanner returns the whole body as one token.
        JSONObject weight = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("result").getJSONArray("rows").getJSONObject(0);
        assertEquals("u1", weight.getString("weighterId"));
        assertEquals("王磊", weight.getString("weighterName"));
        assertEquals("rjhq0008", weight.getString("machineCode"));
        assertEquals("宏达物流公司", weight.getString("clientName"));
        // The net weight, 12.5 minus 4, is stored as the number 8.5.
        assertEquals(8.5f, weight.getFloatValue("suttleWeight"), 0);

        // Opens the detail screen on the stored id and waits until its reply fills the unit field.
        Intent intent = new Intent().putExtra("viewId", "").putExtra("weightId", weight.getString("weightId"));
        final WeightViewActivity detail = Robolectric.buildActivity(WeightViewActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_measure_unit).length() > 0);
        assertEquals("千克", text(detail, R.id.tv_measure_unit));
        assertEquals("钢材", text(detail, R.id.tv_material_id));

        // The still-filled form is saved again twice, once with the server stopped and once with
        // an HTML page answering. Both must end in the failure toast.
        whenTheServerFails(() -> {
            activity.findViewById(R.id.btn_ok).performClick();
            waitFor(() -> "保存磅单失败,请重试.".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void pickersToastWhenTheServerAnswersHtml() throws Exception {
        MainActivity activity = openAddTab();
        // An HTML page with status 200 still fails, because HttpConnection passes on only bodies
        // that parse as a JSON object.
        answerWithHtmlPage();
        for (int row : new int[] { R.id.lay_material_id, R.id.lay_customer_id, R.id.lay_measure_type }) {
            // Resetting first means only this picker's own toast can end the wait.
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Setting the picker up is enough for it to send its request, so no item is tapped.
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void leavingTheTabAndComingBackKeepsTheCarNumberAndChoices() throws Exception {
        MainActivity activity = openAddTab();
        pickAll(activity);
        type(activity, R.id.et_car_no, "沪B12345");
        // Switching tabs replaces the fragment with a new one, so the car number and choices must
        // survive the rebuild.
        activity.findViewById(R.id.btn_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("沪B12345", text(activity, R.id.et_car_no));
        String[] names = { "钢材", "宏达物流公司", "滨江区工地", "远航运输", "二次称重", "千克" };
        int[] ids = { R.id.tv_material_id, R.id.tv_customer_id, R.id.tv_delivery_id, R.id.tv_receiver_id,
                R.id.tv_measure_type, R.id.tv_measure_unit };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], text(activity, ids[i]));
        }
    }
}
