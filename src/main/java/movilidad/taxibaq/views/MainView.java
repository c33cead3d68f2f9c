/*
 * Base activity for the app's screens. Subclasses call the three-argument onCreate with their
 * layout and a back-target name. Both the on-screen back handler and the hardware Back key then go
 * to that target through the dispatcher, or to the exit dialog when the target is null.
 */
package movilidad.taxibaq.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import movilidad.taxibaq.config.AppGlobal;
import movilidad.taxibaq.helpers.Exit;

public class MainView extends Activity {
	
	private int layout;
	private String back;
	
	protected void onCreate(Bundle savedInstanceState, int layout, String back) {
		this.layout = layout;
		this.back   = back;
		// requestWindowFeature runs before setContentView in onCreateActivity, as Android requires
		// window features to be requested before content is set.
		onCreateActivity(savedInstanceState);
	}
	
	protected void onCreateActivity(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(layout);
	}
	
	/**
	 * Volver atras
	 * @param view
	 */
	public void back(View view) {				
		if (back == null){
			Exit.buildAlertExit(this);
		} else {
			AppGlobal.getInstance().dispatcher.open(this, back, true);
		}
	}
	
	/**
	 * El keypress del backbutton
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default Back handling, which would finish
			// the activity, does not run.
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
