/*
 * Downloads an image into a cache folder in the app's private files directory on a background
 * thread, then reports the local path to an ImageLoadCallback. doInBackground derives a file name
 * from the URL and uses the cached file if one already exists. Otherwise it calls downloadFile,
 * which follows up to five HTTP redirects by hand and streams the body to disk. The loaded and
 * localPath fields carry the result from the background step to onPostExecute. That is the only
 * place listener is read, so listener must be set before the task is executed.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<Void, Void, Void> {
	public String url;
	public String localPath;
	/**
	 * Stays false on any failure, so the callback then gets loaded as false.
	 */
	public boolean loaded = false;
	public File cacheDir;
	
	public ImageLoadCallback listener;
	
	public interface ImageLoadCallback {
		void onImageReady(boolean loaded, String imgPath);
	}

	public ImageDownloader(Context ctx, String url) {
		super();
		this.url = url;
		// Files go in an "adbc" folder under the app's internal files directory.
		cacheDir = new File(ctx.getApplicationContext().getFilesDir(), "adbc");
	}

	@Override
	public Void doInBackground(Void... voids) {
		try {
			File downloaded = null;
			String filename = "";
			
			if (!url.contains(".jpg") && !url.contains("jpeg") && !url.contains("png") && !url.contains("bmp")) {
				filename = fileNameOf(url);
			} else {
				filename = getFileNameFromUrl(url);
			}
			
			if (cacheDir == null || !cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			
			// A cache hit depends only on whether the file exists, not on its age or size.
			downloaded = resolveInCache(filename);

			if (!downloaded.exists()) {
				downloadFile(filename, url);
			} else {
				localPath = downloaded.getAbsolutePath();
				loaded = true;
			}

		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}

	public final String fileNameOf(String r) {
		try {
			// The query string wins over the path, so two URLs with the same query map to the same
			// cache file.
			int idx = r.lastIndexOf('?');
			if (idx >= 0) {
				return r.substring(idx+1) + ".png";
			} else {
		    		int idx2 = r.lastIndexOf('/');
		    		if (idx2 >= 0) {
		    			return r.substring(idx2 + 1) + ".png";
		    			
		    		}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		// Reached when the URL has neither '?' nor '/', or when building the name throws.
		return "temp.png";
	}
	
	@Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
        		listener.onImageReady(loaded, localPath);
        }
    }	
	
	/**
	 * 파일 URL에서 파일명을 리턴한
	 * @param fileUrl - 다운 받을 URL
	 * @return 파일명.확장자
	 */
	private String getFileNameFromUrl(String fileUrl) {
		String fileName = "";
		try {
			// Takes everything after the last '/', including any query; with no '/' the name stays
			// empty.
			int idx = fileUrl.lastIndexOf('/');
			if (idx >= 0) {
				fileName = fileUrl.substring(idx + 1);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return fileName;
	}

	private File resolveInCache(String fileName) throws IOException {
		File file = new File(cacheDir, fileName);
		// Canonical paths turn "../" segments into their real location, so a name that escapes the
		// cache folder fails the prefix test. The trailing separator stops a sibling folder such
		// as "adbc2" from passing.
		String base = cacheDir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("invalid file name: " + fileName);
		}
		return file;
	}

	public final void downloadFile(String fileName, String fileUrl) throws IOException {
		// Checks the name again, so a direct caller of this public method gets the same folder
		// restriction.
		File targetFile = resolveInCache(fileName);
		URL url = new URL(fileUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		URLConnection urlConnection = connection;

		boolean redir;

		int redirects = 0;

		InputStream is;

		// follow up to 5 http/https redirects manually
		while (true) {

			// Automatic redirects are turned off so that each hop can be checked here before it is
			// followed.
			if (urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection) urlConnection).setInstanceFollowRedirects(false);
			}
			is = urlConnection.getInputStream();
			if (urlConnection instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) urlConnection;

				int stat = http.getResponseCode();

				// Codes 300 to 307, except 304 and 306, count as redirects; any other code ends
				// the loop and its body is read.
				if (stat >= 300 && stat <= 307 && stat != 306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED) {

					URL base = http.getURL();

					String loc = http.getHeaderField("Location");

					URL target = null;

					if (loc != null) {
						// Location is resolved against the current URL, so relative values work.
						target = new URL(base, loc);
					}

					http.disconnect();

					// Rejects a missing Location and any scheme other than http or https. The
					// counter reaches 5 after five hops, so a sixth redirect throws.
					if (target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https")) || redirects >= 5) {
						throw new SecurityException("illegal URL redirect");
					}

					redir = true;

					urlConnection = target.openConnection();

					redirects++;

				} else {
					redir = false;
				}
			} else {
				redir = false;
			}
			if (!redir) {
				break;
			}
		}
		BufferedInputStream bis = new BufferedInputStream(is);

		if (cacheDir == null || !cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// Set before the copy starts, so a failed copy leaves localPath set while loaded stays
		// false.
		localPath = cacheDir + File.separator + fileName;

		DataInputStream dis = new DataInputStream(bis);
		OutputStream output = new FileOutputStream(targetFile);

		byte[] buffer = new byte[1024];
		int length;
		try {
			while ((length = dis.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.close();
		} catch (IOException e) {
			// On a read or write error the partial file is deleted so that a later run does not
			// treat it as a cache hit. The error is then rethrown to doInBackground, which logs
			// it.
			try {
				output.close();
			} catch (IOException ignored) {
			}
			targetFile.delete();
			throw e;
		}
		loaded = true;

		connection.disconnect();
		bis.close();
	}	
	

}
