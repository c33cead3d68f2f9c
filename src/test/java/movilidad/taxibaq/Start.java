package movilidad.taxibaq;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: starts the card-service stand-in, then runs the app as Android
 * would (MainApplication, then the launcher), lets the splash pass and prints the screen it reaches.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.startCardService();
		Activity screen = Host.home();
		System.out.println("TaxiBaq: " + screen.getClass().getSimpleName() + " " + Host.texts(screen.getWindow().getDecorView(), new ArrayList<>()));
	}
}
