/*
 * A url with no scheme, or with no path after the host, maps to the base followed by a single
 * slash.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in setting shared by every replacement in stubs/: the system property standin.url
 * (for example http://127.0.0.1:8089) points every outside host the code names at the
 * stand-in server, so that no fixed host or address is ever called.
 */
public class StandIn {

	/**
	 * Replaces the scheme, host and port of url with the setting standin.url; without the
	 * setting the url is returned as it is.
	 */
	public static String url(String url) {
		String base = System.getProperty("standin.url");
		if (base == null || base.isEmpty()) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		String rest = path < 0 ? "/" : url.substring(path);
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
