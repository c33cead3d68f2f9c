/*
 * Plate search screen: it reads the typed plate, checks its length, stores it in RuntController
 * and opens "conductores", which reads that plate back. Back leads to "home".
 */
package movilidad.taxibaq.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppGlobal;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.helpers.CommonGlobals;

public class HomePlaca extends MainView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_home_placa, "home");
        init();
	}
	
	private void init() {
	}
	
	/**
	 * Realizar busqueda por Placa 
	 * @param view
	 */
	public void buscarPlaca(View view) {
		String placa = ((EditText)findViewById(R.id.home_placa)).getText().toString();
		
		// Only the length is checked, with no trimming. An empty field gets one alert; "ABC12" (5
		// characters) gets the other; "ABC123" (6) is accepted.
		if(placa.length() == 0){
			CommonGlobals.show_alert(this, "Debe ingresar la placa.");
		} else if(placa.length() < 6){
			CommonGlobals.show_alert(this, "Debe ingresar la placa correctamente.");
		} else {
			
			RuntController.getInstance().setPlaca(placa);
			
			// ABRIR LA NUEVA VISTA 
			AppGlobal.getInstance().dispatcher.open(this, "conductores", true);
		}
		
	}	
 }
