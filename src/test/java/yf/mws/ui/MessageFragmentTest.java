package yf.mws.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import yf.mws.R;
import yf.mws.StubServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends StubServerTest {

    private static MainActivity openMessageTab() throws Exception {
        MainActivity activity = signIn();
        activity.findViewById(R.id.btn_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int rows(MainActivity activity) {
        return rows((PullToRefreshListView) activity.findViewById(R.id.lv_message));
    }

    @Test
    public void tabListsTheMessagesPageByPage() throws Exception {
        final MainActivity activity = openMessageTab();
        waitFor(() -> rows(activity) == 10);
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_message);
        ListView list = view.getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("磅单BD100013已完成称重", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("2026-11-14 14:30:00", ((TextView) row.findViewById(R.id.tv_message_time)).getText().toString());

        pullFromEnd(view);
        waitFor(() -> rows(activity) == 13);
        pullFromEnd(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(13, rows(activity));
    }

    @Test
    public void aPullThatFailsToastsAndEndsTheRefresh() throws Exception {
        final MainActivity activity = openMessageTab();
        waitFor(() -> rows(activity) == 10);
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_message);
        whenTheServerFails(() -> {
            pullFromEnd(view);
            waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(view.isRefreshing());
        });
    }
}
