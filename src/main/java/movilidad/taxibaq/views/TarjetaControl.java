package movilidad.taxibaq.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppGlobal;
import movilidad.taxibaq.controllers.RuntController;

public class TarjetaControl extends MainView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The back target is whatever the launching screen stored with setBack; Home stores
		// "home".
		super.onCreate(savedInstanceState, R.layout.activity_tarjeta_control, RuntController.getInstance().getBack());
        init();
	}
	
	private void init() {
				
		// OBTENER LA INFORMACION DE LA TARJETA
		movilidad.taxibaq.models.TarjetaControl tc = RuntController.getInstance().getTarjetaControl();
		
		// ASIGNAR LAS VISTAS
		setValue(R.id.tarjeta_numero, tc.getNumero());
		setValue(R.id.tarjeta_placa, tc.getPlaca());
		setValue(R.id.tarjeta_inicio, tc.getInicio());
		setValue(R.id.tarjeta_fin, tc.getFin());
		setValue(R.id.tarjeta_conductor, tc.getConductor());
		setValue(R.id.tarjeta_afiliadora, tc.getAfiliadora());
		
		// Evaluar si la tarjeta esta activa o inactiva
		if (!tc.getEstado().equals("Activa")){
			
			// CAMBIAMOS EL ESTADO A INACTIVO.
			findViewById(R.id.driver_status).setBackgroundResource(R.drawable.ic_circle_red);
			TextView estado = (TextView)findViewById(R.id.estado);
			estado.setBackgroundResource(R.drawable.bg_round_red_text);
			estado.setText("Tarjeta de control vencida");
			((TextView) findViewById(R.id.tarjeta_conductor)).setTextColor(getResources().getColor(R.color.red));
		}
		
		// PINTAR LA IMAGEN
		try {
			setImageFromBase64(tc.getImagen());
		} catch(Exception e){
			e.printStackTrace();
		}
				
	}
	
	/**
	 * Asignar la imagen a la tarjeta de control
	 * @param base64
	 */
	private void setImageFromBase64(String base64){
		// ASIGNAR LA IMAGEN
		ImageView imagen = (ImageView)findViewById(R.id.pic);
		byte[] decodeString = Base64.decode(base64, Base64.DEFAULT);
		Bitmap btm         = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
		imagen.setImageBitmap(btm);
	}
	
	/**
	 * Asignar el valor a la vista
	 * @param resID
	 * @param value
	 */
	private void setValue(int resID, String value){
		TextView elem     = (TextView) findViewById(resID);
		elem.setText(value);
	}
	
	/**
	 * Iniciar PQRS
	 * @param view
	 */
	public void elogio(View view){
		// PQRS reads this flag in onCreate to pick its layout, so it is set before opening.
		RuntController.getInstance().setElogio(true);
		AppGlobal.getInstance().dispatcher.open(this, "pqrs", true);
	}
	
	/**
	 * Iniciar PQRS
	 * @param view
	 */
	public void queja(View view){
		// This sets the complaint mode before opening PQRS, which reads the flag in onCreate.
		RuntController.getInstance().setElogio(false);
		AppGlobal.getInstance().dispatcher.open(this, "pqrs", true);
	}
}
