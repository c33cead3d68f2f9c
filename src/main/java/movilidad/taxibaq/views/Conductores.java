/*
 * Lists the drivers for the plate held by the shared RuntController. The adapter wraps the
 * controller's own driver list, the activity registers for driver and control-card notifications,
 * and then it starts the driver query. When notifyConductores arrives, that shared list is
 * refilled in place, the adapter is refreshed, and either the empty message or the table header is
 * shown. A control-card notification opens "tarjeta_control". Both listeners are removed in
 * onDestroy, and Back leads to "home".
 */
package movilidad.taxibaq.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppGlobal;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.events.ConductoresListener;
import movilidad.taxibaq.events.TarjetaControlListener;
import movilidad.taxibaq.models.Conductor;
import movilidad.taxibaq.views.adapters.ItemConductor;

/**
 * Activity para mostrar el listado de conductores
 */
public class Conductores extends MainView implements ConductoresListener, TarjetaControlListener {

	private ListView list;
	private ItemConductor adapter;
	private TextView empty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_conductores_habilitados, "home");
		init();
	}
	
	private void init() {
		
		// The adapter holds the controller's list object itself, so notifyConductores must refill
		// this same list rather than replace it for new rows to appear.
		adapter = new ItemConductor(this, RuntController.getInstance().getConductores());
		
		// LISTA DE TAXISTAS
		list = (ListView) findViewById(R.id.ingreso_lista_de_paquetes);
		list.setAdapter(adapter);				

		((TextView) findViewById(R.id.help_3)).setText(RuntController.getInstance().getPlaca());
		empty = (TextView)findViewById(R.id.empty);
		
		// ESCUCHA LOS CONDUCTORES QUE RETORNA LA API
		RuntController.getInstance().getConductoresHandler().addListener(this);
		// Both listeners are added before the query starts. A result delivered before registration
		// would reach no listener on this screen.
		RuntController.getInstance().getTcHandler().addListener(this);
		
		RuntController.getInstance().queryConductores(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removal mirrors init, so the controller's handlers stop calling back into a destroyed
		// activity.
		RuntController.getInstance().getConductoresHandler().removeListener(this);
		RuntController.getInstance().getTcHandler().removeListener(this);
		super.onDestroy();
	}
	
	/**
	 * Notifica los conductores que retornó la api 
	 * 
	 */
	@Override
	public void notifyConductores(List<Conductor> conductores, boolean ok) {
				
		RuntController.getInstance().getConductores().clear();
		RuntController.getInstance().getConductores().addAll(conductores);
		adapter.notifyDataSetChanged();
		
		// The message is chosen from ok but only becomes visible when the list is empty. ok false
		// means the plate was not found; ok true with no rows means no authorized drivers.
		if (!ok){
                        empty.setText("La placa ingresada no se encuentra registrada en la base de datos de taxis matriculados en Barranquilla.");
		}else {
			empty.setText("No existen condutores autorizados para prestar el servicio.");
		}
		
		// INVISIBLE hides the header but keeps its space. The non-empty branch never hides the
		// empty view, so it keeps whatever visibility the layout gave it.
		if (conductores.isEmpty()){
			// MOSTRAR MENSAJE
			empty.setVisibility(View.VISIBLE);
			findViewById(R.id.header_table).setVisibility(View.INVISIBLE);
		}else {
			findViewById(R.id.ingreso_lista_de_paquetes).setVisibility(View.VISIBLE);
			findViewById(R.id.header_table).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * LLAMADO AL ACTIVITY DE TARJETA CONTROL
	 */
	@Override
	public void notifyTarjetaControl() {
		// LLAMAR AL ACTIVITY PARA MOSTRAR LA TARJETA DE CONTROL
		AppGlobal.getInstance().dispatcher.open(this, "tarjeta_control", true);
	}
}
