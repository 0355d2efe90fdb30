/*
 * Stand-in for the vendor SDK's reader type (com.fennolor, not served; the name is the
 * stand-in's): where a parser's bytes come from (a stream, a BLE link).
 */
package com.fennolor.base;

import java.io.IOException;

public interface IReader {
	/** Reads up to buffer.length bytes; blocks until some come; -1 at the end of the link. */
	int read(byte[] buffer) throws IOException;

	void close();
}
