package movilidad.taxibaq.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppGlobal;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.events.TarjetaControlListener;
import movilidad.taxibaq.helpers.CommonGlobals;
import movilidad.taxibaq.helpers.Exit;

public class Home extends MainView implements TarjetaControlListener {
	
	/**
	 * Request code for the scan. onActivityResult ignores results that carry any other code.
	 */
	public static final int REQUEST_CODE = 0xc0de; 
	private static final String BS_PACKAGE = "com.google.zxing.client.android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_home, null);
        init();
	}
	
	private void init() {
		// Registered for the card reply that queryTarjetaControl triggers after a scan, and
		// removed again in onDestroy.
		RuntController.getInstance().getTcHandler().addListener(this);		
	}
	
	@Override
	protected void onDestroy() {
		RuntController.getInstance().getTcHandler().removeListener(this);
		super.onDestroy();
	}
	
	/**
	 * Iniciar Scan con lector de código QR (ofrece instalar el lector si no existe)
	 * @param view
	 */
	public void escanearTicket(View view) {
		
		// CREAR UN ITENT PARA ESCANEAR EL CODIGO QR
		Intent intentScan = new Intent(BS_PACKAGE + ".SCAN");
		intentScan.putExtra("PROMPT_MESSAGE", "Enfoque el QR");
		// The result is null when no installed scanner app handles the SCAN action, and then
		// installation is offered instead.
		String targetAppPackage = findTargetAppPackage(intentScan);
		
		// GUARDAR LA VISTA DE DONDE VIENE PARA CUANDO FINALICE DEVOLVERSE A ESA VISTA.
		RuntController.getInstance().setBack("home");
		
		if (targetAppPackage == null){
			showDownloadDialog();
		} else {			
			startActivityForResult(intentScan, REQUEST_CODE);
		}
	}
		  
	/**
	 * Encuentra el paquete que realizara el escaneo QR
	 * @param intent
	 * @return package
	 */
	private String findTargetAppPackage(Intent intent) {
	    PackageManager pm = getPackageManager();
	    // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which an implicit
	    // startActivity requires.
	    List<ResolveInfo> availableApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    if (availableApps != null) {
	      for (ResolveInfo availableApp : availableApps) {
	        String packageName = availableApp.activityInfo.packageName;
	        // An app is accepted only if its package name is contained in BS_PACKAGE.
	        if (BS_PACKAGE.contains(packageName)) {
	          return packageName;
	        }
	      }
	    }
	    return null;
	}

	/**
	 * Si no existe el paquete es necesario descargar e instalar primero el paquete
	 * @return
	 */
	private AlertDialog showDownloadDialog() {
		
	    AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
	    downloadDialog.setTitle("¿Instalar Barcode Scanner?");
	    downloadDialog.setMessage("Esta aplicación necesita Barcode Scanner. ¿Quiere instalarla?");
	    downloadDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {	    	
	    	public void onClick(DialogInterface dialogInterface, int i) {
	    		// The market URI opens the store listing for the scanner. When no app can handle
	    		// it, ActivityNotFoundException is caught and shown as a toast.
	    		Uri uri = Uri.parse("market://details?id=" + BS_PACKAGE);
	    		Intent intent = new Intent("android.intent.action.VIEW", uri);
	    		try {
	    			startActivity(intent);
	    		} catch (ActivityNotFoundException e) { // if no Market app
	    			Toast.makeText(Home.this, "Android market no esta instalado, no puedo instalar Barcode Scanner", Toast.LENGTH_LONG).show();
	    		}
	    	}
	    });
	    // "No" only dismisses the dialog, and no scan is started.
	    downloadDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialogInterface, int i) {
	    	}
	    });
	    return downloadDialog.show();
  	}
	
	/**
	 * Escucha el Activity del scan para obtener el text encontrado por el lector si es que existe.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
	    if (requestCode == REQUEST_CODE) {
	    	
	    	// A cancelled scan does nothing. Only RESULT_OK with non-blank text triggers the card
	    	// query.
	    	if (resultCode == RESULT_OK) {
		    	  
	    		String lectorInformation = intent.getStringExtra("SCAN_RESULT").trim();
		    	
		    	if (lectorInformation.trim().length() > 0){
		    	
		    		// SOLICITARLE AL CONTROLADOR TODA LA INFORMACION DE LA TARJETA
		    		RuntController.getInstance().setTarjeta(lectorInformation);
		    		// The answer arrives through notifyTarjetaControl, which opens the card
		    		// screen.
		    		RuntController.getInstance().queryTarjetaControl(this, lectorInformation);		    		
		    	}  else {
			    	CommonGlobals.show_alert_infor(this, "No se encontró ningún código");
			    }
		    }
	    }
	    
	}

	/**
	 * LLAMAR AL ACTIVITY DE TARJETA CONTROL
	 */
	@Override
	public void notifyTarjetaControl() {
		// LLAMAR AL ACTIVITY PARA MOSTRAR LA TARJETA DE CONTROL
		AppGlobal.getInstance().dispatcher.open(this, "tarjeta_control", true);
	}
	
	/**
	 * Inicia el Activity de HOME Placa
	 * @param view
	 **/
	public void buscarPlaca(View view) {
		AppGlobal.getInstance().dispatcher.open(this, "home_placa", true);
	}
    
	/**
	 * Logout
	 * @param view
	 **/
    public void logout(View view){
    	Exit.buildAlertExit(this);
    }
}
