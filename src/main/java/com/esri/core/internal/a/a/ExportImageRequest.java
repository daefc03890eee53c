/*
 * Builds the exportImage query from an ExportImageParameters when execute runs, and returns the
 * image bytes through getBytes. That call also adds the credentials and throws on error answers.
 */
package com.esri.core.internal.a.a;

import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exports an image: GET ImageServer/exportImage. The arguments are read when execute() runs, and
 * unset ones are not sent.
 */
public class ExportImageRequest extends ServiceRequest<byte[]> {
	private final ExportImageParameters args;

	public ExportImageRequest(ExportImageParameters args, String url, UserCredentials credentials) {
		super(url, credentials);
		this.args = args;
	}

	@Override
	public byte[] execute() throws Exception {
		// The LinkedHashMap keeps the parameters in insertion order in the URL. Null values are
		// dropped during encoding, which is how unset arguments are left out.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bbox", bbox(args.bbox));
		params.put("bboxSR", wkid(args.bboxSpatialReference));
		params.put("imageSR", wkid(args.imageSpatialReference));
		// Example: 512 and 256 give size=512,256; a 0 in either one leaves size out.
		params.put("size", args.width > 0 && args.height > 0 ? args.width + "," + args.height : null);
		ImageServiceParameters p = args.parameters;
		if (p != null) {
			params.put("format", p.getFormat() != null ? p.getFormat().toString() : null);
			// A compression quality of 0 or less is not sent.
			params.put("compressionQuality", p.getCompressionQuality() > 0 ? String.valueOf(p.getCompressionQuality()) : null);
			params.put("bandIds", join(p.getBandIds()));
			params.put("interpolation", p.getInterpolation() != null ? p.getInterpolation().toString() : null);
			params.put("mosaicRule", p.getMosaicRule() != null ? p.getMosaicRule().toJson() : null);
			params.put("renderingRule", p.getRenderingRule() != null ? p.getRenderingRule().toJson() : null);
		}
		// f=image asks for the image bytes rather than a JSON description.
		params.put("f", "image");
		return getBytes("/exportImage", params);
	}
}
