package com.gallevio.android.spark.dynamicwidgets.builder.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.gallevio.android.spark.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class AssetSource extends SourceBase implements Serializable {

   private static final long serialVersionUID = 1L;
   
   public AssetSource(String assetRoot) {
     super();
     setRoot(assetRoot);
   }

   /**
    * Relative paths are joined to the root and normalized by getCanonicalPath, which resolves .
    * and .. and makes the result absolute against the working directory. The leading slash is then
    * dropped because asset names are relative. If canonicalization fails, the result is an empty
    * string.
    */
   private String resolveAssetPath(final String path) {
	   String p = stripAssetPrefix(path);
	   
       if (!p.startsWith("/")) {
           try {
			p = new File(getRoot(), p).getCanonicalPath();
		} catch (IOException e) {
			return "";
		}
       }
       if (p.startsWith("/")) {
           p = p.substring(1);
       }
       return p;
   }

   /**
    * A null path or a missing asset gives null rather than an exception.
    */
   public InputStream openStream(final String path) {
       InputStream ret = null;
       try {
    	   if (path != null) {
    		   ret = AppContext.getContext().getAssets().open(resolveAssetPath(path));
    	   }
       } catch (IOException ex) {
       }
       return ret;
   }

   @Override
   public void setRoot(String root) {
	   super.setRoot(stripAssetPrefix(root));
   }

   private static String stripAssetPrefix(String root) {
	   if (root.startsWith("asset://")) {
		   return root.substring("asset://".length());
	   }
	   return root;
   }

   @Override
   public Typeface loadTypeface(String path) {
       try {
           return Typeface.createFromAsset(AppContext.getContext().getAssets(),
        		   resolveAssetPath(path));
       } catch (Exception ex) {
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
       } catch (IOException e) {
       }
       return b;
   }
   /**
    * Copies each entry listed under path into destDir using copyToFile, which resolves the child
    * path again and may fall back to other sources. An IOException from the listing returns false.
    */
   @Override
   protected boolean extractTo(final String path, final File destDir) {
       try {
           for (String child: AppContext.getContext().getAssets().list(resolveAssetPath(path))) {
        	   File to = new File(destDir, child);
        	   copyToFile(new File(path, child).getPath(), to.getAbsolutePath());
           }
           return true;
       } catch (IOException e) {
           return false;
       }
   }
   
  @Override
  protected boolean deleteEntry(String path) {
    // can't delete an asset file; it's a no-op
    return false;
  }

}
