/*
 * Form for sending a complaint ("queja") or a compliment ("elogio") after viewing a control card.
 * The controller's elogio flag, set by the previous screen, picks the layout, is passed to
 * sendPQRS, and picks the word used in the result alerts. The activity listens on the controller's
 * PQRS handler from init until onDestroy and gets either onSuccess with a boolean or onError. Back
 * leads to "tarjeta_control".
 */
package movilidad.taxibaq.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import fenvelia.devapi.helpers.Methods;
import fenvelia.devapi.listeners.DefaultListener;

import movilidad.taxibaq.R;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.helpers.CommonGlobals;

public class PQRS extends MainView implements DefaultListener<Boolean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout differs between the two cases; the back target is the same.
		if (!RuntController.getInstance().isElogio())
			super.onCreate(savedInstanceState, R.layout.activity_pqrs, "tarjeta_control");
		else
			super.onCreate(savedInstanceState, R.layout.activity_pqrs_elogio, "tarjeta_control");
        init();
	}
	
	private void init() {
		RuntController.getInstance().getHandlerPQRS().addListener(this);
	}
	
	@Override
	protected void onDestroy() {
		
		RuntController.getInstance().getHandlerPQRS().removeListener(this);
		super.onDestroy();
	}
	
	/**
	 * Enviar la pqrs
	 * @param view
	 */
	public void sendPQRS(View view) {
		
		String correo      = ((EditText) findViewById(R.id.correo_electronico)).getText().toString();
		String observacion = ((EditText) findViewById(R.id.observacion)).getText().toString();
		
		// Each field is checked after trimming, email first. For example, "  " is rejected. The
		// email's format is not checked, and the untrimmed values are sent.
		if (correo.trim().length() == 0) {			
			Methods.show_alert(this, "Debe ingresar su correo para continuar.");
		} else if (observacion.trim().length() == 0) {
			Methods.show_alert(this, "Debe escribir su observación para continuar.");
		} else {			
			RuntController.getInstance().sendPQRS(this, correo, observacion, RuntController.getInstance().isElogio());
		}
	}

	/**
	 * Respuesta de exito al enviar el POST de la PQR
	 */
	@Override
	public void onSuccess(Boolean data) {
		String texto = RuntController.getInstance().isElogio() ? "elogio" : "queja";
		// A false result gives the same error alert as onError. onError ignores its message
		// argument.
		if (data)
			CommonGlobals.show_alert_infor(this, "Su " + texto + " ha sido guardada correctamente."); 
		else {		
			CommonGlobals.show_alert(this, "Error al enviar su " + texto);			
		}		
	}

	/**
	 * Respuesta de error al enviar el POST de la PQR
	 */
	@Override
	public void onError(String message) {
		CommonGlobals.show_alert(this, "Error al enviar su " + (RuntController.getInstance().isElogio() ? "elogio" : "queja"));			
	}
}
