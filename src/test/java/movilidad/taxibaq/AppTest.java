/*
 * Robolectric tests of the app's screens driven through Host: the splash timing, opening screens
 * by button text, back and exit handling, the offer to install a QR scanner, and filtering of
 * drivers already loaded in RuntController. Alerts are read as the latest dialog Robolectric
 * recorded, and button actions take effect only after the main looper is idled.
 */
package movilidad.taxibaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import fenvelia.devapi.config.MainContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import movilidad.taxibaq.config.AppConfig;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.models.Conductor;
import movilidad.taxibaq.views.Home;
import movilidad.taxibaq.views.HomePlaca;
import movilidad.taxibaq.views.Runt;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@After
	public void close() {
		Host.closeAll();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the alert on top; its action runs on the main looper. */
	static void press(int button) {
		alert().getButton(button).performClick();
		// Without this idle, checks made right after a press would run before the click's action.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheSplashForThreeSecondsThenHome() {
		assertNotNull(MainContext.getInstance());
		// The query URL is built from the taxibaq.api system property, so these tests depend on
		// that property being set.
		assertEquals(System.getProperty("taxibaq.api") + "consulta/tc?numero=", AppConfig.QUERY_TC_URL);
		Activity splash = Host.launch();
		assertTrue(splash instanceof Runt);
		// At two seconds the splash is still on top; at three the next screen is Home and the
		// splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Host.follow() instanceof Runt);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(Host.follow() instanceof Home);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashClosesItAndHomeNeverOpens() {
		Activity splash = Host.launch();
		// Back is sent as a full press; even after the whole three seconds no other screen has
		// been started.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(Host.follow());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void scanWithoutAScannerOffersToInstallOne() {
		Activity home = Host.home();
		Host.click(home, "Escanear código QR");
		AlertDialog offer = alert();
		assertEquals("¿Instalar Barcode Scanner?", shadowOf(offer).getTitle());

		// No only closes it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(offer.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Si, with no market app: a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Host.click(home, "Escanear código QR");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Android market no esta instalado, no puedo instalar Barcode Scanner", ShadowToast.getTextOfLatestToast());

		// Si, with a market app: its page of the scanner.
		ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Market");
		IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
		details.addCategory(Intent.CATEGORY_DEFAULT);
		details.addDataScheme("market");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(market);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(market, details);
		Host.click(home, "Escanear código QR");
		press(AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=com.google.zxing.client.android"), view.getData());
	}

	@Test
	public void backGoesToTheScreenNamedInOnCreate() throws Exception {
		Activity home = Host.home();
		Host.click(home, "Buscar por placa");
		Activity placa = Host.follow();
		assertTrue(placa instanceof HomePlaca);
		Host.click(placa, "Atrás");
		assertTrue(Host.follow() instanceof Home);

		// The drivers screen, by the hardware back.
		Host.click(Host.top(), "Buscar por placa");
		((EditText) Host.follow().findViewById(R.id.home_placa)).setText("QQQ111");
		// The plate search leads to the drivers screen, and Host.reply lets its answer arrive
		// before back is pressed.
		Host.click(Host.top(), "Buscar");
		Activity conductores = Host.follow();
		Host.reply();
		// Only the key-down event is sent, and it is enough to finish the drivers screen and
		// return to Home.
		conductores.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(conductores.isFinishing());
		assertTrue(Host.follow() instanceof Home);
	}

	@Test
	public void homeBackAndLogoutAskBeforeClosingTheApp() {
		Activity home = Host.home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back on Home does not finish it; it asks first, and No leaves it open.
		assertFalse(home.isFinishing());
		AlertDialog exit = alert();
		assertEquals("¿Desea salir de la aplicación?", shadowOf(exit).getMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		Host.click(home, "Salir");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		// Salir with the positive button finishes Home and starts no other screen.
		assertNull(Host.follow());
	}

	@Test
	public void searchOnBaseFiltersTheLoadedDriversByNumberNameOrPlate() {
		Conductor carlos = new Conductor("100101", "Carlos Pérez", "ABC123", "Empresa transportadora");
		Conductor maria = new Conductor("200202", "María Díaz", "XYZ789", "Empresa transportadora");
		// Two drivers are loaded straight into the controller, so the search filters only these
		// two.
		RuntController.getInstance().setConductores(new LinkedList<Conductor>(Arrays.asList(carlos, maria)));
		// The expected lists show matching over card number, name and plate: ^1001 anchors at the
		// start of a field, Mar[ií]a matches a name, XYZ a plate, \d{6} both card numbers, and QQQ
		// nothing.
		assertEquals(Arrays.asList(carlos), RuntController.getInstance().searchOnBase("^1001"));
		assertEquals(Arrays.asList(maria), RuntController.getInstance().searchOnBase("Mar[ií]a"));
		assertEquals(Arrays.asList(maria), RuntController.getInstance().searchOnBase("XYZ"));
		assertEquals(Arrays.asList(carlos, maria), RuntController.getInstance().searchOnBase("\\d{6}"));
		assertTrue(RuntController.getInstance().searchOnBase("QQQ").isEmpty());
	}
}
