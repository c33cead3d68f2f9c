package movilidad.taxibaq.config;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import movilidad.taxibaq.views.Conductores;
import movilidad.taxibaq.views.Home;
import movilidad.taxibaq.views.HomePlaca;
import movilidad.taxibaq.views.PQRS;
import movilidad.taxibaq.views.TarjetaControl;

public class AppGlobal {

	private static AppGlobal instance;

	public final Dispatcher dispatcher = new Dispatcher();

	private AppGlobal() {
		// PANTALLAS QUE SE PUEDEN ABRIR POR NOMBRE
		dispatcher.register("home", Home.class);
		dispatcher.register("home_placa", HomePlaca.class);
		dispatcher.register("conductores", Conductores.class);
		dispatcher.register("tarjeta_control", TarjetaControl.class);
		dispatcher.register("pqrs", PQRS.class);
	}

	public static AppGlobal getInstance() {
		if (instance == null) {
			instance = new AppGlobal();
		}
		return instance;
	}

	/**
	 * Abre las pantallas registradas por nombre.
	 */
	public static class Dispatcher {

		private final Map<String, Class<? extends Activity>> screens = new HashMap<String, Class<? extends Activity>>();

		public void register(String name, Class<? extends Activity> screen) {
			screens.put(name, screen);
		}

		/**
		 * Inicia la pantalla registrada con ese nombre; si finish es true cierra la pantalla from.
		 */
		public void open(Activity from, String name, boolean finish) {
			from.startActivity(new Intent(from, screens.get(name)));
			if (finish) {
				from.finish();
			}
		}
	}
}
