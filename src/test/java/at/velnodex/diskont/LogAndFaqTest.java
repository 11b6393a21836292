/*
 * Drives the consumption entry screen, its history screen, the history database and the FAQ
 * screens, reading results from started intents, list adapters and the latest dialog. enter
 * returns the intent the save button started, or null when a notice stopped it; history and faqs
 * open a screen from such an intent and poll until its adapter is set. Entries are stored in the
 * app's database, so a later history screen sees what earlier clicks saved.
 */
package at.velnodex.diskont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12-14: the consumption log, its history, and the FAQs. */
public class LogAndFaqTest extends AppTest {
	static Intent enter(ConsumptionActivity screen, String litres, String km) {
		((TextView) screen.findViewById(R.id.text)).setText(litres);
		((TextView) screen.findViewById(R.id.text2)).setText(km);
		screen.findViewById(R.id.button2).performClick();
		return nextStarted();
	}

	static ListAdapter history(Intent intent) throws InterruptedException {
		ConsumptionHistoryActivity screen = open(ConsumptionHistoryActivity.class, intent);
		// The adapter appears only after the screen's load, so it is polled rather than read right
		// after open.
		waitUntil(() -> screen.getListAdapter() != null);
		return screen.getListAdapter();
	}

	@Test
	public void entriesAreStoredWithTheirChangeAndListedNewestFirst() throws Exception {
		ConsumptionActivity screen = open(ConsumptionActivity.class, new Intent());
		assertEquals(ConsumptionHistoryActivity.class.getName(), enter(screen, "40", "500").getComponent().getClassName());
		ListAdapter rows = history(enter(screen, "30", "500"));
		assertEquals(2, rows.getCount());
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		// Worked values: 30 l over 500 km is 30/500*100 = 6 l/100km, and against the earlier 8
		// l/100km that is (6-8)/8 = -25%. The first entry, 40/500*100 = 8, has no earlier one and
		// shows 0%. Row 0 is the later entry.
		assertEquals(Map.of("1", today, "2", "500km", "3", "30l", "4", "6l/100km", "5", "-25%"), rows.getItem(0));
		assertEquals(Map.of("1", today, "2", "500km", "3", "40l", "4", "8l/100km", "5", "0%"), rows.getItem(1));
		View row = rows.getView(0, null, null);
		assertEquals("-25%", ((TextView) row.findViewById(R.id.textView10)).getText().toString());
	}

	@Test
	public void decimalsAreReadAndOtherTextGivesANotice() throws Exception {
		ConsumptionActivity screen = open(ConsumptionActivity.class, new Intent());
		// 4+5 is not a number, so no screen starts and a notice appears instead.
		assertEquals(null, enter(screen, "4+5", "500"));
		assertEquals("Keine g\u00fcltige Zahl", shadowOf(latestDialog()).getMessage());
		ListAdapter rows = history(enter(screen, "40,5", "500"));
		assertEquals(1, rows.getCount());
		// A comma decimal is read: 40,5 l over 500 km gives 8.1, which is shown again with a
		// comma.
		assertEquals("8,1l/100km", ((Map<?, ?>) rows.getItem(0)).get("4"));
	}

	@Test
	public void anUpdateChangesTheEntryOfThatDateAndKm() {
		database db = new database(RuntimeEnvironment.getApplication());
		db.insert("01.12.2026", "500", "40", "8", "0");
		db.insert("02.12.2026", "500", "30", "6", "-25");
		// update takes the consumption before the litres, the reverse of insert, so this row
		// becomes 35l and 7l/100km and keeps its date, km and change.
		db.update("01.12.2026", "500", "7", "35", "0");
		assertEquals(List.of(Map.of("1", "02.12.2026", "2", "500km", "3", "30l", "4", "6l/100km", "5", "-25%"),
				Map.of("1", "01.12.2026", "2", "500km", "3", "35l", "4", "7l/100km", "5", "0%")), db.getContent());
	}

	@Test
	public void anEmptyFieldGivesANoticeAndStoresNothing() throws Exception {
		ConsumptionActivity screen = open(ConsumptionActivity.class, new Intent());
		// A missing km stops the save before anything is stored; re_button then opens the history
		// directly, and it must be empty.
		assertEquals(null, enter(screen, "40", ""));
		assertEquals("Kein Suchwort", shadowOf(latestDialog()).getMessage());
		screen.findViewById(R.id.re_button).performClick();
		assertEquals(0, history(nextStarted()).getCount());
	}

	@Test
	public void clearingTheHistoryAsksFirst() throws Exception {
		ConsumptionActivity entry = open(ConsumptionActivity.class, new Intent());
		Intent intent = enter(entry, "40", "500");
		ConsumptionHistoryActivity screen = open(ConsumptionHistoryActivity.class, intent);
		screen.findViewById(R.id.clearhistory).performClick();
		AlertDialog ask = latestDialog();
		assertEquals("Möchten Sie den Verbrauchsverlauf löschen?", shadowOf(ask).getMessage());
		// Declining keeps the one stored row, as a fresh history opened from the same intent
		// shows.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(1, history(intent).getCount());

		screen.findViewById(R.id.clearhistory).performClick();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ConsumptionHistoryActivity cleared = screen;
		// Confirming clears the rows, finishes this screen and starts a new history that shows
		// none.
		waitUntil(() -> cleared.isFinishing());
		assertEquals(0, history(nextStarted()).getCount());

		screen = open(ConsumptionHistoryActivity.class, intent);
		screen.findViewById(R.id.newent).performClick();
		// newent leads back to the entry screen by finishing the history screen.
		assertTrue(screen.isFinishing());
	}

	static ExpandableListAdapter faqs(Intent intent) throws InterruptedException {
		FaqListActivity screen = open(FaqListActivity.class, intent);
		waitUntil(() -> screen.getExpandableListAdapter() != null);
		return screen.getExpandableListAdapter();
	}

	static String question(ExpandableListAdapter faqs, int group) {
		return ((TextView) faqs.getGroupView(group, false, null, null).findViewById(R.id.words1)).getText().toString();
	}

	@Test
	public void faqsAndTheirKeywordSearch() throws Exception {
		MoreActivity more = open(MoreActivity.class, new Intent());
		more.findViewById(R.id.FAQs).performClick();
		ExpandableListAdapter all = faqs(nextStarted());
		// Five questions are listed when no keyword is given; the first child of group 1 holds
		// that question's answer text.
		assertEquals(5, all.getGroupCount());
		assertEquals("Wann ist Tanken am günstigsten?", question(all, 0));
		TextView answer = (TextView) all.getChildView(1, 0, true, null, null).findViewById(R.id.detailsTextContent1);
		assertTrue(answer.getText().toString().startsWith("An allen Tankstellen zahlen Sie bar"));

		more.findViewById(R.id.stich).performClick();
		assertEquals("Kein Eintrag", shadowOf(latestDialog()).getTitle());
		// An empty keyword field gives a notice and starts no FAQ screen.
		assertEquals(null, nextStarted());

		((TextView) more.findViewById(R.id.blank)).setText("Diesel");
		more.findViewById(R.id.stich).performClick();
		ExpandableListAdapter found = faqs(nextStarted());
		assertEquals(1, found.getGroupCount());
		assertEquals("Was ist der Unterschied zwischen Super und Diesel?", question(found, 0));

		((TextView) more.findViewById(R.id.blank)).setText("Wasserstoff");
		more.findViewById(R.id.stich).performClick();
		FaqListActivity none = open(FaqListActivity.class, nextStarted());
		TextView notice = (TextView) none.findViewById(R.id.text);
		// With no match there is no adapter to wait for; the text view is made visible with the
		// notice, so the test polls its visibility instead.
		waitUntil(() -> notice.getVisibility() == View.VISIBLE);
		assertEquals("nichts gefunden", notice.getText().toString());
	}
}
