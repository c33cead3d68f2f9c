/*
 * Callback that gets a driver list and whether the server reported cards for the plate.
 */
package movilidad.taxibaq.events;

import java.util.EventListener;
import java.util.List;

import movilidad.taxibaq.models.Conductor;

public interface ConductoresListener extends EventListener {

	public void notifyConductores(List<Conductor> conductores, boolean ok);
	
}
