package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Class responsible from downloading images from the web server to a given
 * folder
 */
final class ImageDownloadTask extends AsyncTask {

	/**
	 * Currenty set of images to be downloaded
	 */
	private ImageBatch batch;

	/**
	 * Constructor of downloader. All the information required to make a
	 * successful download is stored in batch
	 * 
	 * @param batch
	 */
	ImageDownloadTask(ImageBatch batch) {
		this.batch = batch;
	}

	/**
	 * Downloads every image of the batch that does not exist yet. Stops at the
	 * first failure or when the task is cancelled.
	 */
	private Void downloadImages() {
		OutputStream output = null;
		InputStream stream = null;
		for (int i = 0; i < batch.imageNames.size(); i++) {

			String url = "https://www.survey-host.example/survey_images" + File.separator + (String) batch.imageNames.get(i);
			File file = new File(batch.imageDir, (String) batch.imageNames.get(i));
			output = null;
			try {
				// Canonical paths resolve ".." and symbolic links, so a name that escapes the
				// image folder is skipped instead of being written elsewhere.
				if (!isInsideImageDir(file)) {
					// image name points outside the image folder, skip it
					continue;
				}
				// Existing files are kept, so running the batch again only fetches the missing
				// names.
				if (file.exists()) {
					// image already present, skip the download
					continue;
				}
				URL downloadUrl = new URL(RequestUtils.serverUrl(url));
				stream = downloadUrl.openStream();
				output = new FileOutputStream(file);
				byte data[] = new byte[4096];
				int count;
				while ((count = stream.read(data)) != -1) {
					// Cancellation is checked once per 4096-byte chunk; returning still runs the
					// finally block, which closes both streams. The partial file is deleted so that
					// a later run downloads it again.
					if (isCancelled()) {
						stream.close();
						file.delete();
						return null;
					}
					output.write(data, 0, count);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A file begun before the failure is deleted, as on cancellation.
				if (output != null) {
					file.delete();
				}
				// Any failure ends the whole batch, so later names are not attempted.
				return null;
			}
			finally {
				try {
					if (output != null) {
						output.close();
					}
					if (stream != null) {
						stream.close();
					}
				} catch (IOException ioe) {
					// catch exception while closing stream
				}
			}
		}
		return null;
	}

	/**
	 * Checks that the given file resolves to a location inside the image folder
	 */
	private boolean isInsideImageDir(File file) throws IOException {
		// With no image folder, the base is the current working directory.
		File base = batch.imageDir != null ? batch.imageDir : new File("");
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// A separator is appended so that a sibling such as "images2" does not match the base
		// "images".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return downloadImages();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// This runs whether or not every image was downloaded; AsyncTask skips it after
		// cancellation.
		batch.onFinished(batch.location);
	}
}
