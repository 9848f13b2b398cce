/*
 * Holds one message read from a JSON object. Only the read flag lu has a setter; every other field
 * stays as the server sent it.
 */
package com.application.seduce.woman;

import org.json.JSONObject;

/** A message between two users of "find a wing"; lu is 1 once the recipient has read it. */
public class Message {

	private int id;
	private String fromuser;
	private String fromuserpseudo;
	private String touser;
	private String touserpseudo;
	private String message;
	private String date;
	private int lu;

	/**
	 * A missing key leaves 0 for id and lu and an empty string for the others. The user ids
	 * fromuser and touser are kept as strings, while id is an int.
	 */
	public Message(JSONObject json) {
		this.id = json.optInt("id");
		this.fromuser = json.optString("fromuser");
		this.fromuserpseudo = json.optString("fromuserpseudo");
		this.touser = json.optString("touser");
		this.touserpseudo = json.optString("touserpseudo");
		this.message = json.optString("message");
		this.date = json.optString("date");
		this.lu = json.optInt("lu");
	}

	public int getId() { return id; }

	public String getFromuser() { return fromuser; }

	public String getFromuserpseudo() { return fromuserpseudo; }

	public String getTouser() { return touser; }

	public String getTouserpseudo() { return touserpseudo; }

	public String getMessage() { return message; }

	public String getDate() { return date; }

	public int getLu() { return lu; }

	public void setLu(int lu) { this.lu = lu; }
}
