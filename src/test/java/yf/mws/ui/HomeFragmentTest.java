package yf.mws.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import yf.mws.R;
import yf.mws.StubServerTest;
import yf.mws.imageviewpage.cache.DiskCache;
import yf.mws.imageviewpage.ui.ImageDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends StubServerTest {

    private static ListView list(MainActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_weight)).getRefreshableView();
    }

    private static int rows(MainActivity activity) {
        return rows((PullToRefreshListView) activity.findViewById(R.id.lv_weight));
    }

    @Test
    public void listShowsTheCompanysWeighingsPageByPage() throws Exception {
        final MainActivity activity = signIn();
        waitFor(() -> rows(activity) == 10);
        View row = list(activity).getAdapter().getView(list(activity).getHeaderViewsCount(), null, list(activity));
        assertEquals("BD100023", ((TextView) row.findViewById(R.id.tv_weight_no)).getText().toString());
        assertEquals("金山煤业", ((TextView) row.findViewById(R.id.tv_client_name)).getText().toString());
        assertEquals("车牌号:沪A01161", ((TextView) row.findViewById(R.id.tv_car_no)).getText().toString());
        assertEquals("毛重:54.5  皮重:11.0  净重:43.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
        assertEquals("2026-11-24 13:41:00", ((TextView) row.findViewById(R.id.tv_finish_time)).getText().toString());

        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_weight);
        pullFromEnd(view);
        waitFor(() -> rows(activity) == 20);
        pullFromEnd(view);
        waitFor(() -> rows(activity) == 23);
        pullFromEnd(view);
        assertTrue(view.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(view.isRefreshing());
        assertEquals(23, rows(activity));
    }

    @Test
    public void rowOpensItsDetailAndPhotoOpensThePager() throws Exception {
        final MainActivity activity = signIn();
        waitFor(() -> rows(activity) == 10);
        list(activity).getChildAt(list(activity).getHeaderViewsCount()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final WeightViewActivity detail = Robolectric.buildActivity(WeightViewActivity.class, intent).setup().get();
        waitFor(() -> ((GridView) detail.findViewById(R.id.gv_photo)).getCount() == 3);
        String[] expected = { "tv_gross_weight", "54.5", "tv_tare_weight", "11.0", "tv_suttle_weight", "43.5",
                "tv_car_no", "沪A01161", "tv_material_id", "沙石", "tv_customer_id", "金山煤业",
                "tv_delivery_id", "滨江区工地", "tv_receiver_id", "远航运输", "tv_measure_type", "二次称重",
                "tv_measure_unit", "吨" };
        for (int i = 0; i < expected.length; i += 2) {
            int id = detail.getResources().getIdentifier(expected[i], "id", "yf.mws");
            assertEquals(expected[i], expected[i + 1], ((TextView) detail.findViewById(id)).getText().toString());
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((GridView) detail.findViewById(R.id.gv_photo)).getChildAt(1).performClick();
        intent = shadowOf(detail).getNextStartedActivity();
        ImageDetailActivity pager = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        final ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getChildCount());
        for (int i = 0; i < 3; i++) {
            final ImageView page = (ImageView) viewPager.getChildAt(i);
            waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void previewShowsTheImageOfItsFileUrl() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + "/photo/photo3.png";
        Intent intent = new Intent().putExtra("fileUrl", url);
        final PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable() instanceof BitmapDrawable);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable();
        assertEquals(64, image.getBitmap().getWidth());
        assertEquals(48, image.getBitmap().getHeight());
        assertTrue(DiskCache.openCache().containsKey(url));
    }

    @Test
    public void withTheServerStoppedOrAnsweringHtmlListAndDetailToastTheirFailure() throws Exception {
        signIn();
        whenTheServerFails(() -> {
            Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
            Intent intent = new Intent().putExtra("viewId", "w1").putExtra("weightId", "w1");
            Robolectric.buildActivity(WeightViewActivity.class, intent).setup();
            waitFor(() -> "加载磅单失败,请重试.".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void aFailedPullEndsTheRefresh() throws Exception {
        final MainActivity activity = signIn();
        waitFor(() -> rows(activity) == 10);
        final PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_weight);
        server.stop();
        pullFromEnd(view);
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.isRefreshing());

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pullFromEnd(view);
        waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.isRefreshing());
    }

    @Test
    public void recycledRowsAndPhotosShowTheirOwnRecord() throws Exception {
        String add = "http://127.0.0.1:" + server.getPort() + "/service/weight?action=Add&jsonWeight="
                + URLEncoder.encode("{\"companyId\":\"c1\",\"finishTime\":\"2026-12-01 08:00:00\"}", "UTF-8");
        new URL(add).openStream().close();
        final MainActivity activity = signIn();
        waitFor(() -> rows(activity) == 10);
        ListView list = list(activity);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_client_name)).getText().toString());

        Intent intent = new Intent().putExtra("viewId", "w23").putExtra("weightId", "w23");
        WeightViewActivity detail = Robolectric.buildActivity(WeightViewActivity.class, intent).setup().get();
        final GridView grid = (GridView) detail.findViewById(R.id.gv_photo);
        waitFor(() -> grid.getCount() == 3);
        final ImageView photo = (ImageView) grid.getAdapter().getView(0, null, grid);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFE53935);
        grid.getAdapter().getView(2, photo, grid);
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF1E88E5);
    }
}
