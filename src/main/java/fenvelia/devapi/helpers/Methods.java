package fenvelia.devapi.helpers;

import android.app.AlertDialog;
import android.content.Context;

import java.nio.charset.StandardCharsets;

import fenvelia.devapi.R;

public class Methods {

	/**
	 * Reads again as UTF-8 a text that was decoded as ISO-8859-1.
	 */
	public static String convertToUTF8FromISO(String text) {
		return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/**
	 * Alerta de error con el texto
	 */
	public static void show_alert(Context context, String message) {
		show_alert(context, R.string.error_title, message);
	}

	/**
	 * Alerta con el titulo dado y un boton para cerrarla
	 */
	public static void show_alert(Context context, int title, String message) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.error_acept, null)
			.show();
	}
}
