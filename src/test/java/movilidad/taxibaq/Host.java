package movilidad.taxibaq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part that Robolectric leaves to a test: starts the launcher and each screen the
 * app asks for, as Android would, destroys the screens it finishes, and starts the card-service
 * stand-in of stubs/ at the address that AppConfig is given.
 */
public class Host {

	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	/** Starts the stand-in once for this JVM (java stubs/CardService.java, its output in target/card-service.log). */
	public static void startCardService() throws Exception {
		int port = URI.create(System.getProperty("taxibaq.api")).getPort();
		if (System.getProperty("taxibaq.stub") == null) {
			System.setProperty("taxibaq.stub", "started");
			Process stub = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"stubs/CardService.java", String.valueOf(port)).redirectErrorStream(true)
					.redirectOutput(new File("target", "card-service.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		}
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the card-service stand-in did not start");
	}

	/** Starts the manifest's launcher activity, as the home screen of the device does. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return start(main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name));
	}

	/** Launches the app and lets the 3 s splash pass: the screen then on top, Home. */
	public static Activity home() {
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow();
	}

	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(Robolectric.buildActivity(screen, intent).setup());
			return top();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app's screens that were asked for, destroys the finished ones; returns the top one. */
	public static Activity follow() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				start(next);
			}
		}
		for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
			if (screen.get().isFinishing()) {
				screen.pause().stop().destroy();
				screens.remove(screen);
			}
		}
		return top();
	}

	/** Lets the reply of the request behind the progress dialog arrive (its work runs on a real thread), then follows. */
	public static Activity reply() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return follow();
	}

	public static Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** Destroys every screen still open, so that none stays registered with the app's singletons. */
	public static void closeAll() {
		for (ActivityController<? extends Activity> screen : screens) {
			screen.pause().stop().destroy();
		}
		screens.clear();
	}

	/** Clicks the view that shows this text, as a user does. */
	public static void click(Activity screen, String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts that a screen shows, in the order of its layout. */
	public static List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}
}
