package com.esri.core.io;

/**
 * <p>
 * A generic unsupported error exception. The possible codes are shown below.
 * </p>
 * 
 * <p>
 * A list of The Defined Error Codes:
 * </p>
 * 
 * <ul>
 * <li>{@link #SPATIAL_REFERENCE_NOT_SUPPORTED} - The spatial reference is not
 * supported.
 * </ul>
 */
public class EsriUnsupportedException extends Exception implements EsriErrorCode {

	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The error code for a spatial reference that is not supported.
	 */
	public static final int SPATIAL_REFERENCE_NOT_SUPPORTED = -10001;

	/**
	 * The error code.
	 */
	private int errorCode = -1;

	/**
	 * The Constructor.
	 * 
	 * @param errorCode
	 *            the error code
	 */
	public EsriUnsupportedException(int errorCode) {
		// Codes other than SPATIAL_REFERENCE_NOT_SUPPORTED get the message "Undefined error".
		super(getMSG(errorCode));
		this.errorCode = errorCode;
	}

	/**
	 * The Constructor.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param description
	 *            the description
	 */
	public EsriUnsupportedException(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/**
	 * The Constructor.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param description
	 *            the description
	 * @param cause
	 *            the cause exception
	 */
	public EsriUnsupportedException(int errorCode, String description,
			Throwable cause) {
		super(description, cause);
		this.errorCode = errorCode;
	}

	/**
	 * The Constructor.
	 * 
	 * @param cause
	 *            the cause exception
	 */
	public EsriUnsupportedException(Throwable cause) {
		// The error code stays -1 when only a cause is given.
		super(cause);
	}

	@Override
	public int getCode() {
		return errorCode;
	}

	/**
	 * Returns the message associated with the error code.
	 * 
	 * @param errorCode
	 *            the error code
	 * @return the message
	 */
	public static String getMSG(int errorCode) {
		String msg;
		switch (errorCode) {
		// This shares the value -10001 with EsriSecurityException.AUTHENTICATION_FAILED, so a code
		// identifies an error only together with the exception type.
		case SPATIAL_REFERENCE_NOT_SUPPORTED:
			msg = "The spatial reference is not supported.";
			break;
		default:
			msg = "Undefined error";
			break;
		}
		return msg;
	}

	@Override
	public String getDescription() {
		return getMessage();
	}
}
