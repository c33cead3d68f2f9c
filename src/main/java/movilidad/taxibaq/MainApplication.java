/*
 * Sets up shared objects when the application process starts, giving MainContext the application
 * context before AppGlobal and the developer environment are initialised.
 */
package movilidad.taxibaq;

import android.app.Application;

import fenvelia.devapi.config.MainContext;

import movilidad.taxibaq.config.AppConfig;
import movilidad.taxibaq.config.AppGlobal;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MainContext.getInstance(getApplicationContext());
        AppGlobal.getInstance();
        AppConfig.setDeveloperEnviroment();
    }
}
