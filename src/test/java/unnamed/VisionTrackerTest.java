/*
 * Exercises the tracking service and push handling through a stub server. launch opens the splash
 * screen and runs the services it queues. Tests then start VisionService with action-numbered
 * intents built by service and drain them with runServices, which plays the IntentService
 * lifecycle by hand. Requests land in StubServer, where received and body select them by a
 * host-and-path fragment and parse their JSON. The tracker, SessionState and DeviceSession are
 * process-wide singletons, so setUp resets them before each test. The tracker's timer is probed
 * through reflection by timerRunning, and stored visits are counted by opening EventStore
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.phoceis.vision.VisionService;
import com.dalvezo.android.app.Splashscreen;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** J18 tracking and J19 push, through VisionService and C2DMReceiver run as started services. */
@RunWith(HostRunner.class)
public class VisionTrackerTest {

	/**
	 * Prefix of every extra key the service reads.
	 */
	private static final String V = "com.android.phoceis.vision.";
	private static final String GUID = "YOUR_VISIONTRACKER_CLIENT_ID";
	/**
	 * Start and end reports share one path, and visits go to another host; received matches on
	 * these fragments.
	 */
	private static final String START_OR_END = "analytics.example/registerNavigation";
	private static final String VISITS = "tracking.example/registerNavigation";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.startServer();
		// The tracker is a process-wide singleton: stop a timer left by an earlier launch, start afresh.
		VisionTracker.onEndResult(99, new Bundle());
		// Clearing the static instance makes the next launch build a new tracker with its own
		// timer.
		field("instance").set(null, null);
		// Reset so pending details or an active customer from an earlier test trigger no upload.
		SessionState.getInstance().pending = false;
		DeviceSession.getInstance().active = false;
	}

	@After
	public void tearDown() {
		VisionTracker.onEndResult(99, new Bundle());
	}

	@Test
	public void trackingReportsStartVisitsDetailsCustomerAndEnd() throws Exception {
		launch();
		JSONObject start = body(START_OR_END, 0);
		// Type 1 marks the start report; the visits report is type 2 and the end report type 3.
		assertEquals(1, start.getInt("type"));
		assertEquals(GUID, start.getString("applicationGUID"));
		assertEquals("1", start.getString("appversion"));

		record("accueil", null, "rayon", "salon");
		record("produit", "ajout_panier", "ean", "3660000000017");
		DeviceSession customer = DeviceSession.getInstance();
		customer.token = "client-42";
		customer.attributes = table("prenom", "Léa");
		// Action 8 uploads the customer's details while they still hold the first name, making
		// that the server's copy. It is the only customer upload the test receives.
		start(service(8));
		runServices();
		// Local copy older than the server's: the fetch (action 4) must take the server's.
		customer.attributes.put("prenom", "Zoé");
		// An hour older than now, so the server's copy is newer and the fetch must replace the
		// local change.
		customer.timestamp = new Date(System.currentTimeMillis() - 3600000L);
		customer.active = true;
		SessionState.getInstance().extras = table("langue", "fr");
		SessionState.getInstance().pending = true;
		// EventStore deletes what is dated before the send, to the second.
		long second = System.currentTimeMillis() / 1000;
		// Waits for the next second so both visits fall strictly before the send's second and are
		// deleted after it.
		Host.await(() -> System.currentTimeMillis() / 1000 > second);
		// Runs the timer's task directly instead of waiting for it, then drains the services it
		// started.
		new VisionTracker.PeriodicSend().run();
		runServices();

		JSONObject visits = body(VISITS, 0);
		assertEquals(2, visits.getInt("type"));
		JSONArray list = visits.getJSONArray("visits");
		assertEquals(2, list.length());
		assertEquals("accueil", list.getJSONObject(0).getString("viewCode"));
		assertEquals("salon", list.getJSONObject(0).getJSONObject("eventDetails").getString("rayon"));
		assertEquals("ajout_panier", list.getJSONObject(1).getString("eventName"));
		// Each visit keeps the time it was recorded, before the wait.
		String date = list.getJSONObject(0).getString("date");
		// Each visit date is formatted "yyyy-MM-dd HH:mm:ss ZZZ" and is no later than the second
		// before the wait.
		assertTrue(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ").parse(date).getTime() / 1000 <= second);
		// A successful send leaves no stored visit.
		assertEquals(0, stored());
		assertEquals("fr", body("registerDeviceApplicationsDetails", 0).getJSONObject("deviceApplicationDetails").getString("langue"));
		// The pending flag is cleared once the device details have been sent.
		assertFalse(SessionState.getInstance().pending);
		assertEquals("Léa", body("registerCustomersDetails", 0).getJSONObject("customerDetails").getString("prenom"));
		// The digest covers every UTF-8 byte of token and sorted attributes, the é's two included.
		assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest("client-42prenomLéa".getBytes(StandardCharsets.UTF_8))),
				body("registerCustomersDetails", 0).getString("timestamp"));
		// Still one customer upload, from action 8: the fetch took the server's copy and sent
		// nothing back.
		assertEquals(1, received("registerCustomersDetails").size());
		assertEquals("Léa", customer.attributes.get("prenom"));

		// Action 6 sends the end report and leaves the timer cancelled.
		start(service(6));
		runServices();
		assertEquals(3, body(START_OR_END, 1).getInt("type"));
		assertEquals("1", body(START_OR_END, 1).getString("appversion"));
		assertFalse(timerRunning());
		System.out.println("Tracking received: " + StubServer.received());
	}

	@Test
	public void refusalsStopTheTimerErrorsDoNot() throws Exception {
		launch();
		record("accueil", null, "rayon", "salon");
		// A 500 leaves the visit stored, to be sent on a later tick.
		StubServer.failNext(VISITS, 500);
		new VisionTracker.PeriodicSend().run();
		// The tick's intent is peeked before it is drained, so the same send can be replayed as
		// later ticks.
		Intent tick = shadowOf(app).peekNextStartedService();
		runServices();
		assertEquals(1, stored());
		// A 406 discards the stored visit instead of keeping it.
		StubServer.failNext(VISITS, 406);
		start(new Intent(tick));
		runServices();
		assertEquals(0, stored());
		// The timer is still running before each of the next three replayed ticks and is gone
		// after the third.
		for (int refusal = 1; refusal <= 3; refusal++) {
			assertTrue(timerRunning());
			start(new Intent(tick));
			runServices();
		}
		assertFalse(timerRunning());
		assertTrue(received(VISITS).isEmpty());
	}

	@Test
	public void pushRegistersShowsMessagesAndRetriesRegistration() throws Exception {
		launch();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("AT&T");
		// Kept so the test can check that registration leaves the sender address unchanged.
		String sender = TrackingSettings.serverAddress;
		// A registration id is reported to registerPushAdress with the carrier name and the
		// application GUID.
		c2dm("REGISTRATION", "registration_id", "APA91-reg");
		StubServer.Received registration = received("registerPushAdress").get(0);
		assertEquals("APA91-reg", registration.params.get("pushAdress"));
		assertEquals("AT&T", registration.params.get("carrier"));
		assertEquals(GUID, registration.params.get("applicationGUID"));
		// The receiver and its retries keep the sender they were given.
		assertEquals(sender, TrackingSettings.serverAddress);

		SharedPreferences prefs = app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
		// Seeds a stored id and a 40000 ms backoff before the error arrives.
		prefs.edit().putString("registration_id", "APA91-reg").putLong("backoff", 40000L).commit();
		long sent = SystemClock.elapsedRealtime();
		// SERVICE_NOT_AVAILABLE removes the stored id, doubles the backoff from 40000 to 80000 ms,
		// and schedules a retry alarm 40000 ms out, using the old value.
		c2dm("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
		assertFalse(prefs.contains("registration_id"));
		assertEquals(80000L, prefs.getLong("backoff", 0));
		ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 40 s after the error was handled, while the host's clock moved on from when it was sent.
		assertTrue(retry.getTriggerAtMs() >= sent + 40000L && retry.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 40000L);
		assertEquals("com.google.android.c2dm.intent.RETRY", shadowOf(retry.operation).getSavedIntent().getAction());

		// A message shows as notification 1, with the message as its text and the nid carried in
		// its content intent.
		c2dm("RECEIVE", "message", "Canapés à -20 %", "nid", "N7");
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Canapés à -20 %", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals("N7", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("nid"));
		// The end report carries the nid of the latest message.
		start(service(6));
		runServices();
		assertEquals("N7", body(START_OR_END, 1).getString("nid"));
		// A second message reuses notification id 1, so its content intent now carries N8.
		c2dm("RECEIVE", "message", "Lits à -10 %", "nid", "N8");
		shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("N8", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("nid"));
		System.out.println("Push received: " + StubServer.received() + "; notified: " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void failedPushAddressIsRetriedFourTimes() {
		launch();
		StubServer.failNext("registerPushAdress", 500);
		VisionTracker.sendPushAddress("APA91-reg");
		// One 500 gives two service runs, the send and one retry, and the stub records one
		// received request.
		assertEquals(2, runServices());
		assertEquals(1, received("registerPushAdress").size());

		StubServer.setStatus("registerPushAdress", 500);
		VisionTracker.sendPushAddress("APA91-reg");
		// With every answer a 500, the send and four retries make five runs.
		assertEquals(5, runServices());
	}

	@Test
	public void fetchWithAnUnreadableServerDateKeepsAndUploadsTheLocalDetails() throws Exception {
		launch();
		DeviceSession customer = DeviceSession.getInstance();
		customer.token = "client-7";
		// The server holds details whose date another client wrote in another form.
		JSONObject details = new JSONObject().put("prenom", "Zoé").put("last_update_date", "2013-05-02T10:00:00");
		// Seeds the server copy directly, with its date in a form other than the one the client
		// writes.
		BaseTracker.sendRequest("https://analytics.example/registerCustomersDetails.ashx",
				new JSONObject().put("applicationGUID", GUID).put("customerIdentifier", "client-7").put("customerDetails", details));
		customer.attributes = table("prenom", "Léa");
		customer.timestamp = new Date();
		// Action 4 fetches the server copy; since its date is not read, the local details stay and
		// are uploaded as the second request.
		start(service(4));
		runServices();
		assertEquals("Léa", customer.attributes.get("prenom"));
		assertEquals("Léa", body("registerCustomersDetails", 1).getJSONObject("customerDetails").getString("prenom"));
	}

	@Test
	public void unreachableServerReachesTheReceiverAsAnError() {
		List<Integer> results = new ArrayList<>();
		ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle data) {
				results.add(resultCode);
			}
		};
		// With the server stopped, each reporter delivers result code 100 to its receiver.
		StubServer.stop();
		try {
			new NavigationStartReporter(app, receiver).send("accueil");
			new NavigationEndReporter(app, receiver).send();
		} finally {
			// Restarted in finally so the rest of the run has a server even if a send throws.
			Host.startServer();
		}
		assertEquals(List.of(100, 100), results);
	}

	/** Visits sent at 23:59:59 go; one recorded a second later, past midnight, stays for the next send. */
	@Test
	public void sentVisitsAreDeletedInTimeOrder() throws Exception {
		EventStore store = new EventStore(app);
		store.open();
		// Dates are stored as day-first text, and page_view keeps the dd/MM prefix to tell the two
		// rows apart.
		for (String date : new String[] { "28/01/2024 10:00:00", "01/02/2024 00:00:01" }) {
			ContentValues row = new ContentValues();
			row.put("date", date);
			row.put("page_view", date.substring(0, 5));
			store.database.insert("events", null, row);
		}
		// As text, "01/02/..." sorts before "31/01/...". Keeping that row therefore shows the
		// deletion compares times, not strings.
		store.deleteEventsBefore(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("31/01/2024 23:59:59"));
		List<Visit> left = store.loadEvents();
		// Closes the helper, so each store opened by the test releases its database.
		store.dbHelper.close();
		assertEquals(1, left.size());
		assertEquals("01/02", left.get(0).viewCode);
	}

	/** Launches the app as the launcher does: Splashscreen starts the tracker, whose start report runs. */
	private void launch() {
		// setup takes the splash activity through its lifecycle, which starts the tracker; the
		// drain then sends the start report.
		Robolectric.buildActivity(Splashscreen.class).setup();
		runServices();
	}

	/** Records a page view (or an event when given) with one detail: the action 1 intent. */
	private void record(String pageView, String event, String key, String value) {
		// A null event records a plain page view. Details go as two parallel lists, one of keys
		// and one of values.
		Intent intent = service(1).putExtra(V + "pageview", pageView).putExtra(V + "event", event);
		ArrayList<String> keys = new ArrayList<>(List.of(key));
		ArrayList<String> values = new ArrayList<>(List.of(value));
		start(intent.putStringArrayListExtra(V + "manydetailskey", keys).putStringArrayListExtra(V + "manydetailsvalues", values));
		runServices();
	}

	private Intent service(int action) {
		// Each intent carries the tracker's own result receiver, read by reflection, so service
		// results reach the tracker.
		return new Intent(app, VisionService.class).putExtra(V + "action", action)
				.putExtra(V + "resultreceiver", (android.os.Parcelable) get("resultReceiver"));
	}

	private void start(Intent intent) {
		app.startService(intent);
	}

	private void c2dm(String action, String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent." + action);
		// Extras come in key, value pairs.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// Sent as an ordered broadcast; the handling then runs as started services, which the
		// drain executes.
		app.sendOrderedBroadcast(intent, null);
		runServices();
	}

	/**
	 * Hands each started service intent to its IntentService as the framework does (create, start,
	 * onHandleIntent on the service's own thread, destroy once it stops itself) and lets the results
	 * come back on the main looper, until no service is left to run; returns how many ran.
	 */
	private int runServices() {
		int count = 0;
		// Idles first so queued main-thread work can post its service starts before the loop reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
			Class<? extends IntentService> type;
			try {
				// asSubclass throws ClassCastException when the component is not an IntentService.
				type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			// startCommand with flags 0 and start id 1 hands the intent to the service.
			// IntentService handles it on its own worker thread and stops itself when done, hence
			// the wait on isStoppedBySelf.
			ServiceController<? extends IntentService> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			Host.await(() -> shadowOf(service.get()).isStoppedBySelf());
			service.destroy();
			// Idles after destroy so results posted to the main looper are delivered, and any
			// service they start is picked up on the next turn.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The count includes services started by earlier ones, such as retries.
		return count;
	}

	private int stored() {
		EventStore store = new EventStore(app);
		store.open();
		int count = store.loadEvents().size();
		store.dbHelper.close();
		return count;
	}

	private static Hashtable<String, String> table(String key, String value) {
		Hashtable<String, String> table = new Hashtable<>();
		table.put(key, value);
		return table;
	}

	private static List<StubServer.Received> received(String part) {
		List<StubServer.Received> found = new ArrayList<>();
		for (StubServer.Received r : StubServer.received()) {
			// Matches a fragment of host plus path, so a path name alone finds the request on any
			// host.
			if ((r.host + r.path).contains(part)) {
				found.add(r);
			}
		}
		return found;
	}

	private static JSONObject body(String part, int index) throws Exception {
		// index counts matching requests in the order received returns them.
		return new JSONObject(received(part).get(index).body);
	}

	/** The timer accepts no task once cancelled. */
	private static boolean timerRunning() {
		TimerTask probe = new TimerTask() {
			@Override
			public void run() {
			}
		};
		try {
			((Timer) get("timer")).schedule(probe, 60000L);
			probe.cancel();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	private static Object get(String name) {
		try {
			// Reads the field from the object getInstance returns.
			return field(name).get(VisionTracker.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = VisionTracker.class.getDeclaredField(name);
		// setAccessible lets reflection read and write the field whatever its declared access.
		field.setAccessible(true);
		return field;
	}
}
