/*
 * Holds one widget style: a tree of layers under a root, the widget size in grid units, metadata,
 * and pending attribute sets keyed by layer name. loadFromPath picks a zip, asset or file source
 * and parses style.xml into the tree. applyProcessor evaluates the layer templates, and
 * renderBitmap, renderBackground and renderOverlay draw the tree, which createPreview combines in
 * an inflated view. The render scale is shared state: renderBitmap resets it to 1, while the other
 * two render methods use whatever scale was set last. save writes style.xml and the layers' files
 * into a directory, and mergeStyle grafts another style's layers onto this one.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.SparkLog;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.IdRes;
import com.gallevio.android.spark.dynamicwidgets.LayoutIds;
import com.gallevio.android.spark.dynamicwidgets.TemplateProvider;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;
import com.gallevio.android.spark.dynamicwidgets.builder.source.AssetSource;
import com.gallevio.android.spark.dynamicwidgets.builder.source.FileSource;
import com.gallevio.android.spark.dynamicwidgets.builder.source.SourceBase;
import com.gallevio.android.spark.dynamicwidgets.builder.source.ZipSource;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DynamicWidgetStyle implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * AttributeSet2 entries, each naming a layer and key/value pairs. They are kept after they are
	 * applied, so a set whose layer is not present yet can take effect after a later merge.
	 */
	private List mAttributes = new ArrayList();
	private RootLayer mRoot = new RootLayer();
	/**
	 * Width and height in grid units: getValue is used for the width and getCount for the height,
	 * at 111 pixels per unit, so a 2x1 size at scale 1 renders 222x111.
	 */
	private Tally mSize = new Tally(1);
	private String mAction;
	private String mAuthor;
	private String mTitle;
	private String mDescription;
	
	
	/**
	 * Set only by setAttribute among the methods shown; it is transient, so it is false after
	 * deserialization.
	 */
	private transient boolean mIsModified;
	/**
	 * For a .spark archive this is the archive path; otherwise it is the style file name given to
	 * loadStyle.
	 */
	private String mFilename;
	/**
	 * Transient, so a deserialized style has a scale of 0 until renderBitmap or createPreview sets
	 * it. renderBackground and renderOverlay use whatever scale was set last.
	 */
	private transient float mScaleX;
	private transient float mScaleY;

	
	public final void setSize(Tally size) {
		mSize = size;
	}
	
	public final Bitmap createPreview(float scale) {
		try {
			// If the application is not a TemplateProvider, or the lookup throws, the exception is
			// swallowed and the templates are left unevaluated.
			TemplateProvider tp = (TemplateProvider) AppContext.getContext().getApplicationContext();
			applyProcessor(tp.getTemplate());
		} catch (Exception e) {}

		//This makes the aspect ratio of the bitmap match the aspect ratio of the widget
		//This also makes sure the aspect ratio is samed conserved, by setting scaleX to link to scaleY
		float scaleX = 1.f * scale;
		float scaleY = 1.f * scale;
		setScale(scaleX, scaleY);
		
		Bitmap preview;
		
		try {
			// Clears per-layer caches (ImageLayer.reset drops its cached bitmap) so images reload
			// with the text just evaluated.
			mRoot.reset();
			
			LayoutInflater inflater = (LayoutInflater) AppContext.getService(
	    			Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(LayoutIds.widgetPreview, null);

			ImageView bg = (ImageView) v.findViewById(IdRes.backgroundImage);
			// renderBitmap sets the scale back to 1, so renderBackground and renderOverlay below
			// draw at scale 1. Only w and h use the preview scale.
			bg.setImageBitmap(renderBitmap(true));
			
			Bitmap layers = renderBackground(true);
			if ( layers != null ) {
				ImageView lay = (ImageView) v.findViewById(IdRes.layersImage);
				lay.setImageBitmap(layers);
			}
			
			layers = renderOverlay();
			if ( layers != null ) {
				ImageView oly = (ImageView) v.findViewById(IdRes.overlayImage);
				oly.setImageBitmap(layers);
			}
			
			// For example, size 2x1 at scale 0.5 gives 111 by 55, since 55.5 is truncated.
			int w = (int) (111 * mSize.getValue()*scaleX);
			int h = (int) (111 * mSize.getCount()*scaleY);
			// EXACTLY specs force the view to the computed size before it is captured from its
			// drawing cache.
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
	                  MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			v.setDrawingCacheEnabled(true);
			// Copies the drawing cache into a bitmap that the caller can keep.
			preview = Bitmap.createBitmap(v.getDrawingCache());
		} catch (Exception e) {
			SparkLog.logException(e);
			LayoutInflater inflater = (LayoutInflater) AppContext.getService(
	    			Context.LAYOUT_INFLATER_SERVICE);
			// On any failure the preview becomes an error view of the same size showing the
			// message and the top stack frame.
			View v = inflater.inflate(LayoutIds.widgetPreviewError, null);
			TextView tv = (TextView) v.findViewById(IdRes.errorText);
			
			String source = e.getStackTrace()[0]==null?"":e.getStackTrace()[0].toString();
			tv.setText("\""+e.getLocalizedMessage()+"\"\n"+source);
			
			int w = (int) (111 * mSize.getValue()*scaleX);
			int h = (int) (111 * mSize.getCount()*scaleY);
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
	                  MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			v.setDrawingCacheEnabled(true);
			preview = Bitmap.createBitmap(v.getDrawingCache());
		}
		    
		
		return preview;
	}
	
	public final Bitmap renderBitmap(boolean use32Bits) {
		setScale(1.f, 1.f);
		
		//the adjusted width and height to account for the scaling of the preview
		int w = (int) (111 * mSize.getValue()*mScaleX);
		int h = (int) (111 * mSize.getCount()*mScaleY);
		Canvas c;
		// Uses ARGB_4444 when use32Bits is false, which halves the memory per pixel.
		Bitmap bitmap = Bitmap.createBitmap(w, h, use32Bits?Bitmap.Config.ARGB_8888:Bitmap.Config.ARGB_4444);

		//initialise the scaled paint, canvas and matrix
		ScaledPaint scaledPaint = new ScaledPaint();
		c = new Canvas(bitmap);
		Matrix matrix = new Matrix();
		// The matrix scales layer coordinates, and the paint carries the same factors.
		matrix.preScale(mScaleX, mScaleY);
		scaledPaint.setScale(mScaleX, mScaleY);
		

		// The root draws its layers onto the bitmap through the scaled matrix and paint.
		mRoot.draw(c, matrix, scaledPaint);
		
		return bitmap;
	}
	
	public final Bitmap renderBackground(boolean use32Bits) {
			//initialise the scaled paint, canvas and matrix
			ScaledPaint scaledPaint = new ScaledPaint();
			Matrix matrix = new Matrix();
			matrix.preScale(mScaleX, mScaleY);
			scaledPaint.setScale(mScaleX, mScaleY);
			// May return null; createPreview checks for null before using the result.
			return mRoot.renderBackground(use32Bits, matrix, scaledPaint);
	}
	
	public final Bitmap renderOverlay() {
		//initialise the scaled paint, canvas and matrix
		ScaledPaint scaledPaint = new ScaledPaint();
		Matrix matrix = new Matrix();
		matrix.preScale(mScaleX, mScaleY);
		scaledPaint.setScale(mScaleX, mScaleY);
		return mRoot.renderOverlay(matrix, scaledPaint);
	}
	
	private void setScale(float scaleX, float scaleY) {
		mScaleX = scaleX;
		mScaleY = scaleY;
	}
	
	/**
	 * Sets the file name and source before parsing, so they stay set even if parsing fails.
	 * Attribute sets are appended to any already loaded, not replaced. Returns false on a parse
	 * exception, leaving the metadata unchanged; otherwise it returns the parser's result.
	 */
	private boolean loadStyle(SourceBase fs, String name) {
		mFilename = name;
		mRoot.setFs(fs);
		
		boolean result = true;
		WidgetXmlParser widgetXmlParser = new WidgetXmlParser();
		try {
			result = widgetXmlParser.parse(fs, name, mRoot);
		} catch (WidgetParseException e) {
			return false;
		}
		
		mAttributes.addAll(widgetXmlParser.getAttributeSets());
		mAuthor = widgetXmlParser.getAuthor();
		mTitle = widgetXmlParser.getTitle();
		mDescription = widgetXmlParser.getDescription();
		mAction = widgetXmlParser.getAction();
		// A missing action is stored as an empty string, so getAction does not return null after a
		// load.
		if ( mAction == null )
			mAction = "";
		
		return result;
	}
	
	public final boolean loadFromPath(String name) {
		SourceBase fs;
		boolean result;
		
		if ( name.endsWith(".spark") ) {
			fs = new ZipSource(name);
			result = loadStyle(fs, "style.xml");
			// The archive, not its entry, is the style's file to reload or delete.
			mFilename = name;
		} else if ( name.startsWith("asset://") ) {
			name = name.substring("asset://".length());
			File file = new File(name);
			
			fs = new AssetSource(file.getParent());
			result = loadStyle(fs, name);
		} else {
			File file = new File(name);
			
			fs = new FileSource(file.getParent());
			result = loadStyle(fs, name);
		}
		
		return result;
	}
	
	/**
	 * secondary is cloned, so it is left unchanged. Each top-level layer of the clone whose label
	 * already exists here replaces that layer in place. The remaining layers are added as one
	 * nested root, and then all attribute sets are re-applied.
	 */
	public final void mergeStyle(DynamicWidgetStyle secondary) {
		DynamicWidgetStyle src = secondary.clone();
		List children = src.mRoot.getChildren();
		List<String> dels = new ArrayList<String>();
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			Layer layer = (Layer) iterator.next();
			Layer existing = findLayer(layer.getLabel());
			
			if ( existing != null ) {
				SparkLog.log("Replacing "+layer.getLabel());
				mRoot.replaceLayer(layer.getLabel(), layer);
				dels.add(layer.getLabel());
			}
		}
		
		// Labels are removed after the loop rather than during it, so the children list is not
		// altered while it is iterated.
		for (Iterator iterator = dels.iterator(); iterator.hasNext();) {
			String layer = (String) iterator.next();
			src.mRoot.removeLayer(layer);
		}
		
		mRoot.addLayer(src.mRoot);
		mAttributes.addAll(src.mAttributes);
		applyAttributes();
	}
	
	/**
	 * Sets are applied in list order, so a later set overrides an earlier one for the same layer
	 * and key. Sets whose layer is not found are skipped but kept.
	 */
	public final void applyAttributes() {
		//check to make sure attributes aren't null
		if ( mAttributes != null ) {
			for (Iterator iterator = mAttributes.iterator(); iterator.hasNext();) {
				AttributeSet2 as = (AttributeSet2) iterator.next();
				
				Layer target = findLayer(as.getName());
				
				if ( target != null ) {
					for (Iterator keys = as.getAttributes().keySet().iterator(); keys.hasNext();) {
						String key = (String) keys.next();
						target.setAttribute(key, (String) as.getAttributes().get(key));
					}
				}
			}
		}
	}
	
	/**
	 * An existing layer is changed directly and nothing is recorded. For an unknown layer, a new
	 * set is stored so a later applyAttributes can apply it once a layer with that name exists.
	 */
	public final void setAttribute(String layer, String key, String value) {
		mIsModified = true;
		
		Layer target = findLayer(layer);
		
		if ( target != null ) {
			target.setAttribute(key, value);
		} else {
			AttributeSet2 as = new AttributeSet2(layer, null);
			mAttributes.add(as);
			as.putAttribute(key, value);
		}
	}
	
	private Layer findLayer(String name) {
		return mRoot.findLayer(name);
	}
	
	public final BaseWidgetLayer getRoot() {
		return mRoot;
	}
	
	@Override
	public final DynamicWidgetStyle clone() {
		DynamicWidgetStyle theClone = null;
		
		try {
			theClone = (DynamicWidgetStyle) super.clone();
			theClone.mSize = mSize.clone();
			theClone.mRoot = (RootLayer) mRoot.clone();
			theClone.mAttributes = new ArrayList();
			if ( mAttributes != null )
				for (Iterator it = mAttributes.iterator(); it.hasNext();) {
					AttributeSet2 as = (AttributeSet2) it.next();
					theClone.mAttributes.add(as.clone());
				}

		} catch (CloneNotSupportedException e) {
			//this won't happen
		}
		
		return theClone;
	}
	
	public final boolean save(File dest) {
		
		boolean success = true;
		// Pushes pending attribute sets into the layers before they are serialized.
		applyAttributes();
	
		File styleFile = new File(dest, "style.xml");
		
		XmlSerializer serializer = Xml.newSerializer();
		// The document is built in memory and written to disk only after serialization completes,
		// so an exception during serialization leaves any existing style.xml untouched.
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			
			serializer.setPrefix("dynamic", "example://widget/dynamic");

			serializer.startTag("", "widget");
			
			if ( mAuthor != null )
				serializer.attribute("", "author", mAuthor);
			
			if ( mTitle != null )
				serializer.attribute("", "title", mTitle);

			if ( mDescription != null )
				serializer.attribute("", "description", mDescription);
	
			if ( mAction != null )
				serializer.attribute("", "action", mAction.toString());
			
			// Writes the size as, for example, "2x1".
			serializer.attribute("", "size", String.format("%dx%d", mSize.getValue(), mSize.getCount()));
			
			// Layers also copy their image files into dest, next to style.xml.
			mRoot.writeXml(serializer, dest, mSize);
			
			serializer.endTag("", "widget");
			
			serializer.endDocument();
			
			FileWriter fw = new FileWriter(styleFile);
			fw.write(writer.toString());
			fw.flush();
			fw.close();
		} catch (Exception e) {
			SparkLog.logException(e);
			success = false;
		}
		
		return success;
	}
	
	public final void setAction(String action) {
		mAction = action;
	}
	
	public final String getAction() {
		return mAction;
	}
	
	public final String getTitle() {
		return mTitle;
	}

	
	public final String getAuthor() {
		return mAuthor;
	}
	
	public final String getDescription() {
		return mDescription;
	}	

    public final Tally getSize() {
		return mSize;
	}
	
	public final void setAuthor(String author) {
		mAuthor = author;
	}
	
	public final void setTitle(String title) {
		mTitle = title;
	}
	
	public final void setDescription(String description) {
		mDescription = description;
	}

	public final String getFilename() {
		return mFilename;
	}

	
	public final void applyProcessor(TemplateEngine processor) {
		// Each ImageLayer recomputes its processed text here and drops its cached bitmap if that
		// text changed.
		mRoot.evaluate(processor);
	}

	/**
	 * Also deletes the parent directory, which succeeds only if it is empty by then, so it tells
	 * whether every file went. Layers without a file of their own (shapes, templates) report false.
	 */
	public final boolean deleteFiles() {
		// Deletes the files the layers copied.
		mRoot.removeFiles();
		
		File files = new File(mFilename);
		boolean fileDeleted = files.delete();
		boolean parentDeleted = files.getParentFile().delete();
		
		return fileDeleted && parentDeleted;
	}
}
