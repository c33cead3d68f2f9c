/*
 * Feeds a list of drivers to an Android list view, showing each driver's license and name on one
 * row. Tapping a row records "conductores" as the back route and the license as the current card
 * in the shared RuntController instance, then asks it to look up that license's control card.
 */
package movilidad.taxibaq.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import movilidad.taxibaq.R;
import movilidad.taxibaq.controllers.RuntController;
import movilidad.taxibaq.models.Conductor;

public class ItemConductor extends BaseAdapter
{
    private List<Conductor> items;
    private Context context;

    public ItemConductor(Context context, List<Conductor> items)
    {
        this.context = context;
        this.items = items;
    }

    public int getCount()
    {
        // The list must not be null, since the row count comes straight from its size.
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The row position doubles as the id, so an id changes whenever the list order changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View myView;
        LayoutInflater layoutInflater;

        // Layout inflater from the adapter context
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Load layout for the driver item
        myView = layoutInflater.inflate(R.layout.adapter_conductor, null);

        // Get driver item
        final Conductor item = items.get(position);

        // Load license
        TextView licencia = (TextView)myView.findViewById(R.id.numero);
        licencia.setText(item.getLicencia());

        // Load name
        TextView nombre = (TextView)myView.findViewById(R.id.nombre);
        nombre.setText(item.getNombre());

        // Click event
        myView.setOnClickListener(new View.OnClickListener()
        {
            // The item is final so this listener can read it when the row is tapped later.
            @Override
            public void onClick(View view)
            {
                // Save current back route in menu
                RuntController.getInstance().setBack("conductores");
                // Tarjeta control
                RuntController.getInstance().setTarjeta(item.getLicencia());
                // Search Tarjeta de control in the back end
                RuntController.getInstance().queryTarjetaControl(context, item.getLicencia());
            }
        });

        return myView;
    }
}
