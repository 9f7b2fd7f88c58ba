// Replacement for the learnNcode MediaChooser library's settings, written from its callers.
package com.learnncode.mediachooser;

public class MediaChooserConstants {

	/** How many items may be chosen in all, counting those chosen before. */
	public static int MAX_MEDIA_LIMIT = 100;

	/** How many items are chosen so far; the chooser adds the ones it hands over. */
	public static int SELECTED_MEDIA_COUNT = 0;

	/** Largest image the chooser accepts, in MB. */
	public static int SELECTED_IMAGE_SIZE_IN_MB = 20;

	/** Whether the chooser lists videos next to the images. */
	public static boolean showVideo = true;
}
