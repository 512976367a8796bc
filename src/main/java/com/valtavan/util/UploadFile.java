/*
 * Sends text fields and files to a URL as one multipart/form-data POST and returns the response
 * body as a UTF-8 string. Each part opens with the boundary line: text parts carry their value,
 * and file parts stream the file's bytes after a header naming the file. A closing boundary ends
 * the body, and only then is the response read and the connection dropped.
 */
package com.valtavan.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class UploadFile {
	private static final String CRLF = "\r\n";

	/**
	 * multipart/form-data POST of the text fields and the files (part name = map key).
	 * Returns the response body read as UTF-8.
	 */
	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// A fresh random UUID makes it unlikely that the boundary occurs inside a field value or
		// in a file's bytes.
		String boundary = "----" + UUID.randomUUID();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.write(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"" + CRLF + CRLF + e.getValue() + CRLF).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName() + "\"" + CRLF
					+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			copy(in, out);
			in.close();
			// CRLF after the file bytes ends the part, so the next boundary starts on its own
			// line.
			out.write(CRLF.getBytes());
		}
		// The "--" after the boundary marks the last part of the body.
		out.write(("--" + boundary + "--" + CRLF).getBytes());
		out.close();
		// getInputStream throws IOException for an error status.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(in, body);
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller closes both.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
