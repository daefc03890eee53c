package com.esri.core.io;

/**
 * An interface for errors. It provides definition for error code and
 * descriptions.
 */
public interface EsriErrorCode {
	/**
	 * Codes are defined per implementing class and can repeat across classes.
	 */
	public int getCode();
	public String getDescription();
}
