package com.application.seduce.woman;

import org.json.JSONObject;

/** A user of "find a wing", as the server lists them. */
public class User {

	private int id;
	private String pseudo;
	private String age;

	/**
	 * Age is a range string such as "18-24", not a number; a missing field reads as 0 or an empty
	 * string.
	 */
	public User(JSONObject json) {
		this.id = json.optInt("id");
		this.pseudo = json.optString("pseudo");
		this.age = json.optString("age");
	}

	public int getId() { return id; }

	public String getPseudo() { return pseudo; }

	public String getAge() { return age; }
}
