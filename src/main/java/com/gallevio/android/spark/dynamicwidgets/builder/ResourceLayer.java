/*
 * A layer that draws nothing; its work happens when the widget is saved. writeXml emits a
 * "resource" element with the layer's attributes and extras, copies the file named by mFile into
 * the output directory, or extracts a whole folder into a subdirectory when mFolder is set, and
 * writes the copied name as the element text. setFile must be called before writeXml, because both
 * branches read mFile.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;

/**
 * Represents a media attachment for use in a widget layer.
 */
public class ResourceLayer extends BaseWidgetLayer {

	private static final long serialVersionUID = 1L;

	private String mFile;
	/**
	 * Boxed Boolean filled through the "folder" attribute, default false; it is unboxed in
	 * writeXml.
	 */
	private Boolean mFolder;

	@Override
	protected final void initAttributes() {
		super.initAttributes();
		putAttribute("folder", new LayerProperty(ValueType.Boolean, false, "mFolder"));
	}

	@Override
	protected final String getTagName() {
		return "resource";
	}

	@Override
	public final void draw(Canvas canvas, Matrix renderMatrix, ScaledPaint paint) {
	}

	public final void setFile(String path) {
		mFile = path;
	}

	@Override
	public final void writeXml(XmlSerializer xml, File dir, Tally tally) {
		try {
			xml.startTag("", getTagName());
			for (LayerProperty prop : getAttributes()) {
				xml.attribute("", prop.getName(), prop.formatValue(this));
			}
			for (String key : mExtras.keySet()) {
				String value = mExtras.get(key);
				xml.attribute("", key, value);
			}

			File outFile;
			String outName;
			if (mFolder == false) {
				outFile = new File(dir, outName = new File(mFile).getName());

				if (mFile.startsWith("content://")) {
					Uri uri = Uri.parse(mFile);
					String[] proj = { MediaColumns.DATA };
					Cursor cursor = AppContext.getActivity().managedQuery(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);

					outFile = new File(dir, outName = new File(path).getName());
				}

				// Copies the stream into dir in 1 KB chunks.
				InputStream inp = getRoot().getFs().findStream(mFile);
				FileOutputStream fos = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = inp.read(buffer)) != -1) {
					fos.write(buffer, 0, bytesRead);
				}
				fos.close();
				inp.close();
			}
			else {
				File file = new File(mFile);
				String folderName = file.getName();
				dir = new File(dir, folderName);
				// mkdirs also returns false when the directory already exists, so a folder of the
				// same name already in dir, from an earlier save, is used as it is.
				if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("Unable to create directory " + dir.getAbsolutePath());
				getRoot().getFs().extractFromAny(mFile, dir);
				// The trailing slash marks a directory in the written text, e.g. "icons/".
				outName = folderName + "/";
			}

			xml.text(outName);

			xml.endTag("", getTagName());
		}
		catch (IllegalArgumentException e) {
			// Serializer state and argument errors propagate unchanged; an IOException is wrapped
			// because writeXml declares no checked exceptions.
			throw e;
		}
		catch (IllegalStateException e) {
			throw e;
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
