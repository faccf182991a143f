/*
 * Base class for the places that widget resources come from, with one lookup pattern. Each find,
 * remove and copy call first asks this source. If that yields nothing, it asks a freshly built
 * list of the other source kinds sharing the same root, stopping at the first success. Subclasses
 * supply the raw per-source operations, and the root is set through setRoot, which a subclass may
 * override to normalize it.
 */
package com.gallevio.android.spark.dynamicwidgets.builder.source;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class SourceBase implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Location used to resolve resource paths; its exact meaning depends on the type of source.
   */
  private String root;

  protected abstract InputStream openStream(String path);

  protected abstract Bitmap loadBitmap(String path);

  protected abstract Typeface loadTypeface(String path);

  /**
   * Copies whatever path names into destDir; returns false when this source cannot.
   */
  protected abstract boolean extractTo(String path, File destDir);

  protected abstract boolean deleteEntry(String path);
  
  /**
   * Null only when neither this source nor any fallback can open path; the caller must close the
   * returned stream.
   */
  public InputStream findStream(final String path) {
    InputStream is = openStream(path);
    if (is == null) {
      List<SourceBase> fallbacks = createFallbackSources();
      for (SourceBase f: fallbacks) {
        is = f.openStream(path);
        if (is != null) {
          break;
        }
      }
    }
    return is;
  }
  
  public Bitmap findBitmap(final String path) {
    if (path == null) {
        return null;
    }
    Bitmap b = loadBitmap(path);
    if (b == null) {
      List<SourceBase> fallbacks = createFallbackSources();
      for (SourceBase f: fallbacks) {
        b = f.loadBitmap(path);
        if (b != null) {
          break;
        }
      }
    }
    return b;
  }

  public Typeface findTypeface(final String path) {
    Typeface tf = loadTypeface(path);
    if (tf == null) {
      List<SourceBase> fallbacks = createFallbackSources();
      for (SourceBase f: fallbacks) {
        tf = f.loadTypeface(path);
        if (tf != null) {
	  break;
        }
      }
    }
    return tf;
  }

  /**
   * Deletion is tried in each source until one reports success, so a path is removed from at most
   * one place.
   */
  public boolean removeFile(final String path) {
    if (path == null) {
      return false;
    }
    boolean success = deleteEntry(path);
    if (!success) {
      List<SourceBase> fallbacks = createFallbackSources();
      for (SourceBase f: fallbacks) {
        success = f.deleteEntry(path);
        if (success == true) {
          break;
        }
      }
    }
    return success;
  }

  /**
   * copyToFile already searches the fallbacks for its input, so this loop matters mainly when
   * writing fails; each retry opens the destination again.
   */
  public boolean copyAnyToFile(final String path, final String destPath) {
    boolean success = copyToFile(path, destPath);
    if (!success) {
      List<SourceBase> fallbacks = createFallbackSources();
      for (SourceBase f: fallbacks) {
        success = f.copyToFile(path, destPath);
        if (success == true) {
          break;
        }
      }
    }
    return success;
  }

  /**
   * Extract the path from the source.
   */
  public boolean extractFromAny(String path, File destDir) {
    // Only this source's extractTo runs; no fallback is tried.
    return extractTo(path, destDir);
  }
  
  /**
   * Uses findStream, so the fallback sources are also searched for the input. True only when the
   * whole input reached the destination; both streams are closed either way.
   */
  public boolean copyToFile(final String path, final String destPath) {
    boolean success = false;
    InputStream is = findStream(path);
    if (is != null) {
      try (is; FileOutputStream fos = new FileOutputStream(destPath)) {
        final byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        success = true;
      }
      catch (IOException e) {
      }
    }
    return success;
  }

  /**
   * Builds fallbacks in the order asset, file, content, leaving out the caller's own type; a
   * ZipSource is none of these, so it gets all three. New objects are made on each call, so
   * lookups share no state.
   */
  private List<SourceBase> createFallbackSources() {
    List<SourceBase> sources = new ArrayList<SourceBase>();
    if (!(this instanceof AssetSource)) {
      sources.add(new AssetSource(root));
    }
    if (!(this instanceof FileSource)) {
      sources.add(new FileSource(root));
    }
    if (!(this instanceof ContentSource)) {
      sources.add(new ContentSource(root));
    }
    return sources;
  }

  /**
   * AssetSource overrides this to strip its prefix and calls it from its constructor, so the
   * stored value is the normalized one.
   */
  public void setRoot(String root) {
    this.root = root;
  }

  public final String getRoot() {
    return root;
  }

}
