/*
 * Reads, copies and deletes widget resources on the file system, confined to the root directory.
 * Every path goes through resolveFile, which joins relative paths to the root and refuses any file
 * whose canonical location falls outside it. For a refused path, the public operations report null
 * or false.
 */
package com.gallevio.android.spark.dynamicwidgets.builder.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.gallevio.android.spark.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class FileSource extends SourceBase implements Serializable {

  private static final long serialVersionUID = 1L;
  
  public FileSource(String root) {
    super();
    setRoot(root);
  }

  public InputStream openStream(final String path) {
    FileInputStream fis = null;
    File file = resolveFile(path);
    if (file == null) {
      return null;
    }
    try {
      fis = new FileInputStream(file);
    }
    catch (FileNotFoundException e) {
      return null;
    }
    return fis;
  }
  
  /**
   * Absolute paths are used as given but must still pass the root check.
   */
  private File resolveFile(String path) {
    File file;
    if (path.startsWith("/")) {
      file = new File(path);
    }
    else {
      file = new File(getRoot(), path);
    }
    return isInsideRoot(file) ? file : null;
  }

  /**
   * Compares canonical paths, so . and .. segments and symbolic links are resolved first. The
   * separator added to the prefix keeps a sibling such as /data/wx from matching root /data/w.
   * With root /data/w, the path ../x becomes /data/x and is refused.
   */
  private boolean isInsideRoot(File file) {
    try {
      String basePath = new File(getRoot(), ".").getCanonicalPath();
      String filePath = file.getCanonicalPath();
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * A refused path or any failure to create the typeface gives null.
   */
  @Override
  public Typeface loadTypeface(String path) {
    try {
      return Typeface.createFromFile(resolveFile(path));
    }
    catch (Exception ex) {
      return null;
    }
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
  protected boolean extractTo(final String path, final File destDir) {
    final File root = resolveFile(path);
    if (root == null) {
      return false;
    }
    try {
      FileUtil.copy(root, destDir);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * File.delete removes a file or an empty directory and returns false otherwise.
   */
  @Override
  protected boolean deleteEntry(String path) {
    File f = resolveFile(path);
    if (f == null) {
      return false;
    }
    return f.delete();
  }

}
