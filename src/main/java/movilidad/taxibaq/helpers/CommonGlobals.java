/*
 * Keeps at most one progress dialog on screen through a shared static field, and shows error or
 * information alerts through the library's alert helper.
 */
package movilidad.taxibaq.helpers;

import android.app.ProgressDialog;
import android.content.Context;

import fenvelia.devapi.helpers.Methods;

import movilidad.taxibaq.R;

public class CommonGlobals {

	private static ProgressDialog progress;

	/**
	 * Muestra un solo dialogo de progreso con el texto
	 */
	public static void showProgess(Context context, String message) {
		// Dismissing first stops a second call from leaving the earlier dialog open with no
		// reference left to close it.
		hideProgess();
		progress = ProgressDialog.show(context, null, message, true, false);
	}

	public static void hideProgess() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	public static void show_alert(Context context, String message) {
		Methods.show_alert(context, message);
	}

	public static void show_alert_infor(Context context, String message) {
		Methods.show_alert(context, R.string.information_title, message);
	}
}
