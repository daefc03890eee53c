/*
 * A Runnable that clears the gallery's scheduled flag and then calls its refresh method.
 */
package com.esri.core.internal.widget;

final class GalleryResetTask implements Runnable {
	final InfiniteGallery gallery;

	GalleryResetTask(InfiniteGallery gallery) {
		this.gallery = gallery;
	}

	public final void run() {
		gallery.scheduled = false;
		gallery.refresh();
	}
}
