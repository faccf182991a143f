/*
 * Base of a tree of drawable widget layers, each with children, attributes bound to fields through
 * LayerProperty, and extra string attributes. Subclasses register attributes in initAttributes,
 * and setAttribute later parses values into those fields or keeps unknown names as extras. draw
 * builds a matrix from rotation, alignment in the nearest LayerLayer or RootLayer, x/y and
 * placement beside other layers found by id, stores the mapped bounds, then calls onDraw and draws
 * children with that matrix. evaluate, writeXml, reset and removeFiles recurse through children in
 * list order.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public abstract class BaseWidgetLayer implements Layer, Serializable, Cloneable {

    /**
     * Set by addLayer and replaceLayer; null at the top of the tree, where getRoot, getWidth and
     * getHeight stop climbing.
     */
    private Layer mParent;
    private String mId;
    private String mType;

    protected int mWidth;
    protected int mHeight;

    protected int mX;
    protected int mY;
    /**
     * Ids of other layers; when one resolves to a drawn layer, draw puts this layer beside it
     * instead of at x/y.
     */
    protected String mLeft;
    protected String mRight;
    protected String mAbove;
    protected String mBelow;
    /**
     * Matched case-insensitively against the names in applyXfermode, which stores it back in lower
     * case, so writeXml writes it lowered.
     */
    protected String mXferMode;

    protected int mJustification;
    protected boolean mMaintainAspect;
    protected float mRotate;
    private FillMode mFill;

    private double mOpacity;

    /**
     * Insertion-ordered, so getAttributes and writeXml list attributes in the order they were
     * registered.
     */
    private Map mAttributes = new LinkedHashMap();
    private List mLayers = new ArrayList();
    protected Map<String, String> mExtras = new HashMap<String, String>();

    /**
     * Not serialized; null until the first draw, then replaced on every draw.
     */
    protected transient RectF mRect;

    /**
     * initAttributes runs from this constructor, so a subclass override runs before that
     * subclass's own field initializers and must not depend on them.
     */
    public BaseWidgetLayer() {
        initAttributes();
    }

    /**
     * Zero means no own size, so the value is inherited recursively: a child with width 0 under a
     * parent of 200 reports 200; a top layer with 0 reports 0. getHeight works the same way.
     */
    protected int getWidth() {
        if (mWidth == 0 && mParent != null) {
            return ((BaseWidgetLayer) mParent).getWidth();
        }
        return mWidth;
    }

    protected int getHeight() {
        if (mHeight == 0 && mParent != null) {
            return ((BaseWidgetLayer) mParent).getHeight();
        }
        return mHeight;
    }

    /**
     * Width of the first LayerLayer or RootLayer among this layer and its ancestors, read raw
     * without inheritance; one must exist on the way up.
     */
    private int getLayerWidth() {
        BaseWidgetLayer l = this;
        while (!(l instanceof LayerLayer || l instanceof RootLayer)) {
            l = (BaseWidgetLayer) l.mParent;
        }
        return l.mWidth;
    }

    private int getLayerHeight() {
        BaseWidgetLayer l = this;
        while (!(l instanceof LayerLayer || l instanceof RootLayer)) {
            l = (BaseWidgetLayer) l.mParent;
        }
        // Unlike getLayerWidth, keeps climbing past containers whose height is 0, so the height
        // comes from the nearest container that sets one.
        while (!(l instanceof LayerLayer || l instanceof RootLayer) || l.mHeight == 0) {
            l = (BaseWidgetLayer) l.mParent;
        }
        return l.mHeight;
    }

    /**
     * Links the child to this layer so size inheritance and getRoot work; it is appended last, so
     * it draws on top of earlier children.
     */
    public final void addLayer(BaseWidgetLayer layer) {
        layer.mParent = this;
        mLayers.add(layer);
    }

    @Override
    public final List<Layer> getChildren() {
        return mLayers;
    }

    /**
     * Climbs to the top of the tree; if that top layer is not a RootLayer, the cast throws
     * ClassCastException.
     */
    public final RootLayer getRoot() {
        BaseWidgetLayer l = this;
        while (!(l instanceof RootLayer)) {
            if (l.mParent != null) {
                l = (BaseWidgetLayer) l.mParent;
            } else {
                break;
            }
        }
        return (RootLayer) l;
    }

    final BaseWidgetLayer getParent() {
        return (BaseWidgetLayer) this.mParent;
    }


    /**
     * Each new layer gets an id from StringUtil.generateShortToken; other defaults are zero or
     * empty, except maintainAspect true and opacity 1.
     */
    protected void initAttributes() {
        putAttribute("id", new LayerProperty(ValueType.String, StringUtil
                .generateShortToken(), "mId"));
        putAttribute("type", new LayerProperty(ValueType.String, "", "mType"));
        putAttribute("rotate", new LayerProperty(ValueType.Float, Float
                .valueOf(0), "mRotate"));
        putAttribute("x", new LayerProperty(ValueType.Integer,
                Integer.valueOf(0), "mX"));
        putAttribute("y", new LayerProperty(ValueType.Integer,
                Integer.valueOf(0), "mY"));
        putAttribute("width", new LayerProperty(ValueType.Integer, Integer
                .valueOf(0), "mWidth"));
        putAttribute("height", new LayerProperty(ValueType.Integer, Integer
                .valueOf(0), "mHeight"));
        putAttribute("maintainAspect", new LayerProperty(ValueType.Boolean,
                Boolean.valueOf(true), "mMaintainAspect"));
        putAttribute("fill", new LayerProperty(ValueType.Fill, FillMode.No,
                "mFill"));
        putAttribute("align", new LayerProperty(ValueType.Align, Integer
                .valueOf(0), "mJustification"));
        putAttribute("below", new LayerProperty(ValueType.String, "", "mBelow"));
        putAttribute("above", new LayerProperty(ValueType.String, "", "mAbove"));
        putAttribute("left", new LayerProperty(ValueType.String, "", "mLeft"));
        putAttribute("right", new LayerProperty(ValueType.String, "", "mRight"));
        putAttribute("opacity", new LayerProperty(ValueType.Double, Double.valueOf(1), "mOpacity"));
        putAttribute("xfermode", new LayerProperty(ValueType.String, "", "mXferMode"));
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, ScaledPaint paint) {

        prepare();

        // A copy, so the caller's matrix, shared by all siblings, stays unchanged.
        Matrix _matrix = new Matrix(matrix);

        int containerWidth = getLayerWidth();
        int containerHeight = getLayerHeight();
        int width = getWidth();
        int height = getHeight();

        // Rotation, in degrees, acts in the layer's own coordinates about its top-left corner,
        // before the parent's matrix; the x/y translation added later acts after it.
        _matrix.preRotate(mRotate);

        int offx = 0;
        int offy = 0;
        // LEFT wins over RIGHT over CENTER_HORIZONTAL. In a 200-wide container a 50-wide layer
        // gets 150 for RIGHT and 75 for center, added to mX.
        if ((mJustification & Alignment.LEFT) != 0) {
            offx = 0;
        } else if ((mJustification & Alignment.RIGHT) != 0) {
            offx = containerWidth - width;
        } else if ((mJustification & Alignment.CENTER_HORIZONTAL) != 0) {
            offx = (containerWidth - width) / 2;
        }

        // In a 100-high container a 40-high layer gets 60 for BOTTOM and 30 for center.
        if ((mJustification & Alignment.TOP) != 0) {
            offy = 0;
        } else if ((mJustification & Alignment.BOTTOM) != 0) {
            offy = containerHeight - height;
        } else if ((mJustification & Alignment.CENTER_VERTICAL) != 0) {
            offy = (containerHeight - height) / 2;
        }

        int x = mX + offx;
        int y = mY + offy;

        // Relative placement replaces the aligned x or y outright, using bounds the other layer
        // stored in its last draw; only layers drawn earlier in this pass give current values, and
        // one never drawn is ignored.
        if (mBelow != null) {
            Layer sublayer = getRoot().findLayer(mBelow);
            if (sublayer != null) {
                RectF sublayerRect = sublayer.getBounds();
                if (sublayerRect != null) {
                    y = (int) sublayerRect.bottom;
                }
            }
        }

        // Runs after below, so above wins when both resolve; with a top at 120 and height 40, y
        // becomes 80.
        if (mAbove != null) {
            Layer sublayer = getRoot().findLayer(mAbove);
            if (sublayer != null) {
                RectF sublayerRect = sublayer.getBounds();
                if (sublayerRect != null) {
                    y = (int) (sublayerRect.top - height);
                }
            }
        }

        if (mLeft != null) {
            Layer sublayer = getRoot().findLayer(mLeft);
            if (sublayer != null) {
                RectF sublayerRect = sublayer.getBounds();
                if (sublayerRect != null) {
                    x = (int) sublayerRect.right;
                }
            }
        }

        // Runs after left, so right wins when both resolve.
        if (mRight != null) {
            Layer sublayer = getRoot().findLayer(mRight);
            if (sublayer != null) {
                RectF sublayerRect = sublayer.getBounds();
                if (sublayerRect != null) {
                    x = (int) (sublayerRect.left - width);
                }
            }
        }

        _matrix.postTranslate(x, y);

        // mapRect yields the axis-aligned box around the rotated, moved rectangle, which getBounds
        // hands to other layers.
        mRect = new RectF(0, 0, width, height);
        _matrix.mapRect(mRect);

        // Every layer sets or clears the mode on the shared paint, so none inherits a mode from
        // the layer drawn before it.
        applyXfermode(paint);

        onDraw(canvas, _matrix, paint);
        drawLayers(canvas, _matrix, paint);

    }

    private void applyXfermode(ScaledPaint paint) {
        if (mXferMode != null) {
            PorterDuff.Mode mode = null;
            // The two arrays are matched by index and must stay aligned: "Multiply" is lowered to
            // "multiply", found at index 14 and mapped to MULTIPLY.
            PorterDuff.Mode[] modes = new PorterDuff.Mode[]{
                    PorterDuff.Mode.CLEAR, PorterDuff.Mode.SRC,
                    PorterDuff.Mode.DST, PorterDuff.Mode.SRC_OVER,
                    PorterDuff.Mode.DST_OVER, PorterDuff.Mode.SRC_IN,
                    PorterDuff.Mode.DST_IN, PorterDuff.Mode.SRC_OUT,
                    PorterDuff.Mode.DST_OUT, PorterDuff.Mode.SRC_ATOP,
                    PorterDuff.Mode.DST_ATOP, PorterDuff.Mode.XOR,
                    PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN,
                    PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN};
            String[] names = new String[]{"clear", "src", "dst", "srcover",
                    "dstover", "srcin", "dstin", "srcout", "dstout",
                    "srcatop", "dstatop", "xor", "darken", "lighten",
                    "multiply", "screen"};
            mXferMode = mXferMode.toLowerCase();
            for (int i = 0; i < names.length; i++) {
                if (mXferMode.equals(names[i])) {
                    mode = modes[i];
                    break;
                }
            }
            if (mode != null) {
                paint.setXfermode(new PorterDuffXfermode(mode));
            } else {
                // The empty default, like an unknown name, clears the mode an earlier layer set.
                paint.setXfermode(null);
            }
        } else {
            paint.setXfermode(null);
        }
    }

    /**
     * In list order, so later children paint on top and can place themselves relative to earlier
     * siblings.
     */
    private void drawLayers(Canvas canvas, Matrix matrix, ScaledPaint paint) {
        Iterator iter = mLayers.iterator();
        while (iter.hasNext()) {
            BaseWidgetLayer layer = (BaseWidgetLayer) iter.next();
            layer.draw(canvas, matrix, paint);
        }
    }

    protected abstract String getTagName();

    protected void prepare() {

    }

    /**
     * Hook for the layer's own painting; the matrix already holds rotation and position, and the
     * paint holds this layer's transfer mode.
     */
    protected void onDraw(Canvas canvas, Matrix matrix, ScaledPaint paint) {
    }

    @Override
    public final RectF getBounds() {
        return mRect;
    }

    @Override
    public final String getLabel() {
        return mId;
    }

    @Override
    public final String getTypeName() {
        return mType;
    }

    /**
     * Stores the property under its name and writes its default into the field at once; putting an
     * existing name again replaces the property but keeps its place in the order.
     */
    protected final void putAttribute(String name, LayerProperty attribute) {
        attribute.setName(name);
        mAttributes.put(name, attribute);
        attribute.applyDefault(this);
    }

    /**
     * Reads only extras: names with a registered property, such as "x", never reach mExtras
     * through setAttribute, so they give null here.
     */
    @Override
    public final String getAttribute(String name) {
        return mExtras.get(name);
    }

    public final List<LayerProperty> getAttributes() {
        List list = new ArrayList();
        Set keys = mAttributes.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            list.add(mAttributes.get(name));
        }
        return list;
    }

    /**
     * Depth-first, checking a layer before its children; with duplicate ids the first found in
     * that order wins.
     */
    @Override
    public final Layer findLayer(String id) {
        if (mId.equals(id)) {
            return this;
        }
        Iterator iter = mLayers.iterator();
        while (iter.hasNext()) {
            Layer layer = ((Layer) iter.next()).findLayer(id);
            if (layer != null) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Known names are parsed by their LayerProperty into the bound field; any other name is stored
     * as an extra, replacing an earlier value.
     */
    @Override
    public final void setAttribute(String name, String value) {
        LayerProperty attr = (LayerProperty) mAttributes.get(name);
        if (attr != null) {
            attr.setFromString(this, value);
        } else {
            mExtras.put(name, value);
        }
    }

    /**
     * super.clone copies fields shallowly, mParent and mRect included; the clone then gets its own
     * list of cloned children re-parented to it, its own map of cloned properties and its own
     * extras map. The id keeps the same text, so both answer the same findLayer id.
     */
    @Override
    public final BaseWidgetLayer clone() {
        BaseWidgetLayer result = null;
        try {
            result = (BaseWidgetLayer) super.clone();
            result.mId = new String(this.mId);
            result.mLayers = new ArrayList();
            Iterator iter = mLayers.iterator();
            while (iter.hasNext()) {
                BaseWidgetLayer layer = ((BaseWidgetLayer) iter.next()).clone();
                result.addLayer(layer);
            }
            result.mAttributes = new LinkedHashMap();
            Set keys = mAttributes.keySet();
            iter = keys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                LayerProperty property = (LayerProperty) mAttributes.get(key);
                key = new String(key);
                property = property.clone();
                result.mAttributes.put(key, property);
            }
            result.mExtras = new HashMap();
            keys = mExtras.keySet();
            iter = keys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                result.mExtras.put(key, mExtras.get(key));
            }
        } catch (CloneNotSupportedException ex) {
            result = null;
        }
        return result;
    }

    public final String getExtraValue(String name) {
        return mExtras.get(name);
    }

    /**
     * Removes matching children at any depth; a matched child goes with its whole subtree, which
     * is not searched, and counting down keeps indexes valid after a removal.
     */
    public final void removeLayer(String label) {
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            Layer layer = (Layer) mLayers.get(i);
            if (layer.getLabel().equals(label)) {
                mLayers.remove(i);
            } else {
                ((BaseWidgetLayer) layer).removeLayer(label);
            }
        }
    }

    /**
     * Every match at any depth gets the same newLayer instance, re-parented to the layer holding
     * it; a replaced child's subtree is not searched.
     */
    public final void replaceLayer(String label, Layer newLayer) {
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            Layer layer = (Layer) mLayers.get(i);
            if (layer.getLabel().equals(label)) {
                ((BaseWidgetLayer) newLayer).mParent = this;
                mLayers.set(i, newLayer);
            } else {
                ((BaseWidgetLayer) layer).replaceLayer(label, newLayer);
            }
        }
    }

    /**
     * Pre-order: a layer's onEvaluate runs before any child's.
     */
    @Override
    public final void evaluate(TemplateEngine engine) {
        onEvaluate(engine);
        Iterator iter = mLayers.iterator();
        while (iter.hasNext()) {
            Layer layer = (Layer) iter.next();
            layer.evaluate(engine);
        }
    }

    protected void onEvaluate(TemplateEngine source) {
    }

    @Override
    public void writeXml(XmlSerializer ser,
                         File dir, Tally tally) {
        // Writes registered attributes in registration order, formatted by their LayerProperty,
        // then extras, then each child as a nested element inside this layer's tag.
        try {
            ser.startTag("", getTagName());
            List props = getAttributes();
            Iterator iter = props.iterator();
            while (iter.hasNext()) {
                LayerProperty prop = (LayerProperty) iter.next();
                ser.attribute("", prop.getName(), prop
                        .formatValue(this));
            }
            Set extras = mExtras.keySet();
            iter = extras.iterator();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                String value = mExtras.get(name);
                ser.attribute("", name, value);
            }
            Iterator iterLayer = getChildren().iterator();
            while (iterLayer.hasNext()) {
                Layer layer = (Layer) iterLayer.next();
                layer.writeXml(ser, dir, tally);
            }
            ser.endTag("", getTagName());
        } catch (IllegalArgumentException e) {
            // Each failure goes on to the style's save, which reports it, so that no half
            // written XML passes for saved.
            throw e;
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            // writeXml declares no checked exceptions, so I/O failures leave unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reset() {
        List children = getChildren();
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            Layer layer = (Layer) iter.next();
            layer.reset();
        }
    }

    /**
     * Visits every child even after one fails; true only if all report success, and true with no
     * children.
     */
    @Override
    public boolean removeFiles() {
        List children = getChildren();
        Iterator iter = children.iterator();
        boolean allRemoved = true;
        while (iter.hasNext()) {
            Layer layer = (Layer) iter.next();
            if (!layer.removeFiles()) {
                allRemoved = false;
            }
        }
        return allRemoved;
    }

    private static final long serialVersionUID = 1L;


}
