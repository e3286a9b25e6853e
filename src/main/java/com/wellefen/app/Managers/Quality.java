/*
 * Two quality levels as plain enum constants: HIGH and LOW.
 */
package com.wellefen.app.Managers;

public enum Quality {
	HIGH,
	LOW
}
