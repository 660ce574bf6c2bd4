package com.lanvetec.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for downloads: folder creation and stream copying.
 */
public class ZipUtil {

	/**
	 * Creates the folder and its parents unless it is already a folder.
	 */
	public static void dirChecker(String dir) {
		File f = new File(dir);
		if (!f.isDirectory()) {
			// Parents are made too; if a file already has that name, mkdirs does nothing.
			f.mkdirs();
		}
	}

	/**
	 * Copies until the end of the input, then closes both streams, also on failure.
	 */
	public static void copyInputStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			// The finally blocks are nested so the output is still closed when closing the input
			// throws.
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
