/*
 * Collects a raster function name and an argument map, and serializes them with the shared mapper
 * of ServiceRequest.
 */
package com.esri.core.map;

import com.esri.core.internal.net.ServiceRequest;

import org.codehaus.jackson.node.ObjectNode;

import java.util.Map;

/**
 * A raster function and its arguments, sent as the renderingRule JSON of exportImage.
 */
public class RasterFunction {
	private String functionName;
	private Map<String, Object> arguments;

	/** The function name, e.g. "Hillshade". */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/** The function arguments by name. */
	public void setArguments(Map<String, Object> arguments) {
		this.arguments = arguments;
	}

	/**
	 * The JSON {"rasterFunction","rasterFunctionArguments"}, leaving out unset members.
	 */
	public String toJson() {
		ObjectNode node = ServiceRequest.MAPPER.createObjectNode();
		if (functionName != null) {
			node.put("rasterFunction", functionName);
		}
		if (arguments != null) {
			// The map is converted to a JSON tree, nested maps and lists included, so its values
			// must be types the mapper can serialize.
			node.put("rasterFunctionArguments", ServiceRequest.MAPPER.valueToTree(arguments));
		}
		// With nothing set, the result is "{}".
		return node.toString();
	}
}
