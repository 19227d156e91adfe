/*
 * Adds nothing to the support library FileProvider and behaves exactly as its superclass.
 */
package com.mivorio.dev623845.app689467;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
