/*
 * Static helpers for closing streams and for copying, reading and writing whole files. Each method
 * that opens a stream closes it in a finally block through closeQuietly, so a stream is released
 * even when a read or write throws, while errors from the close itself are dropped.
 */
package tv.tok.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small stream and file helpers.
 */
public class IoUtils {

	/**
	 * Closes, ignoring a null and any error of the close.
	 */
	public static void close(Closeable closeable) {
		closeQuietly(closeable);
	}

	/**
	 * Only IOException from close is swallowed; a null is skipped.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	public static void copyFile(File source, File dest) throws IOException {
		InputStream in = new FileInputStream(source);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			// read may return fewer bytes than the 8 KB buffer holds, so only the first n bytes
			// are written; -1 marks end of file.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// If opening dest threw, out is still null here, which closeQuietly skips.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	public static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// The buffer is sized from the file length when the file is opened; off counts the
			// bytes actually read, so a file that ends early gives a shorter string.
			byte[] data = new byte[(int)file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} finally {
			closeQuietly(in);
		}
	}

	public static void writeFile(String contents, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(contents.getBytes("UTF-8"));
		} finally {
			closeQuietly(out);
		}
	}
}
