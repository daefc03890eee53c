/*
 * Holds the export settings of an image service, plus three enums whose toString yields the
 * protocol values. The copy constructor gives a second object whose setters can be used without
 * touching the original.
 */
package com.esri.core.map;

/**
 * The parameters that describe how an image service exports its image. Parameters left unset
 * (null, or 0 for the compression quality) are not sent.
 */
public class ImageServiceParameters {
	private int[] bandIds;
	private int compressionQuality;
	private IMAGE_FORMAT format;
	private RSP interpolation;
	private MosaicRule mosaicRule;
	private RasterFunction renderingRule;

	public ImageServiceParameters() {
	}

	/**
	 * Copies the given parameters; null gives empty parameters.
	 */
	public ImageServiceParameters(ImageServiceParameters other) {
		if (other != null) {
			// Only references are copied, so the band id array and the mosaic and rendering rule
			// objects are shared with the other parameters.
			bandIds = other.bandIds;
			compressionQuality = other.compressionQuality;
			format = other.format;
			interpolation = other.interpolation;
			mosaicRule = other.mosaicRule;
			renderingRule = other.renderingRule;
		}
	}

	public int[] getBandIds() {
		return bandIds;
	}

	public void setBandIds(int[] bandIds) {
		this.bandIds = bandIds;
	}

	public int getCompressionQuality() {
		return compressionQuality;
	}

	public void setCompressionQuality(int compressionQuality) {
		this.compressionQuality = compressionQuality;
	}

	public IMAGE_FORMAT getFormat() {
		return format;
	}

	public void setFormat(IMAGE_FORMAT format) {
		this.format = format;
	}

	public RSP getInterpolation() {
		return interpolation;
	}

	public void setInterpolation(RSP interpolation) {
		this.interpolation = interpolation;
	}

	public MosaicRule getMosaicRule() {
		return mosaicRule;
	}

	public void setMosaicRule(MosaicRule mosaicRule) {
		this.mosaicRule = mosaicRule;
	}

	public RasterFunction getRenderingRule() {
		return renderingRule;
	}

	public void setRenderingRule(RasterFunction renderingRule) {
		this.renderingRule = renderingRule;
	}

	/**
	 * The image formats; toString gives the format parameter, e.g. "png".
	 */
	public enum IMAGE_FORMAT {
		PNG, PNG8, PNG24, JPG, JPGPNG, BMP, GIF, TIFF;

		@Override
		public String toString() {
			// Locale.ENGLISH keeps the lowercasing independent of the device language; for
			// example, PNG24 gives "png24".
			return name().toLowerCase(java.util.Locale.ENGLISH);
		}
	}

	/**
	 * The resampling interpolations; toString gives the parameter, e.g. "RSP_NearestNeighbor".
	 */
	public enum RSP {
		NearestNeighbor, BilinearInterpolation, CubicConvolution, Majority;

		@Override
		public String toString() {
			// The constant names are spelled as the protocol values, so only the prefix is added.
			return "RSP_" + name();
		}
	}

	/**
	 * The pixel types of an image service.
	 */
	public enum PIXEL_TYPE {
		/**
		 * UNKNOWN also serves as the fallback of fromString.
		 */
		U1, U2, U4, U8, S8, U16, S16, U32, S32, F32, F64, C64, C128, UNKNOWN;

		/**
		 * The type named by the service, UNKNOWN for anything else.
		 */
		public static PIXEL_TYPE fromString(String value) {
			for (PIXEL_TYPE type : values()) {
				// The match is exact and case sensitive: "U8" gives U8, while "u8" or null gives
				// UNKNOWN.
				if (type.name().equals(value)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
