/*
 * Lets the user pick a widget style and adjust its layers before finishing. onCreate reads the
 * size and type from the launching intent, clones the type's style into baseStyle and a working
 * currentStyle, and builds one thumbnail gallery per page of the type from the styles found under
 * that page's path. Each layer of currentStyle gets an editing row (text, seek bar, choice dialog
 * or colour swatch) whose listener receives this activity, the layer and a property name.
 * refreshPreview redraws currentStyle over the wallpaper and rebuilds those rows, while
 * scheduleUpdate posts at most one pending reload at a time. The options menu saves currentStyle
 * to external storage.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import afzkl.development.mColorPicker.drawables.AlphaPatternDrawable;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DisplayUtil;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.Layer;
import com.gallevio.android.spark.dynamicwidgets.builder.OvalLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.RectLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.RootLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.TextLayer;
import com.gallevio.android.spark.ui.SparkActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WidgetStyleSelection extends SparkActivity {
	/**
	 * Read from the WIDGET_SIZE extra and applied to the base style, the blank default style and
	 * every style loaded for the galleries.
	 */
	private Tally widgetSize;
	private WidgetType widgetType;
	private FrameLayout previewContainer;
	
	/**
	 * One Gallery per page of the widget type, in page order; empty when the type has no pages.
	 */
	List<Gallery> galleries;
	
	/**
	 * Set by scheduleUpdate when it posts a ReloadRunnable; while it is true, further
	 * scheduleUpdate calls post nothing.
	 */
	boolean updateScheduled;
	/**
	 * Created on the first scheduleUpdate call and reused for every later post.
	 */
	private Handler handler;
	
	DynamicWidgetStyle baseStyle;
	/**
	 * The style that the preview, the layer rows and the save menu item all work on.
	 */
	DynamicWidgetStyle currentStyle;
	/**
	 * Replaced on every pass of the page loop, so after onCreate it holds the blank style added to
	 * the last gallery.
	 */
	private DynamicWidgetStyle defaultStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with AppContext; the toasts, dialog builders and preview
		// ImageView below all take their context from AppContext.getActivity().
		AppContext.setActivity(this);
		updateScheduled = false;
		
		Intent i = getIntent();
		widgetSize = (Tally) i.getSerializableExtra("WIDGET_SIZE");
		widgetType = (WidgetType) i.getSerializableExtra("WIDGET_TYPE");
		
		setContentView(LayoutIds.styleSelectionLayout);
		Drawable wallpaperDrawable = null;
		// Where the wallpaper cannot be read (no permission, or a platform without it) the preview
		// has a plain background.
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContext.getContext());
			wallpaperDrawable = wallpaperManager.getDrawable();
			wallpaperDrawable.setAlpha(255);
		} catch (Throwable e) {
		}
		// Leaving the screen any way other than through the finish button reports a cancel to the
		// caller.
		setResult(RESULT_CANCELED);
		
		// Works on a clone rather than on the style object that widgetType.getStyle() returns.
		baseStyle = widgetType.getStyle().clone();
		baseStyle.setSize(widgetSize);
		
		if (baseStyle != null)
			currentStyle = baseStyle.clone();
		else
		{
			currentStyle = new DynamicWidgetStyle();
			currentStyle.setSize(widgetSize);
		}
		
		previewContainer = (FrameLayout)findViewById(IdRes.previewFrame);
		previewContainer.setBackgroundDrawable(wallpaperDrawable);
		
		galleries = new ArrayList();
		if (widgetType.hasPages())
		{
			Iterator iterator = widgetType.getPages().iterator();
			
			while (iterator.hasNext())
			{
				WidgetReference pageRef = (WidgetReference)iterator.next();
				int nameId = pageRef.getIndex();
				String path = pageRef.getName();
				
				LayoutInflater inflater = (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
				// Each page gets its own inflated row, appended to stylesContainer, so the rows
				// appear in page order.
				View galleryRow = inflater.inflate(LayoutIds.galleryRowLayout, null);
				
				LinearLayout stylesContainer = (LinearLayout)findViewById(IdRes.stylesContainer);
				stylesContainer.addView(galleryRow);
				
				TextView headerView = (TextView)galleryRow.findViewById(IdRes.titleView);
				// The page reference's index is passed to setText as a string resource id.
				headerView.setText(nameId);
				
				Gallery gallery = (Gallery)galleryRow.findViewById(IdRes.galleryView);
				gallery.setSpacing(DisplayUtil.dpToPx(40));
				// The selection listener is told only where a fling comes to rest, not for every
				// thumbnail it passes.
				gallery.setCallbackDuringFling(false);
				
				List styles = loadStyles(path);
				defaultStyle = new DynamicWidgetStyle();
				defaultStyle.setSize(baseStyle.getSize());
				// Putting the blank style at index 0 makes the first thumbnail of every gallery
				// the default style.
				styles.add(0, defaultStyle);
				
				SpinnerAdapter adapter = new StyleThumbnailAdapter(styles, widgetSize, baseStyle);
				gallery.setAdapter(adapter);
				gallery.setOnItemSelectedListener(new StyleGallerySelectionListener(this));
				galleries.add(gallery);
			}
			
			View stylesContainer = findViewById(IdRes.stylesContainer);
			stylesContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			View stylesContainer = findViewById(IdRes.stylesContainer);
			stylesContainer.setVisibility(View.GONE);
		}
		
		showLayerControls();
		
		Button finished = (Button)findViewById(IdRes.finishButton);
		finished.setOnClickListener(new FinishClickListener(this));
		
		Button returnStyle = (Button)findViewById(IdRes.returnButton);
		returnStyle.setOnClickListener(new ReturnStyleClickListener(this));
		
		// Queues a reload 500 ms after creation, in addition to the immediate refreshPreview at
		// the end of onCreate.
		scheduleUpdate();
		
		if (savedInstanceState != null)
		{
			String REFINE_EXTRA = "EXTRA_REFINEMENT";
			// Only when the saved state holds this key is a RefreshRunnable queued, 1.5 s later.
			if (savedInstanceState.containsKey(REFINE_EXTRA))
			{
				savedInstanceState.getSerializable(REFINE_EXTRA);
				
				Handler handler = new Handler();
				handler.postDelayed(new RefreshRunnable(this), 1500);
			}
		}
		
		refreshPreview();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.styleOptions, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		
        if (item.getItemId() == IdRes.saveItem) {
        	DynamicWidgetStyle style = currentStyle;
    		Tally size = style.getSize();
    		// getExternalFilesDir returns null when external storage is unavailable, and the save
    		// then reports failure.
    		File rootDir = AppContext.getContext().getExternalFilesDir("styles");
    		if (rootDir != null)
    		{
	    		// Styles are grouped by size: a size with value 4 and count 2 gives the folder
	    		// name "4x2", and each save gets a subfolder named after the current time in
	    		// milliseconds.
	    		File sizeDir = new File(rootDir, String.format("%dx%d", size.getValue(), size.getCount()));
				String timestamp = "" + new Date().getTime();
				File styleDir = new File(sizeDir, timestamp);
				styleDir.mkdirs();
				// Any files already in the target folder are deleted before the style writes its
				// own.
				File[] files = styleDir.listFiles();
				if (files != null)
				{
					for (File file : files)
						file.delete();
				}
				
				if (style.save(styleDir))
				{
					Toast.makeText(AppContext.getActivity(), StringRes.savedMessage, Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(AppContext.getActivity(), StringRes.saveFailedMessage, Toast.LENGTH_LONG).show();
				}
    		}
    		else
    		{
    			Toast.makeText(AppContext.getActivity(), StringRes.saveFailedMessage, Toast.LENGTH_LONG).show();
    		}
        } else {
        	// Every other menu item is left to the base activity.
        	returnValue = super.onOptionsItemSelected(item);
        }
        
        return returnValue;
    }
	
	/**
	 * A burst of edits each calling this yields a single ReloadRunnable 500 ms after the first
	 * call. This method never clears updateScheduled.
	 */
	final void scheduleUpdate()
	{
		if (handler == null)
			handler = new Handler();
		if (!updateScheduled)
		{
			updateScheduled = true;
			handler.postDelayed(new ReloadRunnable(this), 500);
		}
	}
	
	/**
	 * Rebuilds all layer rows from scratch: the container is emptied, then rows are added for each
	 * non-root layer below currentStyle's root, in depth-first order.
	 */
	private void showLayerControls() {
		if (currentStyle != null)
		{
			List layers = collectDescendantLayers(currentStyle.getRoot());
			
			LinearLayout layersContainer = (LinearLayout)findViewById(IdRes.layersContainer);
			layersContainer.removeAllViews();
			
			Iterator iterator = layers.iterator();
			while (iterator.hasNext())
			{
				Layer layer = (Layer)iterator.next();
				addLayerControls(layersContainer, layer);
			}
		}
	}
	
	/**
	 * Appends a (file name, absolute path) pair for each file in the app's external "fonts" folder
	 * that TtfFilenameFilter accepts; it adds nothing when that folder is unavailable.
	 */
	private void addFontFiles(List paths){
		File fontRoot = AppContext.getContext().getExternalFilesDir("fonts");
		if (fontRoot != null)
		{
			File[] files = fontRoot.listFiles(new TtfFilenameFilter(this));
			for (File file : files)
			{
				Pair pathEntry = new Pair(file.getName(), file.getAbsolutePath());
				paths.add(pathEntry);
			}
		}
	}

	/**
	 * Chooses rows by layer kind. Text layers get text, size, typeface, colour and capitalisation
	 * rows, plus stroke and shadow colour rows when those effects are present. Rect layers get
	 * fill, stroke and radius rows, oval layers get fill and stroke rows, and any other kind gets
	 * none.
	 */
	protected void addLayerControls(LinearLayout layersContainer, Layer layer)
	{
		LayoutInflater inflater = (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (layer instanceof TextLayer)
		{
			TextLayer textLayer = (TextLayer)layer;
			String text = textLayer.getText();
			
			int width = DisplayUtil.dpToPx(100);
			int height = DisplayUtil.dpToPx(30);
			
			View textLayoutRow = inflater.inflate(LayoutIds.settingRowLayout, null);
			TextView titleView = (TextView)textLayoutRow.findViewById(IdRes.titleView);
			TextView labelView = (TextView)textLayoutRow.findViewById(IdRes.labelView);
			TextView valueView = new android.widget.TextView(this);
			LinearLayout valueContainer = (LinearLayout)textLayoutRow.findViewById(IdRes.valueContainer);
			valueContainer.removeAllViews();
			
			valueView.setGravity(Gravity.CENTER);
			valueView.setSingleLine(true);
			valueContainer.addView(valueView, new FrameLayout.LayoutParams(width, height));
			
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setText("Text");
			labelView.setText(getString(StringRes.labelFormat, layer.getLabel()));
			valueView.setText(text);
			valueView.setTypeface(Typeface.create("sans", Typeface.BOLD));
			valueView.setTextSize(14);
			
			// Tapping the row opens a rename listener bound to the layer's "text" property and its
			// current value.
			textLayoutRow.setOnClickListener(new RenameClickListener(this, "Text", text, layer, "text"));
			
			layersContainer.addView(textLayoutRow);
			
			View sizeRow = createSeekRow(inflater, getString(StringRes.sizeLabel), layer, "size", textLayer.getSize());
			layersContainer.addView(sizeRow);
			
			List typefaces = new ArrayList();
			// The first entry maps to an empty value. The built-in entries map to family names or
			// asset URIs, and user font files follow them.
			typefaces.add(new Pair(getString(StringRes.noneOption), ""));
			typefaces.add(new Pair("Sans-Serif", "sans"));
			typefaces.add(new Pair("Serif", "serif"));
			typefaces.add(new Pair("Monospace", "monospace"));
			typefaces.add(new Pair("HappyDays", "asset:///widget/fonts/happydays.ttf"));
			typefaces.add(new Pair("FunkinFrat", "asset:///widget/fonts/funkinfrat.ttf"));
			typefaces.add(new Pair("Juice", "asset:///widget/fonts/juice.ttf"));
			typefaces.add(new Pair("JennaSue", "asset:///widget/fonts/jennasue.ttf"));
			typefaces.add(new Pair("Transformers", "asset:///widget/fonts/transformers.ttf"));
			addFontFiles(typefaces);
			
			View typefaceRow = createSpinnerRow(inflater, getString(StringRes.typefaceLabel), layer, "typeface", textLayer.getTypeface(), typefaces);
			layersContainer.addView(typefaceRow);
			
			int color = textLayer.getColor();
			View colorRow = createColorRow(inflater, getString(StringRes.colorLabel), layer, "color", color);
			layersContainer.addView(colorRow);
			
			// A stroke colour row appears only when the layer's stroke width is above zero, and a
			// shadow colour row only when its shadow radius is above zero.
			if (textLayer.getStroke() > 0)
			{
				int strokeColor = textLayer.getStrokeColor();
				View strokeColorRow = createColorRow(inflater, getString(StringRes.strokeColorLabel), layer, "strokeColor", strokeColor);
				layersContainer.addView(strokeColorRow);
			}
			
			if (textLayer.getShadowRadius() > 0)
			{
				int shadowColor = textLayer.getShadowColor();
				View shadowColorRow = createColorRow(inflater, getString(StringRes.shadowColorLabel), layer, "shadowColor", shadowColor);
				layersContainer.addView(shadowColorRow);
			}
			
			List capitalizations = new ArrayList();
			capitalizations.add(new Pair("Uppercase", "upper"));
			capitalizations.add(new Pair("Lowercase", "lower"));
			capitalizations.add(new Pair("Words", "words"));
			capitalizations.add(new Pair("Sentence", "sentence"));

			String capitalizeValue = textLayer.getCapitalize();
			View capRow = createChoiceRow(inflater, getString(StringRes.capitalizeLabel), layer, "capitalize", capitalizeValue, capitalizations);
			layersContainer.addView(capRow);
		}
		else if (layer instanceof RectLayer)
		{
			RectLayer rectLayer = (RectLayer)layer;
			
			int fillColor = rectLayer.getFillColor();
			// The fill colour is edited under the property name "color", the same name that text
			// layers use for their text colour.
			View colorRow = createColorRow(inflater, getString(StringRes.fillColorLabel), layer, "color", fillColor);
			layersContainer.addView(colorRow);
			
			int strokeColor = rectLayer.getStrokeColor();
			View strokeColorRow = createColorRow(inflater, getString(StringRes.strokeColorLabel), layer, "strokeColor", strokeColor);
			layersContainer.addView(strokeColorRow);
			
			int radius = rectLayer.getRadius();
			View radiusRow = createSeekRow(inflater, getString(StringRes.radiusLabel), layer, "radius", radius);
			layersContainer.addView(radiusRow);
		}
		else if (layer instanceof OvalLayer)
		{
			OvalLayer oval = (OvalLayer)layer;

			int colorValue = oval.getFillColor();
			
			View fillColorRow = createColorRow(inflater, getString(StringRes.fillColorLabel), layer, "color", colorValue);
			layersContainer.addView(fillColorRow);
			
			colorValue = oval.getStrokeColor();
			
			View strokeColorRow = createColorRow(inflater, getString(StringRes.strokeColorLabel), layer, "strokeColor", colorValue);
			layersContainer.addView(strokeColorRow);
		}
	}

	/**
	 * Shows the label of the entry whose value (Pair.second) equals currentValue. For example,
	 * "words" selects index 2 and shows "Words". When nothing matches, including a null
	 * currentValue, the row shows "Custom" and selection stays -1, so no item is checked in the
	 * dialog.
	 */
	protected final View createChoiceRow(LayoutInflater inflater, String label, Layer layer, String name, String currentValue, List entries)
	{
		int width = DisplayUtil.dpToPx(100);
		int height = DisplayUtil.dpToPx(30);
		
		int selection = -1;
		String selectedLabel = "Custom";
		for (int i = 0; i < entries.size(); ++i)
		{
			Pair entry = (Pair)entries.get(i);
			
			if (((String)entry.second).equals(currentValue))
			{
				selection = i;
				selectedLabel = (String)entry.first;
				break;
			}
		}

		View choiceRow = inflater.inflate(LayoutIds.settingRowLayout, null);
		TextView titleView = (TextView)choiceRow.findViewById(IdRes.titleView);
		TextView labelView = (TextView)choiceRow.findViewById(IdRes.labelView);
		TextView valueView = new android.widget.TextView(this);
		LinearLayout valueContainer = (LinearLayout)choiceRow.findViewById(IdRes.valueContainer);
		valueContainer.removeAllViews();
		
		valueView.setGravity(Gravity.CENTER);
		valueContainer.addView(valueView, new FrameLayout.LayoutParams(width, height));
		
		titleView.setText(label);
		labelView.setText(getString(StringRes.labelFormat, layer.getLabel()));
		valueView.setText("" + selectedLabel);
		valueView.setTypeface(Typeface.create("sans", Typeface.BOLD));
		valueView.setTextSize(14);
		
		String[] items = new String[entries.size()];
		for (int i = 0; i < entries.size(); ++i)
			items[i] = (String)((Pair)entries.get(i)).first;

		// The dialog builder is made once per row; the row's click listener shows a dialog from it
		// each time the row is tapped.
		AlertDialog.Builder entryBuilder = new AlertDialog.Builder(AppContext.getActivity());
		entryBuilder.setTitle(label);
		entryBuilder.setPositiveButton(android.R.string.ok, new CancelDialogListener(this));
		entryBuilder.setSingleChoiceItems(items, selection, new StyleChoiceListener(this, entries, layer, name));
		
		choiceRow.setOnClickListener(new ShowBuilderDialogListener(this, entryBuilder));
		
		return choiceRow;
	}
	
	/**
	 * Uses the same label lookup as createChoiceRow, but a tap opens StyleListDialogClickListener
	 * over the full entry list, with no preselected index.
	 */
	private View createSpinnerRow(LayoutInflater inflater, String label, Layer layer, String name, String currentValue, List entries)
	{
		int width = DisplayUtil.dpToPx(100);
		int height = DisplayUtil.dpToPx(30);
		
		String selectedLabel = "Custom";
		for (int i = 0; i < entries.size(); ++i)
		{
			Pair entry = (Pair)entries.get(i);
			
			if (((String)entry.second).equals(currentValue))
			{
				selectedLabel = (String)entry.first;
				break;
			}
		}

		View spinnerRow = inflater.inflate(LayoutIds.settingRowLayout, null);
		TextView titleView = (TextView)spinnerRow.findViewById(IdRes.titleView);
		TextView labelView = (TextView)spinnerRow.findViewById(IdRes.labelView);
		TextView valueView = new android.widget.TextView(this);
		LinearLayout valueContainer = (LinearLayout)spinnerRow.findViewById(IdRes.valueContainer);
		valueContainer.removeAllViews();
		
		valueView.setGravity(Gravity.CENTER);
		valueContainer.addView(valueView, new FrameLayout.LayoutParams(width, height));
		
		titleView.setText(label);
		labelView.setText(getString(StringRes.labelFormat, layer.getLabel()));
		valueView.setText("" + selectedLabel);
		valueView.setTypeface(Typeface.create("sans", Typeface.BOLD));
		valueView.setTextSize(14);
		
		String[] items = new String[entries.size()];
		for (int i = 0; i < entries.size(); ++i)
			items[i] = (String)((Pair)entries.get(i)).first;

		spinnerRow.setOnClickListener(new StyleListDialogClickListener(this, entries, layer, name));
		
		return spinnerRow;
	}

	/**
	 * Draws a 100×30 dp swatch bitmap and binds a colour picker listener that receives the current
	 * colour, the layer and the property name.
	 */
	protected final View createColorRow(LayoutInflater inflater, String label, Layer layer, String name, int color)
	{
		View colorRow = inflater.inflate(LayoutIds.settingRowLayout, null);
		TextView titleView = (TextView)colorRow.findViewById(IdRes.titleView);
		TextView labelView = (TextView)colorRow.findViewById(IdRes.labelView);
		
		ImageView valueView = new ImageView(this);
		LinearLayout valueContainer = (LinearLayout)colorRow.findViewById(IdRes.valueContainer);
		valueContainer.removeAllViews();
		valueContainer.addView(valueView);
		
		titleView.setText(label);
		labelView.setText(getString(StringRes.labelFormat, layer.getLabel()));
		
		int colorWidth = DisplayUtil.dpToPx(100);
		int colorHeight = DisplayUtil.dpToPx(30);
		Bitmap bitmap = Bitmap.createBitmap(colorWidth, colorHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The checker pattern is drawn first, so a translucent colour shows the pattern through
		// it.
		AlphaPatternDrawable transparentDrawable = new AlphaPatternDrawable(10);
		transparentDrawable.setBounds(0, 0, colorWidth, colorHeight);
		transparentDrawable.draw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// The colour rectangle is inset by 1 px on each side, leaving a thin border of the pattern
		// around it.
		canvas.drawRect(1.0f, 1.0f, colorWidth - 1, colorHeight - 1, paint);
		
		valueView.setImageBitmap(bitmap);
		
		colorRow.setOnClickListener(new ColorPickerClickListener(this, color, layer, name));
		return colorRow;
	}
	
	private View createSeekRow(LayoutInflater inflater, String label, Layer layer, String name, int value) {
		int width = DisplayUtil.dpToPx(100);
		int height = DisplayUtil.dpToPx(30);
		
		View seekRow = inflater.inflate(LayoutIds.settingRowLayout, null);
		TextView titleView = (TextView)seekRow.findViewById(IdRes.titleView);
		TextView labelView = (TextView)seekRow.findViewById(IdRes.labelView);
		
		SeekBar valueView = new SeekBar(this);
		LinearLayout valueContainer = (LinearLayout)seekRow.findViewById(IdRes.valueContainer);
		valueContainer.removeAllViews();
		valueContainer.addView(valueView, new FrameLayout.LayoutParams(width, height));
		
		titleView.setText(label);
		labelView.setText(getString(StringRes.labelFormat, layer.getLabel()));

		// The bar runs from 0 to 70. SeekBar clamps progress to that range, so a stored value of
		// 90 displays as 70.
		valueView.setMax(70);
		valueView.setSecondaryProgress(value);
		valueView.setProgress(value);
		
		valueView.setOnSeekBarChangeListener(new StyleSeekBarListener(this, layer, name));
		
		return seekRow;
	}

	/**
	 * Walks the tree depth-first in pre-order. A RootLayer child is not listed itself, but its own
	 * children still are. For example, root → [A, R (RootLayer) → [B]] yields [A, B].
	 */
	private List collectDescendantLayers(Layer layer)
	{
		ArrayList layers = new ArrayList();
		Iterator iterator = layer.getChildren().iterator();
		
		while (iterator.hasNext())
		{
			Layer child = (Layer)iterator.next();
			
			if (!(child instanceof RootLayer))
			{
				layers.add(child);
			}
			layers.addAll(collectDescendantLayers(child));
		}

		return layers;
	}

	private List loadStyles(String path) {
		List styles = listStyleAssets(path);
		ArrayList returnStyles = new ArrayList();
		
		Iterator iterator = styles.iterator();
		while (iterator.hasNext()) {
			String assetPath = (String)iterator.next();
			
			// Only .xml and .spark entries are tried, and a style is kept only when loadFromPath
			// succeeds; it is then sized to the widget.
			if (assetPath.endsWith(".xml") || assetPath.endsWith(".spark"))
			{
				DynamicWidgetStyle style = new DynamicWidgetStyle();
				if (style.loadFromPath(assetPath))
				{
					style.setSize(widgetSize);
					returnStyles.add(style);
				}
			}
		}
		
		return returnStyles;
	}

	/**
	 * Replaces the preview with a fresh ImageView of currentStyle rendered at factor 1.0, centred
	 * in the frame, and then rebuilds the layer rows.
	 */
	final void refreshPreview() {
		ImageView preview = new ImageView(AppContext.getActivity());
		preview.setImageBitmap(currentStyle.createPreview(1.0f));
		previewContainer.removeAllViews();
		
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		previewContainer.addView(preview, frameLayoutParams);		
		
		showLayerControls();
	}
	
	private static List listStyleAssets(String path)
	{
		List assets = new ArrayList();
		AssetManager assetMgr = AppContext.getContext().getAssets();
		
		try
		{
			String[] paths = assetMgr.list(path);
			for (String internalPath : paths)
			{
				File file = new File(path, internalPath);
				assets.add("asset:///" + file.getPath());
			}
		}
		catch (IOException e)
		{}

		File rootFiles = AppContext.getContext().getExternalFilesDir(path);
		if (rootFiles != null)
		{
			File[] files = rootFiles.listFiles();
			for (File file : files)
				assets.add(file.getAbsolutePath());
		}
		
		return assets;
	}
}
