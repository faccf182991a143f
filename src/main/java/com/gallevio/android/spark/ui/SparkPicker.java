package com.gallevio.android.spark.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Endless vertical wheel of values. The selected value is drawn centred, and dragging, flinging
 * and snapping move the selection one cell at a time.
 */
public class SparkPicker extends View {
 /**
  * Pixel shift from the centred cell; scrollByOffset keeps it within half a cell height either
  * way.
  */
 private int offset;
 /**
  * Set only in onMeasure. Drawing and scrolling divide by its height, so a measure pass must come
  * first.
  */
 private Rect cellBounds;
 private String[] values;
 private boolean dragging;
 private int lastScrollY;
 private float lastTouchY;
 private Scroller scroller;
 private int selectedIndex;
 private LinearGradient shader;
 private VelocityTracker velocityTracker;

 private int textSize;
 
 public SparkPicker(Context context, AttributeSet attrs) {
  this(context, attrs, 0);
 }

 public SparkPicker(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);

	scroller = new Scroller(context);
    selectedIndex = 0;
	// -1 means no fixed size: createPaint uses 100, and onMeasure may fit the text to the granted
	// space.
	textSize = -1;

    // Sample values for the layout editor
    if (isInEditMode())
     values = new String[] {"01", "02", "03", "04"};
 }

 private Paint createPaint() {
  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  paint.setShader(shader);
  paint.setTypeface(Typeface.DEFAULT_BOLD);
  // Scaled by density and rounded; e.g. size 50 at density 1.5 gives (int) 75.5 = 75.
  paint.setTextSize((int) (((textSize == -1) ? 100 : textSize) * getResources().getDisplayMetrics().density + 0.5f));
  paint.setAntiAlias(true);
  return paint;
 }

 /**
  * Grows bounds to the widest and tallest value in the current paint, then adds 20 px of height.
  * values must be set.
  */
 private void measureTextBounds(Rect bounds) {
  Paint paint = createPaint();

  for (String s : values) {
   Rect r = new Rect();
   paint.getTextBounds(s, 0, s.length(), r);
   int w = r.width();
   int h = r.height();
   if (w > bounds.width())
    bounds.set(0, 0, w, bounds.height());
   if (h > bounds.height())
    bounds.set(0, 0, bounds.width(), h);
  }

  // Fixed vertical padding around each cell
  bounds.set(0, 0, bounds.width(), bounds.height() + 20);
 }

 public final void setValues(String[] values) {
  this.values = values;
 }

 protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);

  Paint paint = createPaint();

  int height = getHeight();
  // Cells that fit the height, plus one; e.g. height 300, cell 100 gives cellCount 4, and i runs
  // from -4 to 3.
  int cellCount = (height / cellBounds.height()) + 1;

  // Iterate over cells on screen
  for (int i = -cellCount; i < cellCount; i++) {
   // Java's % keeps the sign of the dividend, so negatives are wrapped back; e.g. index 0, i -2,
   // four values gives 2.
   int index = (selectedIndex + i) % values.length;
   if (index < 0)
    index += values.length;
   String value = values[index];

   // Measure text
   Rect textBounds = new Rect();
   paint.getTextBounds(value, 0, value.length(), textBounds);

   int x = (getWidth() - textBounds.width()) / 2;
   int y = ((getHeight() / 2) + (textBounds.height() / 2) - 10);
   // Positive i is drawn above the centre, one cell height per step, all shifted by offset.
   canvas.drawText(value, x, y + 10 + offset + (-(cellBounds.height() * i)), paint);
  }
 }

 public void computeScroll() {
  if (scroller.computeScrollOffset()) {
   int y = scroller.getCurrY();
   // Scroller positions count from 0, so only the change since the last frame is applied.
   int delta = -(lastScrollY - y);
   scrollByOffset(delta);
   lastScrollY = y;
   postInvalidate();
  } else if (!dragging && snapToItem(false))
   postInvalidate();
  super.computeScroll();
 }
 
 public boolean onTouchEvent(MotionEvent event) {

  // Keeps parents such as scroll views from taking over the drag.
  if (event.getAction() == MotionEvent.ACTION_MOVE) {
   if (getParent() != null)
    getParent().requestDisallowInterceptTouchEvent(true);
  }
  
  if (velocityTracker != null)
   velocityTracker.addMovement(event);

  switch (event.getAction()) {
  case MotionEvent.ACTION_DOWN: {
   dragging = true;
   // Stops any fling so the finger takes over from the current position.
   scroller.forceFinished(true);
   // The last gesture's tracker goes back to the pool before a new one is taken.
   if (velocityTracker != null)
    velocityTracker.recycle();
   velocityTracker = VelocityTracker.obtain();
   lastTouchY = event.getY();
   break;
  }
  
  case MotionEvent.ACTION_MOVE: {
   if (lastTouchY != -1.0f)
    scrollByOffset((int) (event.getY() - lastTouchY));
   lastTouchY = event.getY();
   this.invalidate();
   break;
  }
  
  case MotionEvent.ACTION_UP: {
   dragging = false;
   // Velocity in pixels per second.
   velocityTracker.computeCurrentVelocity(1000);
   float velocityY = velocityTracker.getYVelocity();
   int vel = (int) velocityY;
   // The fling starts at 0, matching the deltas computeScroll takes.
   lastScrollY = 0;
   // Unbounded in y, so the endless wheel can fling any distance.
   scroller.fling(0, 0, 0, vel, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
   postInvalidate();
   break;
  }
  }
  return true;
 }

 /**
  * Moves selectedIndex by one for each half cell crossed and wraps it into range; e.g. cell 100,
  * offset 40, delta 30 gives 70, so offset becomes -30 and the index rises by one.
  */
 private void scrollByOffset(int delta) {
  offset += delta;
  
  while (offset < -cellBounds.height() / 2) {
   offset += cellBounds.height();
   selectedIndex--;
  }
  while (offset > cellBounds.height() / 2) {
   offset -= cellBounds.height();
   selectedIndex++;
  }
  while (selectedIndex < 0)
   selectedIndex = values.length + selectedIndex;
  if (selectedIndex >= values.length)
   selectedIndex = selectedIndex % values.length;  
  int shift = offset / cellBounds.height();
  if (shift > 0) {
   selectedIndex = (selectedIndex + shift) % values.length;
   offset = offset % cellBounds.height();
  }
 }
 
 /**
  * Returns true when a non-zero offset needed settling. With immediate set, it settles at once;
  * otherwise it animates over 500 ms through computeScroll.
  */
 private boolean snapToItem(boolean immediate) {
  boolean scrolled = false;
  if (offset != 0) {
   int halfway = cellBounds.height() / 2;
   int toShift;
   if (offset < halfway) // if less than halfway
    toShift = -offset; // shift back
   else
    toShift = cellBounds.height() - offset; // shift forward

   // The animation starts at 0, matching computeScroll's deltas.
   lastScrollY = 0;
   if (immediate) {
    scrollByOffset(toShift);
    invalidate();
   } else
    scroller.startScroll(0, 0, 0, toShift, 500);

   scrolled = true;
  }
  return scrolled;
 }
 
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  Rect bounds = new Rect();
  measureContent(bounds);

  // Fixed padding around the largest value
  int desiredWidth = bounds.width() + 10; 
  int desiredHeight = bounds.height() + 150;

  // View the desired and provided sizes for this view and choose the
  // best from them
  int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
  int measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);
  
  setMeasuredDimension(measuredWidth, measuredHeight);

  /*
   * When the granted size differs from the desired one and no fixed text
   * size is set, the text is fitted to the granted space (minus the same
   * padding) and measured again
   */
  if (((measuredWidth != desiredWidth) || (measuredHeight != desiredHeight)) && textSize == -1) {
   // Subtracts the same padding added above.
   fitTextSize(new Rect(0, 0, measuredWidth - 10, measuredHeight - 150));
   Rect newBounds = new Rect();
   measureContent(newBounds);
   bounds = newBounds;
  }
  // Always the bounds from the last text measurement, including the 20 px padding.
  cellBounds = bounds;

  // Black-white-black gradient over the measured height, used for the text by createPaint.
  shader = new LinearGradient(0, 0, 0, measuredHeight, new int[] { 0xFF000000, 0xFFFFFFFF, 0xFF000000 }, null,
    Shader.TileMode.CLAMP);  
 }

 /*
  * Starts the text size at the available height and shrinks it one step at a
  * time until the measured text fits, or the size is down to 1
  */
 private void fitTextSize(Rect rect) {
  textSize = rect.height();
  boolean done = false;
  while (!done) {
   Rect bounds = new Rect();
   measureTextBounds(bounds);
   done = true;
   if ((bounds.height() > rect.height()) || (bounds.width() > rect.width())) {
    textSize--;
    done = textSize <= 1;
   }    
  }
 }

 private void measureContent(Rect bounds) {
  measureTextBounds(bounds);
 }

 /*
  * Uses a fixed text size instead of fitting the text to the measured space
  */
 public final void useFixedTextSize() {
  // Any value other than -1 also stops onMeasure from fitting the text.
  textSize = 50;
 }

 public final String getSelectedValue() {
  // computeScroll never applies the distance an aborted animation had left, so the value returned
  // is the one currently selected.
  scroller.abortAnimation();
  return values[selectedIndex];
 }

 protected void onDetachedFromWindow() {
  scroller.abortAnimation();
  // Applies any pending snap at once so the selection does not stay between cells.
  snapToItem(true);
  super.onDetachedFromWindow();
 }

 /**
  * No match leaves the selection unchanged; with duplicates the first match wins. offset is left
  * as is.
  */
 public final void setSelectedValue(String value) {
  int index = 0;
  for (String v : values) { // Find value, and set index of item of that value
   if (v.equals(value)) {
    selectedIndex = index;
    break;
   }
   index++;
  }
 }
}
