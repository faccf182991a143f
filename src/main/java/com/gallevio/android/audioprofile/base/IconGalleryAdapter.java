/*
 * Supplies an IconGallery's iconNames to a gallery as square image cells. A name that starts with
 * icons/ is read from the app's assets, and any other name is parsed as a media store image id and
 * loaded as a micro thumbnail. Each bitmap that loads is scaled to 74 dp with filtering. The cell
 * background comes from a themed attribute that is read once, in the constructor.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallevio.android.spark.DisplayUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class IconGalleryAdapter extends BaseAdapter {
	
	public IconGalleryAdapter(IconGallery icongallery, Context context) {
		gallery = icongallery;
		this.context = context;
		assets = icongallery.getAssets();
		TypedArray typedarray = context.obtainStyledAttributes(GalleryAttrs.galleryItemBackgroundAttr);
		// Resource id of the attribute's first entry, or 0 when the theme doesn't set it. The
		// TypedArray is recycled as soon as it has been read.
		backgroundRes = typedarray.getResourceId(0, 0);
		typedarray.recycle();
	}
	
	public final int getCount() {
		return gallery.iconNames.size();
	}
	
	public final Object getItem(int i) {
		return gallery.iconNames.get(i);
	}
	
	/**
	 * Every item reports id 0, so ids can't tell positions apart.
	 */
	public final long getItemId(int i) {
		return 0L;
	}
	
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ImageView imageview;
		// Each cell is a bare ImageView, so a recycled view can be reused directly.
		if (view == null)
			imageview = new ImageView(context);
		else
			imageview = (ImageView) view;
		Bitmap bitmap;
		String iconName = (String) gallery.iconNames.get(i);
		// A missing or unreadable asset leaves bitmap null.
		if (iconName.startsWith("icons/")) {
			bitmap = null;
			try {
				InputStream inputstream = assets.open(iconName);
				bitmap = BitmapFactory.decodeStream(inputstream);
				inputstream.close();
			} catch (FileNotFoundException filenotfoundexception) {
			} catch (IOException ioexception) {
			}
		} else {
			// Other entries are ids of media store images
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(gallery.getContentResolver(), Long.parseLong((String) gallery.iconNames.get(i)), MediaStore.Images.Thumbnails.MICRO_KIND, null);
			// The micro thumbnail is first cut to 74 px without filtering, then
			// scaled again below. An image without a thumbnail, like an unreadable asset, shows
			// an empty cell.
			if (bitmap != null)
				bitmap = Bitmap.createScaledBitmap(bitmap, 74, 74, false);
		}
		// Scaling both sides to dpToPx(74) gives cells of the same size at any screen density. A
		// null bitmap skips scaling.
		if (bitmap != null)
			bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtil.dpToPx(74), DisplayUtil.dpToPx(74), true);
		imageview.setImageBitmap(bitmap);
		imageview.setBackgroundResource(backgroundRes);
		return imageview;
	}
	
	private IconGallery gallery;
	private AssetManager assets;
	private Context context;
	private int backgroundRes;
}
