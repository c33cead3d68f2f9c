/*
 * Asks for confirmation before an activity closes, with the dialog's title, message and both
 * button labels taken from the app's string resources.
 */
package movilidad.taxibaq.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import movilidad.taxibaq.R;

public class Exit {

	/**
	 * Pregunta si desea salir; aceptar cierra la actividad, cancelar solo cierra el dialogo.
	 */
	public static void buildAlertExit(final Activity activity) {
		// The activity is final so the anonymous listener below can capture it and finish it when
		// the positive button is clicked.
		new AlertDialog.Builder(activity)
			.setTitle(R.string.dialog_exit_title)
			.setMessage(R.string.dialog_exit_content)
			.setPositiveButton(R.string.dialog_exit_btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			})
			.setNegativeButton(R.string.dialog_exit_btn_cancel, null)
			.show();
	}
}
