package com.esri.core.io;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A generic service exception.
 */
public class EsriServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	int code;
	/**
	 * Kept separately because getMessage returns this field, which fromJson fills after
	 * construction.
	 */
	String message;
	
	/**
	 * The Constructor.
	 */
	EsriServiceException() {
	}
	
	/**
	 * The Constructor
	 * @param msg
	 */
	public EsriServiceException(String msg) {
		super(msg);
		message = msg;
	}

	/**
	 * The Constructor.
	 * 
	 * @param code
	 *            the error code.
	 * @param msg
	 *            the message.
	 */
	public EsriServiceException(int code, String msg) {
		super(msg);
		this.message = msg;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public static EsriServiceException fromJson(JsonParser parser) {
		try {
		// Returns null unless the parser is on START_OBJECT. Otherwise fields are read until the
		// object's END_OBJECT, other fields' nested values are skipped, and code stays 0 if absent.
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		EsriServiceException se = new EsriServiceException();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String field = parser.getCurrentName();
			parser.nextToken();
			if ("code".equals(field)) {
				se.code = parser.getIntValue();
			} else if ("message".equals(field)) {
				se.message = parser.getText();
			} else if ("details".equals(field) && parser.getCurrentToken() == JsonToken.START_ARRAY) {
				// With message "Error" read first and details ["a","b"], the result is
				// "Error\na\nb\n".
				se.message += "\n";
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					se.message += parser.getText() + "\n";
				}
			} else {
				parser.skipChildren();
			}
		}
		return se;
		} catch (Exception e) {
			// Parser failures are rethrown unchecked, with the original as cause.
			throw new RuntimeException(e);
		}
	}

}
