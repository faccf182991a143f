/*
 * Turns a widget XML file into a tree of layers under a given RootLayer, and collects the widget's
 * metadata and named attribute sets. parse pulls events one at a time and keeps the current parent
 * layer plus a stack that records, for each open element, whether it created a layer. End tags
 * therefore climb back up only for layer elements. The getters read the state left by the last
 * parse, so they are meaningful only after one.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.util.Xml;

import com.gallevio.android.spark.dynamicwidgets.builder.source.SourceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class WidgetXmlParser {

	private XmlPullParser parser;
	private String author;
	private String title;
	private String action;
	private String description;
	private ArrayList attributeSets;

	public WidgetXmlParser() {
	}

	/**
	 * Returns false when neither the source nor its fallbacks give a stream for file. Any failure
	 * during parsing, including its own WidgetParseExceptions, is rethrown as a
	 * WidgetParseException holding the message. Example: for <widget><rect/></widget> the stack
	 * gets false, then true, and the rect becomes current; the rect's end tag pops true and
	 * returns to the root, and the widget's end tag pops false.
	 */
	public boolean parse(SourceBase source, String file, RootLayer rootLayer)
	    throws WidgetParseException {

		BaseWidgetLayer currentLayer = rootLayer;
		// For each open element, whether it made a layer, which its end tag then leaves.
		ArrayList<Boolean> madeLayer = new ArrayList<Boolean>();
		parser = android.util.Xml.newPullParser();
		attributeSets = new ArrayList();

		InputStream fis = source.findStream(file);
		if (fis == null)
			return false;
		try {

			parser = android.util.Xml.newPullParser();
			parser.setInput(fis, null);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.END_TAG) {

					// An element that made no layer (widget, attributes or an unknown one) leaves the current layer as it is.
					boolean layerEnds = madeLayer.remove(madeLayer.size() - 1);
					eventType = parser.next();

					if (layerEnds)
						currentLayer = currentLayer.getParent();

				} else if (eventType == XmlPullParser.START_TAG) {

					String name = parser.getName();

					int attrCount = parser.getAttributeCount();
					Map<String, String> attrs = new HashMap();

					for (int i = 0; i < attrCount; i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);

						// getAttributeNamespace gives an empty string for unqualified attributes,
						// so those never match and keep their plain name.
						String attrNameSpace = parser.getAttributeNamespace(i);

						// attributes in the "dynamic" namespace keep a "dynamic:" prefix
						if (attrNameSpace.equals(parser.getNamespace("dynamic")))
							attrs.put("dynamic:" + attrName, attrValue);
						else
							attrs.put(attrName, attrValue);
					}

					// The widget element only sets metadata; any of its attributes that are absent
					// leave the matching field null.
					if (name.equals("widget")) {
						author = attrs.get("author");
						title = attrs.get("title");
						action = attrs.get("action");
						description = attrs.get("description");

						madeLayer.add(false);
						eventType = parser.next();

					} else {

						BaseWidgetLayer newLayer = null;

						if (name.equals("rect")) {
							newLayer = new RectLayer();
						} else if (name.equals("oval")) {
							newLayer = new OvalLayer();
						} else if (name.equals("layer")) {
							newLayer = new LayerLayer();
						} else if (name.equals("background")) {
							newLayer = new BackgroundLayer();
						} else if (name.equals("overlay")) {
							newLayer = new OverlayLayer();
						} else if (name.equals("image")) {
							ImageLayer imgLayer = new ImageLayer();
							newLayer = imgLayer;

							// Image, resource and text elements take their file or value from the
							// text directly after the start tag; any other event there ends the
							// parse with an exception.
							if (parser.next() != XmlPullParser.TEXT)
								throw new WidgetParseException("Image element does not have filename");
							imgLayer.setFile(parser.getText());
						} else if (name.equals("dynamic-image")) {
							DynamicImageLayer imgLayer = new DynamicImageLayer();
							newLayer = imgLayer;

							if (parser.next() != XmlPullParser.TEXT)
								throw new WidgetParseException("Image element does not have filename");
							imgLayer.setFile(parser.getText());
						} else if (name.equals("resource")) {
							ResourceLayer rl = new ResourceLayer();
							newLayer = rl;

							if (parser.next() != XmlPullParser.TEXT)
								throw new WidgetParseException("Resource element does not have filename");
							rl.setFile(parser.getText());
						} else if (name.equals("text")) {
							if (parser.next() != XmlPullParser.TEXT)
								throw new WidgetParseException("Text element does not have value");
							String text = parser.getText();

							TextLayer textLayer = new TextLayer();
							textLayer.setText(text);
							newLayer = textLayer;

						} else if (name.equals("attributes")) {
							// The for attribute names the target and is removed, so the set holds
							// only the attributes to apply; this same map is stored in the set.
							String forLayerName = attrs.get("for");

							attrs.remove("for");

							AttributeSet2 attrSet = new AttributeSet2(forLayerName, attrs);
							attributeSets.add(attrSet);
						}

						if (newLayer != null) {

							// Every attribute, including dynamic-prefixed ones, is handed to the
							// new layer before it joins the tree.
							for (String k : attrs.keySet()) {
								newLayer.setAttribute(k, attrs.get(k));
							}

							currentLayer.addLayer(newLayer);
						}

						// Pushed for every non-widget start tag, so each end tag finds a matching
						// entry to pop.
						madeLayer.add(newLayer != null);
						eventType = parser.next();

						// The new layer becomes the parent of any elements nested inside it.
						if (newLayer != null)
							currentLayer = newLayer;
					}
				} else {
					// Start of document, text and other events not handled above are skipped.
					eventType = parser.next();
				}
			}

		} catch (Exception e) {
			throw new WidgetParseException(e.getMessage());
		} finally {
			try {
				// The stream is closed whether parsing succeeded or failed.
				fis.close();
			} catch (IOException e) {
			}
		}

		return true;
	}

	/**
	 * Sets from the last parse in document order; null before any parse.
	 */
	public List getAttributeSets() {
		return attributeSets;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getAction() {
		return action;
	}

	public String getDescription() {
		return description;
	}

}
