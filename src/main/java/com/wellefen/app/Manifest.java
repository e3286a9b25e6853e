/*
 * Holds the app's custom permission names as string constants in the nested permission class, for
 * code that refers to them by name.
 */
package com.wellefen.app;

public final class Manifest {
	public Manifest() {}
	public static final class permission {
		public static final String C2D_MESSAGE="com.wellefen.app.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE="com.wellefen.app.permission.RECEIVE_ADM_MESSAGE";
		public static final String UA_DATA="com.wellefen.app.permission.UA_DATA";
	}
}
