/*
 * A FileProvider subclass with no behavior of its own, so it can be registered as a separate
 * provider.
 */
package com.comm.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
