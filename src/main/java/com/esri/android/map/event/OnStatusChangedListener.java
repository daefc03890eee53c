/*
 * A callback for layer status changes. The statuses are an enum that pairs each with an int code,
 * and fromInt turns a code back into its status.
 */
package com.esri.android.map.event;

import com.esri.core.io.EsriSecurityException;

/**
 * Receives the status changes of a layer.
 */
public interface OnStatusChangedListener {

	/**
	 * @param source
	 *            the layer whose status changed.
	 * @param status
	 *            the new status, null for an unknown code.
	 */
	void onStatusChanged(Object source, STATUS status);

	/**
	 * The status of a layer and its code.
	 */
	enum STATUS {
		INITIALIZED(0),
		/** The layer's native resource could not be created. */
		INITIALIZATION_FAILED(-1000),
		/** The layer or its tiles could not be loaded. */
		LAYER_LOADING_FAILED(-1001),
		/** The service description could not be loaded. */
		SERVICE_LOADING_FAILED(-1002),
		/**
		 * These four take their codes from EsriSecurityException, so fromInt maps the code of such
		 * an exception back to the matching status.
		 */
		AUTHENTICATION_FAILED(EsriSecurityException.AUTHENTICATION_FAILED),
		TOKEN_INVALID(EsriSecurityException.TOKEN_INVALID),
		TOKEN_SERVICE_NOT_FOUND(EsriSecurityException.TOKEN_SERVICE_NOT_FOUND),
		UNTRUSTED_SERVER_CERTIFICATE(EsriSecurityException.UNTRUSTED_SERVER_CERTIFICATE);

		private final int value;

		STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * @return the status with this code, or null if there is none.
		 */
		public static STATUS fromInt(int value) {
			// A linear scan over all values in declaration order; the first match wins, and a code
			// that matches nothing falls through to null.
			for (STATUS status : values()) {
				if (status.value == value)
					return status;
			}
			return null;
		}
	}
}
