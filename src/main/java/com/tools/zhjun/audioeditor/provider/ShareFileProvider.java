/*
 * Subclass of AndroidX FileProvider with an empty body, so it behaves exactly as FileProvider.
 */
package com.tools.zhjun.audioeditor.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
