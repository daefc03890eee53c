package com.esri.core.geometry;

/**
 * The base of the geometries the layers and tasks exchange.
 */
public abstract class Geometry {
}
