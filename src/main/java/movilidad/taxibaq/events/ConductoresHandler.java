/*
 * Keeps the listeners for driver list results and passes each result, with its ok flag, to every
 * listener in registration order. The copy-on-write list lets a listener add or remove listeners
 * during a notification; those changes apply from the next one.
 */
package movilidad.taxibaq.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import movilidad.taxibaq.models.Conductor;

public class ConductoresHandler {

	private List<ConductoresListener> instances;

	public ConductoresHandler() {
		this.instances = new CopyOnWriteArrayList<ConductoresListener>();
	}

	public void addListener(ConductoresListener listener) {
		instances.add(listener);
	}

	public void removeListener(ConductoresListener listener) {
		instances.remove(listener);
	}

	public void notifyConductores(List<Conductor> conductores, boolean ok) {
		fireConductores(conductores, ok);
	}

	private synchronized void fireConductores(List<Conductor> conductores, boolean ok) {
		for (ConductoresListener register : instances) {
			register.notifyConductores(conductores, ok);
		}
	}

}
