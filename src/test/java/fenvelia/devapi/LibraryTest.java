/*
 * Robolectric tests for the library's helpers: header storage in the main context, listener
 * fan-out in the default handlers, SQL built from a class's public fields, permission checks,
 * saving a bitmap to external storage and the error alert. The two classes at the end exist only
 * as input for the table SQL test.
 */
package fenvelia.devapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenvelia.devapi.config.MainContext;
import fenvelia.devapi.handlers.DefaultHandler;
import fenvelia.devapi.handlers.DefaultListHandler;
import fenvelia.devapi.helpers.DataBaseHelper;
import fenvelia.devapi.helpers.Methods;
import fenvelia.devapi.listeners.DefaultListListener;
import fenvelia.devapi.listeners.DefaultListener;
import fenvelia.devapi.util.CheckPermissionsUtils;
import fenvelia.devapi.util.ImageUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void clientHeadersAreStoredInThePreferences() {
		MainContext first = MainContext.getInstance();
		first.setHeaders("agente@taxibaq.co", "t0k3n");
		assertEquals("agente@taxibaq.co", first.getxClientEmail());
		assertEquals("t0k3n", first.getxClientToken());

		// Resetting the singleton and building a new one from the same context checks that the
		// headers outlive the instance that stored them.
		MainContext.setInstance(null);
		MainContext fresh = MainContext.getInstance(first.getContext());
		assertEquals("agente@taxibaq.co", fresh.getxClientEmail());
		assertEquals("t0k3n", fresh.getxClientToken());

		fresh.deleteHeaders();
		assertNull(fresh.getxClientEmail());
		assertNull(fresh.getxClientToken());
	}

	/** Records each event it gets, with its own name. */
	static class Recorder implements DefaultListener<String>, DefaultListListener<String> {
		final String name;
		final List<String> events;

		Recorder(String name, List<String> events) {
			this.name = name;
			this.events = events;
		}

		/**
		 * Success is written as name:data and errors as name!message, so the expected list shows
		 * both who got an event and which kind.
		 */
		public void onSuccess(String data) {
			events.add(name + ":" + data);
		}

		public void onList(List<String> list) {
			events.add(name + ":" + list);
		}

		public void onError(String message) {
			events.add(name + "!" + message);
		}
	}

	@Test
	public void eventsReachEveryRegisteredListenerInOrder() {
		List<String> events = new ArrayList<>();
		Recorder a = new Recorder("a", events), b = new Recorder("b", events), c = new Recorder("c", events);
		DefaultHandler<String> handler = new DefaultHandler<>();
		DefaultListHandler<String> listHandler = new DefaultListHandler<>();
		for (Recorder r : Arrays.asList(a, b, c)) {
			handler.addListener(r);
			listHandler.addListener(r);
		}
		// After these removals the plain handler holds a and c, and the list handler holds b and
		// c, in the order they were added.
		handler.removeListener(b);
		listHandler.removeListener(a);

		handler.onSuccess("x");
		handler.onError("e");
		listHandler.onSuccess(Arrays.asList("y", "z"));
		listHandler.onError("f");
		// Each handler calls its listeners in registration order, and a listener removed from one
		// handler still gets events from the other.
		assertEquals(Arrays.asList("a:x", "c:x", "a!e", "c!e", "b:[y, z]", "c:[y, z]", "b!f", "c!f"), events);

		// A listener that leaves inside its own callback: the one after it still gets the event.
		events.clear();
		Recorder leaving = new Recorder("d", events) {
			public void onSuccess(String data) {
				super.onSuccess(data);
				handler.removeListener(this);
			}

			public void onList(List<String> list) {
				super.onList(list);
				listHandler.removeListener(this);
			}
		};
		// Now both handlers hold c, then the leaving recorder d, then a, so a comes right after
		// the listener that leaves.
		handler.removeListener(a);
		listHandler.removeListener(b);
		handler.addListener(leaving);
		listHandler.addListener(leaving);
		handler.addListener(a);
		listHandler.addListener(a);
		handler.onSuccess("x");
		listHandler.onSuccess(Arrays.asList("y"));
		handler.onSuccess("z");
		// Trace: x reaches c, d and a although d leaves while it is being called; the list event
		// does the same; z reaches only c and a.
		assertEquals(Arrays.asList("c:x", "d:x", "a:x", "c:[y]", "d:[y]", "a:[y]", "c:z", "a:z"), events);
	}

	@Test
	public void createTableSqlComesFromThePublicFields() {
		// The expected text shows the mapping: long id becomes the autoincrement key, String is
		// TEXT, boolean is INTEGER, double and float are REAL, the Engine field gives idEngine and
		// power, and the list field gives no column.
		assertEquals("CREATE TABLE Car(\n"
				+ "\tid INTEGER PRIMARY KEY AUTOINCREMENT, \n"
				+ "\tplate TEXT, \n"
				+ "\tidEngine INTEGER, \n"
				+ "\tpower REAL, \n"
				+ "\tactive INTEGER, \n"
				+ "\tprice REAL\n"
				+ ")", DataBaseHelper.generateCreateTableSQL(Car.class));
	}

	@Test
	public void aPermissionCountsOnlyOnceGranted() {
		// Under Robolectric no permission counts as granted until the shadow application grants
		// it, so the same check flips from false to true.
		assertFalse(CheckPermissionsUtils.is(Manifest.permission.CAMERA));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(CheckPermissionsUtils.is(Manifest.permission.CAMERA));
	}

	@Test
	public void anImageIsSavedAsPngUnderExternalStorage() {
		// A 4 by 3 red bitmap; reading the saved file back checks its width and a pixel, so a
		// blank or unreadable file would fail.
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		String path = ImageUitls.saveOnDisk(red, "taxibaq", "fotos");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "taxibaq/fotos").getPath(), new File(path).getParent());
		assertTrue(path.endsWith(".png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(4, saved.getWidth());
		assertEquals(Color.RED, saved.getPixel(1, 1));
	}

	@Test
	public void showAlertShowsTheLibrarysErrorAlert() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Methods.show_alert(activity, "Sin conexión");
		// The title comes from the library's own error string, since this overload passes no
		// title.
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Sin conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

class Engine {
	public int id;
	public double power;
}

class Car {
	public long id;
	public String plate;
	public Engine engine;
	public boolean active;
	public List<Engine> spares;
	public float price;
}
