// Replacement for the learnNcode MediaChooser library's entry point, written from its callers.
package com.learnncode.mediachooser;

/**
 * Settings for activity.HomeFragmentActivity, which broadcasts the chosen image paths as a
 * String ArrayList extra "list" with the action IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER (videos:
 * VIDEO_SELECTED_ACTION_FROM_MEDIA_CHOOSER).
 */
public class MediaChooser {

	public static final String IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER = "lNc_imageSelectedAction";
	public static final String VIDEO_SELECTED_ACTION_FROM_MEDIA_CHOOSER = "lNc_videoSelectedAction";

	public static void setImageSize(int sizeInMb) {
		MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB = sizeInMb;
	}

	public static void setSelectionLimit(int limit) {
		MediaChooserConstants.MAX_MEDIA_LIMIT = limit;
	}

	public static void setSelectedMediaCount(int count) {
		MediaChooserConstants.SELECTED_MEDIA_COUNT = count;
	}

	public static int getSelectedMediaCount() {
		return MediaChooserConstants.SELECTED_MEDIA_COUNT;
	}

	public static void showOnlyImageTab() {
		MediaChooserConstants.showVideo = false;
	}
}
