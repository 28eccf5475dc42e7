package com.zaltedor.opensdk.utils.files;

import java.io.Closeable;
import java.io.IOException;

public class CloseStreamUtils {
	/**
	 * Closes the stream if there is one; a failure to close is only printed.
	 */
	public static void close(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
