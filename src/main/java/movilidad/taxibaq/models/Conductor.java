package movilidad.taxibaq.models;

import java.util.regex.Pattern;

public class Conductor {

	private String licencia;
	private String nombre;
	private String placa;
	private String empresa;

	public Conductor(String licencia, String nombre, String placa, String empresa) {
		this.licencia = licencia;
		this.nombre = nombre;
		this.placa = placa;
		this.empresa = empresa;
	}

	/** @return the licencia, the number of the driver's control card */
	public String getLicencia() {
		return licencia;
	}

	/** @return the nombre */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @return true if the card number, the name or the plate contains a match of the regex
	 */
	public boolean containsRegex(String regex) {
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(licencia).find() || pattern.matcher(nombre).find()
				|| pattern.matcher(placa).find();
	}
}
