/*
 * Wraps a stream so that skip keeps going until the requested count is skipped or the stream ends,
 * reading single bytes whenever the wrapped skip makes no progress.
 */
package com.app.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {
	  public FullSkipInputStream(InputStream in) {
	    super(in);
	  }

	  @Override public final long skip(long byteCount) throws IOException {
	    long skipped = 0;
	    while (skipped < byteCount) {
	      long justSkipped = in.skip(byteCount - skipped);
	      if (justSkipped == 0) {
	        if (read() < 0) break; // EOF
	        justSkipped = 1;
	      }
	      skipped += justSkipped;
	    }
	    return skipped;
	  }
	}
