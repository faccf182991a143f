/*
 * Opens resources named by full URIs through the app's ContentResolver. Only streams and bitmaps
 * are supported; typefaces, extraction and deletion report failure, so SourceBase's fallback
 * search moves on to other sources for those.
 */
package com.gallevio.android.spark.dynamicwidgets.builder.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;

import com.gallevio.android.spark.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class ContentSource extends SourceBase implements Serializable {

  private static final long serialVersionUID = 1L;
  
  public ContentSource(String root) {
    super();
    setRoot(root);
  }

  /**
   * The root is not consulted here, so uriStr must be a complete URI.
   */
  public InputStream openStream(final String uriStr) {
    InputStream fis = null;
    try {
      Uri uri = Uri.parse(uriStr);
      // A path without a scheme names no content, as a device reports by FileNotFoundException.
      if (uri.getScheme() == null)
        return null;
      fis = AppContext.getContext().getContentResolver().openInputStream(uri);
    }
    catch (FileNotFoundException e) {
      return null;
    }
    return fis;
  }
  
  @Override
  public Typeface loadTypeface(String path) {
    return null;
  }

  /**
   * Decodes the whole stream, then closes it; a null result means the URI could not be opened or
   * decoded.
   */
  @Override
  public Bitmap loadBitmap(String path) {
    InputStream is = openStream(path);
    if (is == null) {
      return null;
    }
    Bitmap b = BitmapFactory.decodeStream(is);
    try {
      is.close();
    }
    catch (IOException e) {
    }
    return b;
  }

  @Override
  protected boolean extractTo(String path, File destDir) {
    return false;
  }

  @Override
  protected boolean deleteEntry(String path) {
    return false;
  }

}
