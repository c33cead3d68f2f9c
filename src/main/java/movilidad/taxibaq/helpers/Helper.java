/*
 * Static shortcuts that find a view by id in an activity, cast it, and read or set its value. If
 * the id belongs to another kind of view, the cast throws ClassCastException.
 */
package movilidad.taxibaq.helpers;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

public class Helper {

	public static void setValueEditText(Activity activity, int resid, String value) {
		EditText edtTxt = (EditText) activity.findViewById(resid);
		edtTxt.setText(value);
	}
	
	public static String getValueEditText(Activity activity, int resid) {
		EditText edtTxt = (EditText) activity.findViewById(resid);
		return edtTxt.getText().toString();
	}
	
	public static int getValueSpinner(Activity activity, int resid) {
		Spinner spinner = (Spinner) activity.findViewById(resid);
		// The selected item's long id is narrowed to an int.
		return (int) spinner.getSelectedItemId();
	}
}
