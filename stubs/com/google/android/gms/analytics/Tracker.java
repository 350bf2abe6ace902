/*
 * Stand-in for Google Analytics' Tracker, whose service can't be reached here: it logs each hit
 * it is sent and opens no connection.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String name;

	public Tracker(String name) {
		this.name = name;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", name + " " + params);
	}
}
