/*
 * Tests that DynamicWidgetStyle.loadFromPath turns a style.xml or a zip archive into a tree of
 * typed layers, that it returns false on bad input, and that save() writes a folder that loads
 * back the same. Each test writes its XML through write() into its own subfolder of the app's
 * files folder, so tests share no files. The save test edits the loaded style, adds a folder
 * resource, saves twice into one folder and reloads from there, so its checks depend on save()
 * copying the font, image and folder beside style.xml.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.source.FileSource;

public class WidgetXmlParserTest extends AppTestCase {

	/**
	 * Holds one element of each kind plus two that make no layer, <note/> and <attributes>; the
	 * oval's #0aff0000 and the icon path are checked again after a save.
	 */
	private static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
		+ "<widget xmlns:dynamic=\"example://widget/dynamic\" title=\"T\" author=\"A\" description=\"D\" action=\"open_profiles\">\n"
		+ "  <background id=\"bg\"><rect id=\"fill\" color=\"#ff0000ff\" radius=\"4\"/></background>\n"
		+ "  <layer id=\"group\" x=\"5\" align=\"right|top\">\n"
		+ "    <text id=\"name\" size=\"12\">.{ActiveProfile.getName()}</text>\n"
		+ "    <note/>\n"
		+ "    <oval id=\"dot\" color=\"#0aff0000\"/>\n"
		+ "  </layer>\n"
		+ "  <attributes for=\"name\" color=\"#ff00ff00\"/>\n"
		+ "  <image id=\"icon\" width=\"20\" height=\"20\">/icons/icon_normal.png</image>\n"
		+ "  <dynamic-image id=\"bars\" type=\"volumewidget\" dynamic:barWidth=\"9\">.{DynamicIcons.volumeStream()}</dynamic-image>\n"
		+ "  <resource id=\"res\">/icons/icon_silent.png</resource>\n"
		+ "  <overlay id=\"top\"><rect id=\"shine\"/></overlay>\n"
		+ "</widget>\n";

	/**
	 * Writes style.xml into the named subfolder, replacing any earlier one, and returns the file;
	 * the XML is plain ASCII, so FileWriter's default charset does not matter.
	 */
	private static File write(String dirName, String xml) throws Exception {
		File dir = new File(AppContext.getContext().getFilesDir(), dirName);
		dir.mkdirs();
		File file = new File(dir, "style.xml");
		FileWriter writer = new FileWriter(file);
		writer.write(xml);
		writer.close();
		return file;
	}

	@Test
	public void eachElementBecomesItsLayerInTheDocumentsNesting() throws Exception {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		assertTrue(style.loadFromPath(write("parse", STYLE).getAbsolutePath()));

		assertEquals("T", style.getTitle());
		assertEquals("A", style.getAuthor());
		assertEquals("D", style.getDescription());
		assertEquals("open_profiles", style.getAction());

		List<Layer> top = style.getRoot().getChildren();
		// Six: background, layer, image, dynamic-image, resource and overlay; <attributes> adds no
		// layer.
		assertEquals(6, top.size());
		assertTrue(top.get(0) instanceof BackgroundLayer);
		assertTrue(top.get(0).getChildren().get(0) instanceof RectLayer);
		assertTrue(top.get(1) instanceof LayerLayer);
		// align="right|top" becomes the two flags ORed into mJustification.
		assertEquals(Alignment.RIGHT | Alignment.TOP, ((LayerLayer) top.get(1)).mJustification);
		List<Layer> group = top.get(1).getChildren();
		assertTrue(group.get(0) instanceof TextLayer);
		assertEquals(".{ActiveProfile.getName()}", ((TextLayer) group.get(0)).getText());
		// <note/> makes no layer, so the oval after it is still in the group.
		assertEquals(0x0aff0000, ((OvalLayer) group.get(1)).getFillColor());
		// The element after <attributes> is still a child of the widget, not of a missing layer.
		assertTrue(top.get(2) instanceof ImageLayer);
		assertEquals("icon", top.get(2).getLabel());
		assertTrue(top.get(3) instanceof DynamicImageLayer);
		assertEquals("volumewidget", top.get(3).getTypeName());
		// The namespaced attribute is kept under its prefixed name, with its value as the string
		// "9".
		assertEquals("9", top.get(3).getAttribute("dynamic:barWidth"));
		assertTrue(top.get(4) instanceof ResourceLayer);
		assertTrue(top.get(5) instanceof OverlayLayer);

		// The attributes set reaches the layer it names.
		style.applyAttributes();
		assertEquals(0xff00ff00, ((TextLayer) group.get(0)).getColor());
	}

	@Test
	public void aTextOrImageWithoutContentFailsTheLoad() throws Exception {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		assertFalse(style.loadFromPath(write("empty", "<widget><text id=\"t\"></text></widget>").getAbsolutePath()));
		// A file that does not exist also gives false rather than an exception; write() is called
		// only to get an existing folder to point into.
		assertFalse(new DynamicWidgetStyle().loadFromPath(write("missing", STYLE).getParent() + "/none.xml"));
	}

	@Test
	public void savedStyleLoadsBackWithItsLayersColoursAndFiles() throws Exception {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		File source = write("source", STYLE);
		style.loadFromPath(source.getAbsolutePath());
		style.setSize(new Tally(2));
		// Takes the layer id, the attribute name and its value; the font and the low-alpha shadow
		// are checked again after the reload.
		style.setAttribute("name", "typeface", "asset:///widget/fonts/juice.ttf");
		style.setAttribute("name", "shadowColor", "#08ffffff");

		// A folder resource is saved as a folder, also into a folder left by an earlier save.
		File pics = new File(source.getParentFile(), "pics");
		pics.mkdirs();
		new File(pics, "p.png").createNewFile();
		ResourceLayer folder = new ResourceLayer();
		folder.setFile("pics");
		folder.setAttribute("folder", "true");
		style.getRoot().addLayer(folder);

		File saved = new File(AppContext.getContext().getFilesDir(), "saved");
		saved.mkdirs();
		assertTrue(style.save(saved));
		// The second save goes into a folder that already holds pics from the first, and must
		// still succeed.
		assertTrue(style.save(saved));
		assertTrue(new File(saved, "pics/p.png").exists());
		// A copy whose destination cannot be opened reports it.
		assertFalse(new FileSource(source.getParent()).copyToFile("style.xml", new File(saved, "none/style.xml").getPath()));
		// The asset font is copied beside style.xml; on reload the text layer names it only as
		// juice.ttf.
		assertTrue(new File(saved, "juice.ttf").exists());
		// The image given as /icons/icon_normal.png is saved under the last part of its path.
		assertTrue(new File(saved, "icon_normal.png").exists());

		DynamicWidgetStyle loaded = new DynamicWidgetStyle();
		assertTrue(loaded.loadFromPath(new File(saved, "style.xml").getAbsolutePath()));
		assertEquals("T", loaded.getTitle());
		assertEquals("open_profiles", loaded.getAction());
		TextLayer name = (TextLayer) loaded.getRoot().findLayer("name");
		assertEquals(".{ActiveProfile.getName()}", name.getText());
		assertEquals("juice.ttf", name.getTypeface());
		// Colours keep a small alpha: written as #08ffffff and #0aff0000, not as opaque colours.
		assertEquals(0x08ffffff, name.getShadowColor());
		assertEquals(0x0aff0000, ((OvalLayer) loaded.getRoot().findLayer("dot")).getFillColor());
		assertEquals("9", loaded.getRoot().findLayer("bars").getAttribute("dynamic:barWidth"));
		assertEquals(Alignment.RIGHT | Alignment.TOP, ((LayerLayer) loaded.getRoot().findLayer("group")).mJustification);
		assertTrue(loaded.getRoot().findLayer("top").getChildren().get(0) instanceof RectLayer);
	}

	@Test
	public void aPackagedStyleKeepsItsArchiveAsItsFileAndIsDeletedWithIt() throws Exception {
		File dir = new File(AppContext.getContext().getFilesDir(), "packed");
		dir.mkdirs();
		File archive = new File(dir, "p.spark");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
		zip.putNextEntry(new ZipEntry("style.xml"));
		zip.write("<widget><text id=\"t\">Hi</text></widget>".getBytes("UTF-8"));
		zip.close();

		DynamicWidgetStyle style = new DynamicWidgetStyle();
		assertTrue(style.loadFromPath(archive.getAbsolutePath()));
		// The style's file name is the archive itself, not the entry inside it.
		assertEquals(archive.getAbsolutePath(), style.getFilename());
		assertTrue(style.deleteFiles());
		// deleteFiles() removed the whole packed folder, which held only the archive.
		assertFalse(dir.exists());
	}
}
