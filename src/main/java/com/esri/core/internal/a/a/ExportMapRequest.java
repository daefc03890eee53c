/*
 * Turns ExportMapParameters into the export query and returns the PNG bytes through getBytes. The
 * format and transparency are fixed, and optional arguments are sent only when set.
 */
package com.esri.core.internal.a.a;

import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exports a map image: GET MapServer/export. The arguments are read when execute() runs.
 */
public class ExportMapRequest extends ServiceRequest<byte[]> {
	private final ExportMapParameters args;

	public ExportMapRequest(ExportMapParameters args, String url, UserCredentials credentials) {
		super(url, credentials);
		this.args = args;
	}

	@Override
	public byte[] execute() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bbox", bbox(args.extent));
		params.put("bboxSR", wkid(args.spatialReference));
		// With no image spatial reference, the image is requested in the extent's reference.
		params.put("imageSR", wkid(args.imageSpatialReference != null ? args.imageSpatialReference : args.spatialReference));
		// Unlike exportImage, size is always sent, even when width or height is 0.
		params.put("size", args.width + "," + args.height);
		params.put("dpi", args.dpi > 0 ? String.valueOf(args.dpi) : null);
		params.put("format", "png");
		params.put("transparent", "true");
		// Example: "2,5" gives layers=hide:2,5; null or "" sends no layers parameter.
		if (args.hiddenLayers != null && args.hiddenLayers.length() > 0) {
			params.put("layers", "hide:" + args.hiddenLayers);
		}
		if (args.layerDefinitions != null && !args.layerDefinitions.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<Integer, String> definition : args.layerDefinitions.entrySet()) {
				// Example: {3="POP>10", 4="A=1"} gives 3:POP>10;4:A=1. The separator is added only
				// once the builder holds something.
				builder.append(builder.length() > 0 ? ";" : "").append(definition.getKey()).append(':')
						.append(definition.getValue());
			}
			params.put("layerDefs", builder.toString());
		}
		params.put("f", "image");
		return getBytes("/export", params);
	}
}
