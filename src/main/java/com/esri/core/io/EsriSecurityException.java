package com.esri.core.io;

/**
 * <p>
 * A generic security exception. The possible codes are shown below.
 * </p>
 * 
 * <p>
 * A list of The Defined Error Codes:
 * </p>
 * 
 * <ul>
 * <li>{@link #AUTHENTICATION_FAILED} - Username and/or password was incorrect
 * or the server failed to validate the supplied credentials.
 * <li>{@link #TOKEN_INVALID} - A token was required, but either not passed or
 * was invalid.
 * <li>{@link #TOKEN_SERVICE_NOT_FOUND} - The token service was invalid
 * <li>{@link #UNTRUSTED_SERVER_CERTIFICATE} - The server certificate was found
 * to be untrusted.
 * </ul>
 */
public class EsriSecurityException extends Exception implements EsriErrorCode {
	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The error code.
	 */
	int errorCode = -1;

	/**
	 * A constant indicating authentication failed (invalid
	 * username/password/token).
	 */
	public static final int AUTHENTICATION_FAILED = -10001;

	/**
	 * A constant indicating the token is invalid or had expired.
	 */
	public static final int TOKEN_INVALID = -10002;

	/**
	 * A constant indicating no token service could be found.
	 */
	public static final int TOKEN_SERVICE_NOT_FOUND = -10003;

	/**
	 * A constant indicating server certificate is untrusted.
	 */
	public static final int UNTRUSTED_SERVER_CERTIFICATE = -10004;

	/**
	 * The Constructor.
	 * 
	 * @param errorCode
	 *            the error code.
	 */
	public EsriSecurityException(int errorCode) {
		// The message is derived from the code. Codes other than the four constants get the
		// generic undefined-error text.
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
	public EsriSecurityException(int errorCode, String description) {
		// The given description replaces the text getMSG would produce for this code.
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
	public EsriSecurityException(int errorCode, String description,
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
	public EsriSecurityException(Throwable cause) {
		// The error code stays -1 when only a cause is given.
		super(cause);
	}

	@Override
	public int getCode() {
		return errorCode;
	}

	/**
	 * Returns the message associate with the error code.
	 * 
	 * @param errorCode
	 *            the error code
	 * @return the message
	 */
	public static String getMSG(int errorCode) {
		String msg;
		switch (errorCode) {
		case AUTHENTICATION_FAILED:
			// Each known code's message embeds the number, e.g. "EsriSecurityException[code =
			// -10002 msg = ..." for TOKEN_INVALID.
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = User credentials were invalid. "
					+ "Please supply a valid username and password in order "
					+ "to access the secure service.";
			break;
		case TOKEN_INVALID:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = User supplied a token that was invalid or the "
					+ "validity of the token has expired.";
			break;
		case TOKEN_SERVICE_NOT_FOUND:
			msg = "EsriSecurityException[code = "
					+ errorCode
					+ " msg = Unable to find a token service to generate a security token. A valid token service URL must be specified.";
			break;
		case UNTRUSTED_SERVER_CERTIFICATE:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = Untrusted server certificate.";
			break;
		default:
			msg = "EsriSecurityException[Undefined error";
		}

		return msg;
	}

	@Override
	public String getDescription() {
		// With the cause-only constructor this is the cause's toString, or null for a null cause.
		return getMessage();
	}
}
