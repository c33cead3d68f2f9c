package movilidad.taxibaq.models;

public class TarjetaControl {

	private String placa;
	private String estado;
	private String inicio;
	private String fin;
	private String conductor;
	private String afiliadora;
	private String imagen;
	private String numero;

	public TarjetaControl(String placa, String estado, String inicio, String fin, String conductor,
			String afiliadora, String imagen, String numero) {
		this.placa = placa;
		this.estado = estado;
		this.inicio = inicio;
		this.fin = fin;
		this.conductor = conductor;
		this.afiliadora = afiliadora;
		this.imagen = imagen;
		this.numero = numero;
	}

	/** @return the numero of the control card */
	public String getNumero() {
		return numero;
	}

	public String getPlaca() {
		return placa;
	}

	/** @return the estado, "Activa" while the card is valid */
	public String getEstado() {
		return estado;
	}

	public String getInicio() {
		return inicio;
	}

	public String getFin() {
		return fin;
	}

	public String getConductor() {
		return conductor;
	}

	public String getAfiliadora() {
		return afiliadora;
	}

	/** @return the imagen of the driver, in base64 */
	public String getImagen() {
		return imagen;
	}
}
