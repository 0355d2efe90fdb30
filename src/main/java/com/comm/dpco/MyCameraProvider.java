/*
 * Inherits all file-sharing behaviour from FileProvider, adding no members or overrides.
 */
package com.comm.dpco;

import androidx.core.content.FileProvider;

public class MyCameraProvider extends FileProvider {
    // 这里什么都不需要重载, 只需要一个类来标识对应的FileProvider
}
