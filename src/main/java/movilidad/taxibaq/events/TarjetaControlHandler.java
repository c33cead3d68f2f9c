package movilidad.taxibaq.events;

import java.util.LinkedList;
import java.util.List;

public class TarjetaControlHandler {

	private List<TarjetaControlListener> instances;

	public TarjetaControlHandler() {
		this.instances = new LinkedList<TarjetaControlListener>();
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
