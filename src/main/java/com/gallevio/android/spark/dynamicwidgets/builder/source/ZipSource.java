package com.gallevio.android.spark.dynamicwidgets.builder.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries from the zip archive at zipPath. The root, which the fallback sources use, is the
 * archive's folder.
 */
public final class ZipSource extends SourceBase implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private String zipPath;
  
  public ZipSource(String path) {
    this.zipPath = path;
    setRoot(new File(path).getParent());
  }

  /**
   * Reopens the archive on every call and matches the entry name exactly. A missing entry or a
   * read error gives null. The archive is closed with the returned stream.
   */
  public InputStream openStream(final String path) {
    try {
      final ZipFile zf = new ZipFile(zipPath);
      ZipEntry ze = zf.getEntry(path);
      if (ze != null) {
        return new FilterInputStream(zf.getInputStream(ze)) {
          @Override
          public void close() throws IOException {
            super.close();
            zf.close();
          }
        };
      }
      zf.close();
      return null;
    }
    catch (IOException e) {
      return null;
    }
  }
  
  /**
   * Fonts, extraction and deletion are unsupported, so these always return null or false.
   */
  @Override
  public Typeface loadTypeface(String path) {
    return null;
  }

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
