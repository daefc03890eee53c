/*
 * Hands callers the shared java.util.logging logger named "ESRI".
 */
package com.esri.webops.UC2012.common;

import java.util.logging.Logger;

public class ELogger {
	public ELogger() {
	}

	public static Logger getLogger() {
		return Logger.getLogger("ESRI");
	}
}
