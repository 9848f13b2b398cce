/*
 * Holds one tip read from a server JSON object. Only the two vote counts have setters; the id,
 * category and text stay as loaded.
 */
package com.application.seduce.woman;

import org.json.JSONObject;

/** A tip from the server, with its up (positif) and down (negatif) vote counts. */
public class Conseil {

	private int id;
	private String cat;
	private String texte;
	private int positif;
	private int negatif;

	/**
	 * optInt and optString give 0 or an empty string for a missing or mistyped key instead of
	 * throwing, so an incomplete entry still becomes a Conseil.
	 */
	public Conseil(JSONObject json) {
		this.id = json.optInt("id");
		this.cat = json.optString("cat");
		this.texte = json.optString("texte");
		this.positif = json.optInt("positif");
		this.negatif = json.optInt("negatif");
	}

	public int getId() { return id; }

	public String getCat() { return cat; }

	public String getTexte() { return texte; }

	public int getPositif() { return positif; }

	public void setPositif(int positif) { this.positif = positif; }

	public int getNegatif() { return negatif; }

	public void setNegatif(int negatif) { this.negatif = negatif; }
}
