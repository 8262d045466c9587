package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Class which represents a set of images to either download or use
 */
abstract class ImageBatch {

	/**
	 * Whether the batch is ready
	 */
	boolean ready;

	/**
	 * Location of existing/to store images
	 */
	File imageDir;

	/**
	 * SurveyID for which we are downloading
	 */
	String surveyId;

	/**
	 * List of images to be downloaded
	 */
	ArrayList imageNames;

	/**
	 * location from where we have called the survey
	 */
	String location;

	/**
	 * @param imageNames
	 *            List of image file names
	 * 
	 * @param location
	 *            Location of survey to be show, "defaultLocation" if empty
	 */
	public ImageBatch(ArrayList imageNames, String location) {
		// The list is stored by reference, so later changes by the caller show up in the batch.
		this.imageNames = imageNames;
		// A null location throws here; only an empty string is replaced with "defaultLocation".
		if (location.equalsIgnoreCase("")) {
			this.location = "defaultLocation";
		} else {
			this.location = location;
		}
	}

	/**
	 * Listener for image download finish event
	 */
	abstract void onFinished(String location);
}
