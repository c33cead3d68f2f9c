/*
 * Callback raised after a control card response parses; it carries no data.
 */
package movilidad.taxibaq.events;

import java.util.EventListener;

public interface TarjetaControlListener extends EventListener {

	public void notifyTarjetaControl();
}
