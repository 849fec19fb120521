// Stand-in for Play services' Google+ person.
package com.google.android.gms.plus.model.people;

/**
 * A class here, unlike the library's Person, which is an interface.
 */
public class Person {

	private final String displayName;
	private final String id;

	public Person(String displayName, String id) {
		this.displayName = displayName;
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getId() {
		return id;
	}
}
