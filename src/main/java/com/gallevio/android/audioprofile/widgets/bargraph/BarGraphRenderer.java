/*
 * Draws a bitmap with one vertical volume bar per volume plugin. Style comes from "dynamic:"
 * extras on the widget layer. The renderer first collects every registered plugin that resolves to
 * a VolumePlugin. It then spaces the bars evenly across the width, places an icon or a text label
 * under each bar, and draws a background bar with the gradient bar over it, scaled by current
 * volume over maximum.
 */
package com.gallevio.android.audioprofile.widgets.bargraph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.gallevio.android.audioprofile.Plugins.AlarmVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.CallVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.MusicVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.NotificationVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.audioprofile.Plugins.PluginRegistry;
import com.gallevio.android.audioprofile.Plugins.RingVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.SystemVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.AbstractBitmapFactory;
import com.gallevio.android.spark.dynamicwidgets.builder.BaseWidgetLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.LayerProperty;

import java.util.ArrayList;
import java.util.List;

public class BarGraphRenderer extends AbstractBitmapFactory {

	@Override
	public final Bitmap createBitmap(int width, int height, BaseWidgetLayer widgetLayer) {
		// Defaults when the extras are absent or unparsed: icons on, 14px black text.
		boolean useIcons = LayerProperty.parseBoolean(widgetLayer.getExtraValue("dynamic:useIcons"), true);
		int iTextSize = LayerProperty.parseInt(widgetLayer.getExtraValue("dynamic:textSize"), 14);
		int iTextColor = LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:textColor"), Color.BLACK);
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		PluginRegistry registry = PluginRegistry.getInstance();
		List<VolumePlugin> vPlugins = new ArrayList<VolumePlugin>();
		List<Plugin> defaultPlugins = registry.getPlugins();

		// Each listed plugin is looked up again by its type, and only the result that is a
		// VolumePlugin is kept, in registry order.
		for (int i = 0; i < defaultPlugins.size(); i++) {
			Plugin defaultPlugin = defaultPlugins.get(i);
			Plugin fullPlugin = registry.getPlugin(defaultPlugin.getType());

			if (fullPlugin instanceof VolumePlugin) {
				vPlugins.add((VolumePlugin) fullPlugin);
			}
		}

		Canvas canvas = new Canvas(bitmap);
		Paint barGraph = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		int iLineWidthBar = LayerProperty.parseInt(widgetLayer.getExtraValue("dynamic:barWidth"), 14);
		barGraph.setStrokeWidth(iLineWidthBar);
		
		// The nested parse makes dynamic:barColor the fallback for both gradient ends. Green and
		// red are the final fallbacks.
		int iColorStart = LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:barColorStart"), LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:barColor"), Color.GREEN));
		int iColorEnd = LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:barColorEnd"), LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:barColor"), Color.RED));
		// The gradient runs from the end color at y=0 to the start color at y=height. With the
		// defaults, that is red at the top and green at the bottom.
		barGraph.setShader(new LinearGradient(0, 0, 0, height, iColorEnd, iColorStart, Shader.TileMode.MIRROR));

		Paint backColor = new Paint(Paint.ANTI_ALIAS_FLAG);
		backColor.setColor(LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:bgColor"), 0xAA000000));
		// Lines are stroked centred on x. The default 16px background is therefore one pixel wider
		// on each side than the default 14px bar.
		backColor.setStrokeWidth(LayerProperty.parseInt(widgetLayer.getExtraValue("dynamic:bgWidth"), 16));

		int iPlugins = vPlugins.size();
		int i = 0, x = 0;
		// Divides the width into iPlugins+1 gaps so the bars sit at (i+1)*space. For example, a
		// width of 200 with 4 plugins gives space 40 and bars at x=40, 80, 120, 160. With no
		// plugins the loop never runs and the bitmap stays blank.
		int space = width / (iPlugins + 1);
		
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(iTextSize);
		text.setColor(iTextColor);
		
		// Icon tint: every output channel is scaled from the source red channel
		int iTintColor = LayerProperty.parseColor(widgetLayer.getExtraValue("dynamic:iconColor"), Color.WHITE);
		// With the default white tint, every factor is 1, so red, green, blue and alpha all equal
		// the source pixel's red value.
		float[] matrix = new float[] { Color.red(iTintColor) / 255f, 0, 0, 0, 0, Color.green(iTintColor) / 255f, 0, 0, 0, 0, Color.blue(iTintColor) / 255f, 0, 0, 0, 0, Color.alpha(iTintColor) / 255f, 0, 0, 0, 0 };
		Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setColorFilter(new ColorMatrixColorFilter(matrix));

		for (i = 0; i < iPlugins; i++) {
			VolumePlugin vPlugin = vPlugins.get(i);
			// Called on each plugin before its volume and maximum are read below.
			vPlugin.reset();

			x = (i + 1) * space;

			int textOffset = 26;
			int offset = 30;
			int iconSize = 14;

			// The bar baseline sits 30px above the bottom and the full bar stops 10px below the
			// top. For a height of 100, graphHeight is 60 and the background bar runs from y=70 to
			// y=10.
			int graphHeight = height - offset - 10;

			if(useIcons) {
				int iconRes;
	
				if (vPlugin instanceof RingVolumePlugin) {
					iconRes = DrawableIds.ringVolumeIcon;
				} 
				else if (vPlugin instanceof NotificationVolumePlugin) {
					iconRes = DrawableIds.notificationVolumeIcon;
				} 
				else if (vPlugin instanceof CallVolumePlugin) {
					iconRes = DrawableIds.callVolumeIcon;
				} 
				else if (vPlugin instanceof MusicVolumePlugin) {
					iconRes = DrawableIds.musicVolumeIcon;
				} 
				else if (vPlugin instanceof AlarmVolumePlugin) {
					iconRes = DrawableIds.genericVolumeIcon;
				} 
				else if (vPlugin instanceof SystemVolumePlugin) {
					iconRes = DrawableIds.systemVolumeIcon;
				} 
				else {
					iconRes = DrawableIds.genericVolumeIcon;
				}
	
				Bitmap icon = BitmapFactory.decodeResource(AppContext.getResources(), iconRes);
				// The icon is scaled to a fixed 14px square regardless of the bitmap size.
				icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
	
				// Subtracting half the icon size centres the icon on the bar. Its top sits 4px
				// below the bar baseline.
				canvas.drawBitmap(icon, x - (iconSize / 2), height - textOffset, iconPaint);
			}
			else {
				String labelText;
				
				if (vPlugin instanceof RingVolumePlugin) {
					labelText = "RINGER";
				} 
				else if (vPlugin instanceof NotificationVolumePlugin) {
					labelText = "ALERT";
				} 
				else if (vPlugin instanceof CallVolumePlugin) {
					labelText = "VOICE";
				} 
				else if (vPlugin instanceof MusicVolumePlugin) {
					labelText = "MUSIC";
				} 
				else if (vPlugin instanceof AlarmVolumePlugin) {
					labelText = "ALARM";
				} 
				else if (vPlugin instanceof SystemVolumePlugin) {
					labelText = "SYSTEM";
				} 
				else {
					labelText = "UNKNOWN";
				}
				
				// The paint is centre-aligned, so x centres the label, and its text baseline sits
				// one text size below height - textOffset.
				canvas.drawText(labelText, x, height - textOffset + iTextSize, text);
			}
			
			// The dash applies only to the primary bar paint, not the background, and stays set on
			// that paint for all later bars.
			if (widgetLayer.getExtraValue("dynamic:barDash") != null) {
				float[] dash = LayerProperty.parseFloatArray(widgetLayer.getExtraValue("dynamic:barDash"));
	
				if (dash != null) {
					barGraph.setPathEffect(new DashPathEffect(dash, 0));
				}
			}

			// draw background
			canvas.drawLine(x, height - offset, x, height - offset - graphHeight, backColor);

			// draw primary
			graphHeight = graphHeight * vPlugin.getVolume() / vPlugin.getMaxVolume();
			// graphHeight was just scaled by multiplying before dividing, so integer division
			// keeps precision. With 60, volume 5 and max 15, it gives 60*5/15 = 20, whereas 5/15
			// alone would be 0. On a 100px bitmap the bar then runs from y=70 to y=50.
			canvas.drawLine(x, height - offset, x, height - offset - graphHeight, barGraph);
		}

		return bitmap;
	}
}
