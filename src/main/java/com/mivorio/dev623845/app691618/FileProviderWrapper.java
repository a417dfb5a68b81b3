/*
 * Adds nothing to the support library's FileProvider and behaves as the base class under its own
 * name.
 */
package com.mivorio.dev623845.app691618;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
