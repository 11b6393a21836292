/*
 * Checks the launch path: the splash starts the home screen after a delay, each home button opens
 * the tab host on its own tab, and the tab buttons switch tabs while each tab keeps its screen.
 * Time is advanced by idling the main looper for set durations, and started activities are taken
 * one by one from the application's queue.
 */
package at.velnodex.diskont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher, the home screen and the tabs. */
public class StartTest extends AppTest {
	@Test
	public void splashLeadsToTheHomeScreenWhoseButtonsOpenTheTabs() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, nextStarted());
		// Nothing has started after 1 s but the home screen has after 2 s, so the splash delay
		// lies between the two, and the splash finishes once it fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity home = open(MainActivity.class, main);
		int[] buttons = {R.id.nextgasstan, R.id.loc, R.id.stationonroutea, R.id.calculator, R.id.saveonmotor, R.id.more};
		Class<?>[] tabs = {CurrentPositionActivity.class, RegionsListActivity.class, RouteActivity.class,
				ConsumptionActivity.class, HighwaysActivity.class, MoreActivity.class};
		// Home button n opens tab n, and tab n runs the n-th screen class, in the order of the two
		// arrays.
		for (int n = 0; n < 6; n++) {
			home.findViewById(buttons[n]).performClick();
			TabsActivity tabsActivity = open(TabsActivity.class, nextStarted());
			assertEquals(n, tabsActivity.getTabHost().getCurrentTab());
			assertEquals(tabs[n], tabsActivity.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void aSplashThatIsLeftOrRecreatedOpensTheHomeScreenOnlyFromTheNewOne() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// At 2 s the first splash's timer would have fired, so nothing started here shows that the
		// recreated splash dropped the old timer.
		assertEquals(null, nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Only the new splash's timer fires, giving exactly one home screen.
		assertEquals(null, nextStarted());

		splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// A splash left by back and destroyed starts nothing, even after 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(null, nextStarted());
	}

	@Test
	public void tabButtonsSwitchTabs() {
		TabsActivity tabsActivity = open(TabsActivity.class, new Intent().putExtra("tab", "0"));
		TabHost tabHost = tabsActivity.getTabHost();
		int[] buttons = {R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4, R.id.Button5, R.id.Button6};
		// Counting down from 5 makes each click change the tab, ending back on tab 0.
		for (int n = 5; n >= 0; n--) {
			tabsActivity.findViewById(buttons[n]).performClick();
			assertEquals(n, tabHost.getCurrentTab());
		}
		assertEquals(CurrentPositionActivity.class, tabsActivity.getLocalActivityManager().getCurrentActivity().getClass());
		// a tab keeps its screen while another shows
		tabsActivity.findViewById(R.id.Button4).performClick();
		Activity consumption = tabsActivity.getLocalActivityManager().getCurrentActivity();
		tabsActivity.findViewById(R.id.Button1).performClick();
		tabsActivity.findViewById(R.id.Button4).performClick();
		assertSame(consumption, tabsActivity.getLocalActivityManager().getCurrentActivity());
	}
}
