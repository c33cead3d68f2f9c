/*
 * End-to-end tests of the screens that query the card service: scanning a QR code, searching
 * drivers by plate, and sending a PQRS from a card. Each flow is driven through Host by clicking
 * buttons by their text, and Host.reply lets the service's answer arrive before the screen is
 * checked. Failure cases point one AppConfig URL at a port with no server and expect the 500 error
 * string.
 */
package movilidad.taxibaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import movilidad.taxibaq.config.AppConfig;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.views.Conductores;
import movilidad.taxibaq.views.Home;
import movilidad.taxibaq.views.PQRS;
import movilidad.taxibaq.views.TarjetaControl;

/** The jobs that call the card service, end to end against its stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

	/**
	 * Port 1 refuses connections, so any call sent here fails to connect.
	 */
	private static final String DOWN = "http://127.0.0.1:1/ConsultaTC/";

	@BeforeClass
	public static void startCardService() throws Exception {
		Host.startCardService();
	}

	@After
	public void close() {
		Host.closeAll();
	}

	/**
	 * Reads the message of the latest alert, which is how every failure and success message below
	 * is checked.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Home with a QR scanner installed: scans, hands back this result and lets the reply arrive. */
	private static Activity scan(int result, String code) throws Exception {
		Activity home = Host.home();
		// Adding the scanner's activity with a filter for its SCAN action lets Home find a scanner
		// and start it for a result.
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
		scan.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(scanner, scan);
		Host.click(home, "Escanear código QR");
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
		// Hands the scanned code back to Home as the scanner would, in the SCAN_RESULT extra.
		shadowOf(home).receiveResult(request, result, new Intent().putExtra("SCAN_RESULT", code));
		return Host.reply();
	}

	/** The drivers screen of a plate typed on the plate screen, once the reply has arrived. */
	private static Activity plate(String placa) throws Exception {
		Host.click(Host.home(), "Buscar por placa");
		((EditText) Host.follow().findViewById(R.id.home_placa)).setText(placa);
		Host.click(Host.top(), "Buscar");
		Activity conductores = Host.follow();
		// The drivers screen shows the typed plate exactly as entered, spaces included for QQQ
		// 111.
		assertEquals(placa, text(conductores, R.id.help_3));
		return Host.reply();
	}

	@Test
	public void scanningACardShowsItAndBackReturnsHome() throws Exception {
		// The code arrives with spaces around it, yet card 100101 is shown, so the screen expects
		// the code trimmed.
		Activity card = scan(Activity.RESULT_OK, " 100101 ");
		assertTrue(card instanceof TarjetaControl);
		assertEquals("100101", text(card, R.id.tarjeta_numero));
		assertEquals("ABC123", text(card, R.id.tarjeta_placa));
		assertEquals("2026-02-01", text(card, R.id.tarjeta_inicio));
		assertEquals("2027-01-31", text(card, R.id.tarjeta_fin));
		assertEquals("Carlos Pérez Gómez", text(card, R.id.tarjeta_conductor));
		assertEquals("Cootransbaq", text(card, R.id.tarjeta_afiliadora));
		assertEquals("Tarjeta de control vigente", text(card, R.id.estado));
		// The card's image is decoded into a bitmap 16 pixels wide.
		assertEquals(16, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.pic)).getDrawable()).getBitmap().getWidth());

		Host.click(card, "Atrás");
		assertTrue(Host.follow() instanceof Home);
	}

	@Test
	public void anExpiredCardShowsInRed() throws Exception {
		// This card number's answer is expired, which turns the status, the status dot and the
		// driver's name red.
		Activity card = scan(Activity.RESULT_OK, "200201");
		assertEquals("Tarjeta de control vencida", text(card, R.id.estado));
		assertEquals(R.drawable.bg_round_red_text, shadowOf(card.findViewById(R.id.estado).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ic_circle_red, shadowOf(card.findViewById(R.id.driver_status).getBackground()).getCreatedFromResId());
		assertEquals(card.getResources().getColor(R.color.red), ((TextView) card.findViewById(R.id.tarjeta_conductor)).getCurrentTextColor());
	}

	@Test
	public void aScanWithoutACardEndsInAnAlertOrNothing() throws Exception {
		// A blank code gives an information alert and stays on Home.
		assertTrue(scan(Activity.RESULT_OK, "  ") instanceof Home);
		assertEquals("No se encontró ningún código", message());
		assertEquals("Información", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Host.closeAll();

		// An unknown code also stays on Home, with a not-found message.
		assertTrue(scan(Activity.RESULT_OK, "999999") instanceof Home);
		assertEquals("No se encontró tarjeta de control valida para el código escaneado.", message());
		Host.closeAll();

		// A cancelled scan shows no alert: the latest dialog is the same one as before the scan.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(scan(Activity.RESULT_CANCELED, null) instanceof Home);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		Host.closeAll();

		// AppConfig.QUERY_TC_URL is static, so the card query now goes to the closed port and the
		// app shows its 500 error string.
		AppConfig.QUERY_TC_URL = DOWN + "consulta/tc?numero=";
		assertTrue(scan(Activity.RESULT_OK, "100101") instanceof Home);
		assertEquals(Host.top().getString(R.string.request_server_error_500), message());
	}

	@Test
	public void aPlateListsItsAuthorisedDriversAndARowOpensItsCard() throws Exception {
		Activity conductores = plate("ABC123");
		ListView list = conductores.findViewById(R.id.ingreso_lista_de_paquetes);
		// Two drivers come back for this plate; the second row holds number 100102.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("100102", ((TextView) row.findViewById(R.id.numero)).getText().toString());
		assertEquals("María Rodríguez Díaz", ((TextView) row.findViewById(R.id.nombre)).getText().toString());

		// Tapping a row shows a progress dialog while that driver's card is fetched, and back from
		// the card returns to the drivers list.
		row.performClick();
		assertEquals("Buscando datos...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		Activity card = Host.reply();
		assertTrue(card instanceof TarjetaControl);
		assertEquals("María Rodríguez Díaz", text(card, R.id.tarjeta_conductor));

		Host.click(card, "Atrás");
		assertTrue(Host.follow() instanceof Conductores);
	}

	@Test
	public void aPlateSearchEndsInAMessageWhenNoDriverCanBeShown() throws Exception {
		Host.click(Host.home(), "Buscar por placa");
		Activity placa = Host.follow();
		// An empty plate and a five-character plate are both rejected on the plate screen, each
		// with its own message.
		Host.click(placa, "Buscar");
		assertEquals("Debe ingresar la placa.", message());
		((EditText) placa.findViewById(R.id.home_placa)).setText("ABC12");
		Host.click(placa, "Buscar");
		assertEquals("Debe ingresar la placa correctamente.", message());
		Host.closeAll();

		// An unregistered plate and a plate with no authorised drivers both reach the drivers
		// screen, which shows its empty view with a message.
		Activity conductores = plate("QQQ 111");
		assertEquals(View.VISIBLE, conductores.findViewById(R.id.empty).getVisibility());
		assertTrue(text(conductores, R.id.empty).contains("no se encuentra registrada"));
		Host.closeAll();

		conductores = plate("XYZ789");
		assertEquals(View.VISIBLE, conductores.findViewById(R.id.empty).getVisibility());
		assertEquals("No existen condutores autorizados para prestar el servicio.", text(conductores, R.id.empty));
		Host.closeAll();

		// The plate query is sent to the closed port, so the search ends in the 500 message.
		AppConfig.QUERY_PLATE_NEW_URL = DOWN + "consulta/placa2?placa=";
		plate("ABC123");
		assertEquals(Host.top().getString(R.string.request_server_error_500), message());
	}

	/** The PQRS screen in this mode, from the card screen of a scanned card. */
	private static Activity pqrs(String mode) throws Exception {
		// mode is the text of the button pressed on the card screen, Elogio or Queja, and the PQRS
		// screen shows it.
		Host.click(scan(Activity.RESULT_OK, "100101"), mode);
		return Host.follow();
	}

	private static void send(Activity pqrs, String correo, String observacion) {
		((EditText) pqrs.findViewById(R.id.correo_electronico)).setText(correo);
		((EditText) pqrs.findViewById(R.id.observacion)).setText(observacion);
		Host.click(pqrs, "Enviar");
	}

	@Test
	public void praiseIsSentAndRecordedAndBackReturnsToTheCard() throws Exception {
		Activity pqrs = pqrs("Elogio");
		assertTrue(pqrs instanceof PQRS);
		assertNotNull(Host.find(pqrs.getWindow().getDecorView(), "Elogio"));
		send(pqrs, "usuario@correo.co", "Muy amable y prudente, señor conductor.");
		// A progress dialog covers the save, and after the reply the success message names the
		// praise.
		assertEquals("Guardando PQRS...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		Host.reply();
		assertEquals("Su elogio ha sido guardada correctamente.", message());

		Host.click(pqrs, "Atrás");
		assertTrue(Host.follow() instanceof TarjetaControl);
	}

	@Test
	public void aComplaintIsCheckedBeforeItIsSentAndItsFailuresShown() throws Exception {
		Activity pqrs = pqrs("Queja");
		assertNotNull(Host.find(pqrs.getWindow().getDecorView(), "Queja"));
		// A blank email is checked first, then a blank observation; text of only spaces counts as
		// blank for both.
		send(pqrs, " ", "El taxímetro no funcionaba.");
		assertEquals("Debe ingresar su correo para continuar.", message());
		send(pqrs, "usuario@correo.co", "  ");
		assertEquals("Debe escribir su observación para continuar.", message());

		// Setting the card to 999999 makes the service refuse the complaint, which shows the send
		// error.
		RuntController.getInstance().setTarjeta("999999");
		send(pqrs, "usuario@correo.co", "El taxímetro no funcionaba.");
		Host.reply();
		assertEquals("Error al enviar su queja", message());

		// With the PQRS URL on the closed port, the send ends in the 500 message.
		AppConfig.PQRS_URL = DOWN + "observacion/tc";
		send(pqrs, "usuario@correo.co", "El taxímetro no funcionaba.");
		Host.reply();
		assertEquals(pqrs.getString(R.string.request_server_error_500), message());
	}
}
