/*
 * Holds the state every layer shares and reports its status. create hands out process-unique
 * handles from a shared counter, and initLayer only reports INITIALIZED, so a subclass loads its
 * service first and calls it last. changeStatus stores the status and forwards it to the listener
 * on whatever thread called it. reinitializeLayer repeats initialization with new credentials on
 * the calling thread. The map pushes its spatial reference in through setSpatialReference, and
 * until then getSpatialReference falls back to the service's default. Two executors shared by all
 * layers run background work on daemon threads.
 */
package com.esri.android.map;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The base of all map layers: URL, name, credentials, extents, spatial reference and status.
 */
public class Layer {

	/**
	 * Static, so handles never repeat across layers in one process; the atomic increment keeps
	 * them distinct when layers are created on several threads.
	 */
	private static final AtomicLong handles = new AtomicLong();

	/**
	 * Daemon threads never keep the process alive for pending layer work; every thread gets the
	 * same name, layer.
	 */
	private static final ThreadFactory daemonThreads = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "layer");
			thread.setDaemon(true);
			return thread;
		}
	};

	/**
	 * A cached pool has no fixed bound: it reuses idle threads and starts a new one for each task
	 * that finds none free.
	 */
	private static final ExecutorService serviceExecutor = Executors.newCachedThreadPool(daemonThreads);

	/**
	 * At most three tasks from all layers run here at once; further tasks wait in the queue.
	 */
	private static final ExecutorService poolExecutor = Executors.newFixedThreadPool(3, daemonThreads);

	private String url;
	private String name;
	private Envelope fullExtent;
	private Envelope initialExtent;
	private SpatialReference defaultSpatialReference;
	private SpatialReference spatialReference;
	/**
	 * volatile, because the status can be written on a background thread and read on another, for
	 * example through isInitialized.
	 */
	private volatile OnStatusChangedListener.STATUS status;
	private OnStatusChangedListener statusListener;

	protected UserCredentials credentials;

	/**
	 * The handle of the layer's native resource, 0 until create has run.
	 */
	protected long nativeHandle;

	/**
	 * Service description a subclass may set before initLayer to skip the request; may stay null.
	 */
	protected Object serviceInfo;

	protected Layer(String url) {
		this.url = url;
	}

	/**
	 * Creates the layer's native resource.
	 * 
	 * @return a new non-zero handle.
	 */
	protected long create() {
		// incrementAndGet starts at 1, so the 0 of nativeHandle can only mean create has not run.
		return handles.incrementAndGet();
	}

	/**
	 * Subclasses load their service first and then call this, which reports INITIALIZED.
	 */
	protected void initLayer() {
		changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
	}

	/**
	 * Sets the credentials, clears the status and runs initLayer again on the calling thread.
	 */
	public void reinitializeLayer(UserCredentials credentials) {
		setCredentials(credentials);
		// Clearing the status first keeps isInitialized false until initLayer reports again.
		status = null;
		initLayer();
	}

	/**
	 * Stores the status and reports it, with this layer as source, to the listener if one is set.
	 */
	protected void changeStatus(OnStatusChangedListener.STATUS status) {
		this.status = status;
		// Read once into a local, so a listener replaced or cleared on another thread between the
		// check and the call cannot cause a null call.
		OnStatusChangedListener listener = statusListener;
		if (listener != null) {
			listener.onStatusChanged(this, status);
		}
	}

	public OnStatusChangedListener.STATUS getStatus() {
		return status;
	}

	public boolean isInitialized() {
		return status == OnStatusChangedListener.STATUS.INITIALIZED;
	}

	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		this.statusListener = listener;
	}

	public OnStatusChangedListener getOnStatusChangedListener() {
		return statusListener;
	}

	/**
	 * @return the shared executor that starts a thread whenever none is idle.
	 */
	protected ExecutorService getServiceExecutor() {
		return serviceExecutor;
	}

	/**
	 * @return the shared executor with a small fixed number of threads.
	 */
	protected ExecutorService getPoolExecutor() {
		return poolExecutor;
	}

	public long getID() {
		return nativeHandle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UserCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(UserCredentials credentials) {
		this.credentials = credentials;
	}

	public Envelope getFullExtent() {
		return fullExtent;
	}

	public void setFullExtent(Envelope fullExtent) {
		this.fullExtent = fullExtent;
	}

	public Envelope getInitialExtent() {
		return initialExtent;
	}

	public void setInitialExtent(Envelope initialExtent) {
		this.initialExtent = initialExtent;
	}

	/**
	 * @return the spatial reference of the layer's service.
	 */
	public SpatialReference getDefaultSpatialReference() {
		return defaultSpatialReference;
	}

	public void setDefaultSpatialReference(SpatialReference sr) {
		this.defaultSpatialReference = sr;
	}

	/**
	 * @return the map's spatial reference, or the default one while the map has set none.
	 */
	public SpatialReference getSpatialReference() {
		// Example: a map reference of 3857 and a default of 4326 give 3857; with no map reference
		// the result is 4326.
		return spatialReference != null ? spatialReference : defaultSpatialReference;
	}

	/**
	 * Called by the map with its spatial reference.
	 */
	void setSpatialReference(SpatialReference sr) {
		this.spatialReference = sr;
	}
}
