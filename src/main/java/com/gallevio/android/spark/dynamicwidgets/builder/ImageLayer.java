/*
 * Draws a bitmap chosen by the evaluated file text, loading it through the root's source and
 * caching it until the text changes or reset is called. Drawing scales the bitmap to the layer
 * size, optionally keeping its aspect ratio. writeXml copies the image next to the saved style.xml
 * and records its name.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.IconRes;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

public class ImageLayer extends BaseWidgetLayer {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw file text as loaded, which may hold a template; it is used for saving and removal, while
	 * loading uses the evaluated text.
	 */
	protected String					mFile;

	private transient Bitmap			mCache;
	protected transient String			mProcessedText;
	
	@Override
	protected void initAttributes() {
		super.initAttributes();
	}

	@Override
	protected final void onEvaluate(TemplateEngine processor) {
		String oldtext = mProcessedText;
		
		mProcessedText = processor.evaluate(mFile);
		
		// The cache is dropped only when both the old and new text are non-null and differ, so a
		// first evaluation keeps any existing cache.
		if ( oldtext != null && mProcessedText != null )
			if ( !oldtext.equals(mProcessedText) )
				mCache = null; 
	}
	
	
	public final void setFile(String file) {
		mFile = file;
	}
	
	public Bitmap getCachedBitmap() {
		if ( mCache == null ) {
			// A null result is not kept, so the next call tries to load again.
			mCache = loadBitmap();
		}
		
		return mCache;
	}
	
	protected Bitmap loadBitmap() {
		return getRoot().getFs().findBitmap(mProcessedText);
	}
	

	@Override
	protected void onDraw(Canvas c, Matrix matrix, ScaledPaint basePaint) {
		Bitmap bitmap = getCachedBitmap();
		
		if ( bitmap == null ) {
			Resources resources = AppContext.getContext().getResources();
			bitmap = BitmapFactory.decodeResource(resources, IconRes.iconId);
		}
		
		float sx;
		float sy;
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int nw = getWidth();
		int nh = getHeight();
		
		if (w!=0 && h!=0 && nw!=0 && nh!=0) {
			sx = (float) nw / w;
			sy = (float) nh / h;
			
			// For a 100x50 bitmap in a 200x200 layer, sx is 2 and sy is 4. With aspect kept, both
			// are 2 and the image is drawn 200x100; otherwise it is stretched to 200x200.
			float s = Math.min(sx, sy);
			
			// preScale changes the matrix that was passed in, not a copy.
			if ( mMaintainAspect ) 
				matrix.preScale(s, s);
			else
				matrix.preScale(sx, sy);
			
			c.drawBitmap(bitmap, matrix, basePaint);
				
			// Records the drawn bounds in canvas coordinates. If any size is zero, nothing is
			// drawn and mRect keeps its previous value.
			mRect = new RectF(0, 0, w, h);
			matrix.mapRect(mRect);
		}
	}

	@Override
	public void writeXml(XmlSerializer serializer, File path, Tally size) {
		try {
			serializer.startTag("", "image");

			for (LayerProperty prop : getAttributes())
				serializer.attribute("", prop.getName(), prop.formatValue(this));

			for (String extra : super.mExtras.keySet())
				serializer.attribute("", extra, super.mExtras.get(extra));
			
			//find the image name so that it relative to the style.xml and not the app's root directory
			String name = new File(mFile).getName();
			
			// A content URI has no usable file name, so the real path is read from the MediaStore
			// DATA column.
			if ( mFile.startsWith("content://") ) {

				Uri imageFileUri = Uri.parse(mFile); 
				String[] proj = { MediaStore.Images.Media.DATA };
				
				Cursor imageCursor = AppContext.getActivity().managedQuery(imageFileUri, proj, null, null, null);
				int imageColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				imageCursor.moveToFirst();
				String imageFilePath = imageCursor.getString(imageColumnIndex);
				
				name = new File(imageFilePath).getName();
			}
			
			InputStream 	is;
			FileOutputStream os;
			
			is = getRoot().getFs().findStream(mFile);
			
			// When the source has the file, it is copied into path in 1 KB chunks and stored by
			// bare name. Otherwise the original text is written unchanged.
			if ( is != null ) {
				os = new FileOutputStream(new File(path, name));
	            byte[] data=new byte[1024];
	            int len;
	            while ((len=is.read(data))>0) {
	                os.write(data,0,len);
	            }
	            
	            is.close();
	            os.close();
				serializer.text(name);
			} else
				serializer.text(mFile);
				
			
			serializer.endTag("", "image");
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalStateException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected final String getTagName() {
		return "image";
	}

	@Override
	public final void reset() {		
		mCache = null;
	}
	
	@Override
	public boolean removeFiles() {
		return getRoot().getFs().removeFile(mFile);
	}
}
