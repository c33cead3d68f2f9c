/*
 * Tells every registered listener that a new control card is available, in registration order. The
 * call carries no data, so listeners must fetch the card themselves. The copy-on-write list lets
 * listeners unsubscribe during a broadcast.
 */
package movilidad.taxibaq.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TarjetaControlHandler {

	private List<TarjetaControlListener> instances;

	public TarjetaControlHandler() {
		this.instances = new CopyOnWriteArrayList<TarjetaControlListener>();
	}

	public void addListener(TarjetaControlListener listener) {
		instances.add(listener);
	}

	public void removeListener(TarjetaControlListener listener) {
		instances.remove(listener);
	}

	public void notifyTarjetaControl() {
		fireTarjetaControl();
	}

	private synchronized void fireTarjetaControl() {
		for (TarjetaControlListener register : instances) {
			register.notifyTarjetaControl();
		}
	}

}
