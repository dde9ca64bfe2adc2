package yf.mws.ui;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import yf.mws.R;
import yf.mws.StubServerTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StubServerTest {

    @Test
    public void tabsSwitchBetweenTheThreeFragments() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.btn_home).isSelected());

        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentWeightAdd);
        assertTrue(activity.findViewById(R.id.btn_add).isSelected());
        assertFalse(activity.findViewById(R.id.btn_home).isSelected());

        activity.findViewById(R.id.btn_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessageFragment);
        assertTrue(activity.findViewById(R.id.btn_message).isSelected());

        activity.findViewById(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }
}
