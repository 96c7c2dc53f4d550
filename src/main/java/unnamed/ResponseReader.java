package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a whole HTTP reply body as text. A null stream, as NetworkUtils gives for a failed
 * request, throws, so the calling task reports its error.
 */
public final class ResponseReader {

	public static String readString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				body.append(buffer, 0, count);
			}
			return body.toString();
		} finally {
			reader.close();
		}
	}
}
