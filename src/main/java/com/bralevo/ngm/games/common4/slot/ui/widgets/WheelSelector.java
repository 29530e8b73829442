/*
 * A dial control whose slice image the user rotates by dragging around a pivot, with the selection
 * snapping to a fixed list of angles. The constructors or setup fill the angles (degrees converted
 * to radians), the optional values, the pivot and the viewport, then set an index, which also sets
 * the angle. A drag start records the finger and wheel angles. Each move turns the wheel and picks
 * the index within STEP of the new angle, and the drag end snaps the wheel back to that index's
 * angle. Any angle change drops the cached image, so the next paint redraws the rotated slice
 * cropped to the viewport.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.HitMask;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Ellipse;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.binding.properties.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.Image;
import playn.core.PlayN;

/**
 * Component is used to select exact angle by finger/mouse moving. (Manual rotate).
 */
public class WheelSelector extends Control {
	// Max step for angle when start over another
	public static final float STEP = (float) Math.toRadians(15);
	
	// Angles of supported selections
	private List<Float> angles = new ArrayList<>();
	/**
	 * Parallel to angles by index; when empty, getValue returns the index itself.
	 */
	private List<Integer> values = new ArrayList<>();
	
	// Image of indicators list
	private Slice slice = null;
	

	/**
	 * Reused between renders and only recreated or resized when the rounded viewport size changes.
	 */
	private CanvasImage img;
	
	private IntegerProperty index = new IntegerProperty(0);
	/**
	 * Angle in radians; every change clears the cached render so the next paint redraws the
	 * rotation.
	 */
	private FloatProperty angle = new FloatProperty(0) {
		protected void invalidate() {
			super.invalidate();
			requestRender();
		}
	};
	
	private BooleanProperty drag = new BooleanProperty(false);
	
	/**
	 * Pivot in slice coordinates; stays at the slice origin unless setup reads one.
	 */
	private final IPoint2D pivot = new Point2D(0,0);
	/**
	 * Finger angle around the pivot when the drag began; moves rotate the wheel by the difference
	 * from it.
	 */
	private float startFingerAngle;
	
	private float startWheelAngle;
	
	private Ellipse maskShape = new Ellipse();
	Bounds viewport;
	
	public WheelSelector() {
		super();
		setClipped(true);
		// The mask shape is framed only in onResize, so hits depend on the control having been
		// sized.
		setHitMask(new HitMask(maskShape)); 
	} 
	
	public WheelSelector(Slice slice, float[] angles) {
		this(slice, angles, null);
	}
	
	public WheelSelector(Slice slice, float[] angles, Integer[] values) {
		this();
		this.slice = slice;
		setAngles(angles);
		if (values != null) {
			this.values.addAll(Arrays.asList(values));
		}

		// Must follow setAngles because setIndex checks bounds; for example, 5 angles give the
		// centre index 2.
		setIndex(angles.length / 2);
	}

	/**
	 * @param cfg - configuration for this component. 
	 *            "slice" - slice name (wheel visual)
	 *            "angles" - list of supported angles in degrees
	 *            "pivot" - rotation pivot coordinates
	 *            "viewport" - some free part of slice, visible component view
	 *            "index" - index of selected position, default is center
	 *           
	 */
	public void setup(JMObject<JMNode> cfg) {
		super.setup(cfg);
		// The slice is set first because the default viewport below reads its size, and angles
		// come before setIndex for its bounds check.
		setSlice( Resources.slice(cfg.getString("slice")));
		setAngles( JMM.floatArray(cfg.get("angles")));
		if (cfg.isArray("values")){
			// Values are appended to any already held, not replacing them.
			JMM.intCollection(cfg.get("values"), values);
		}
		
		if (cfg.contains("pivot")) JMM.point2D(cfg.get("pivot"), pivot);

        if (cfg.contains("viewport")){
        	setViewport(new Bounds(cfg.get("viewport")));
        } else {
			setViewport(new Bounds(0, 0, slice.width(), slice.height()));
		}
        
		setIndex(cfg.getInt("index", angles.size() / 2));
	}

	public void setAngles(float[] degrees) {
		angles.clear();
		for (float degree : degrees) {
			angles.add((float) Math.toRadians(degree));
		}
	}
	
	public void setSlice(Slice slice) {
		this.slice = slice;
	}
	
	public void setIndex(int index) {
		// With no angles, every index throws.
		if (index < 0 || index >= angles.size()) {
			throw new IllegalArgumentException("Index is out of bounds, try to set: " + index + ", angles count: " + angles.size());
		}
		indexProperty().setValue(index);
		// Index and angle are always changed together, so the wheel jumps straight to the chosen
		// position.
		setAngle(angles.get(index));
	}
	
	protected void setAngle(float radians) {
		angle.setValue(radians);
	}
	
	protected float getAngle() {
		return angle.getValue();
	}

	public int getIndex() {
		return indexProperty().getValue().intValue();
	}
	
	public List<Integer> getValues() {
		return values;
	}
	
	public int getValue(){
		int v = 0;
		if (values.isEmpty()) {
			v = getIndex();
		} else {
			// A values list shorter than the angles throws for the higher indices.
			if (getIndex() >= values.size()) {
				throw new ArrayIndexOutOfBoundsException("There is not value for angle index " + index);
			}
			v = values.get(getIndex());
		}
		return v;
	}
	
	
	public Property<Number> indexProperty() {
		return (Property) index;
	}
	
	/**
	 * @return rotation anchor (relative to component top left corner)
	 */
	private IPoint2D orig() {
		// Pivot is in slice coordinates. Moving it into the viewport, as render() does, and scaling
		// converts it to control coordinates, e.g. viewport x 0, width 200, control width 100 and
		// pivot x 150 give 75.
		float sx = getViewport().width() / width();
		float sy = getViewport().height() / height();
		
		float ox = (pivot.x() - getViewport().minX()) / sx;
		float oy = (pivot.y() - getViewport().minY()) / sy;
		return new Point2D(ox, oy);
	}
	
	protected boolean listenInteractions() {
		return isInteractiveAndVisible();
	}
	
	public void onInteractionStart(InteractionEvent event) {
		if (hitTest(event)) {
			IPoint2D point = sceneToLocal(event.point());
			startWheelAngle = getAngle();
			IPoint2D orig = orig();
			// atan of dx/dy measures the finger's angle from the vertical through the pivot; a
			// point 10 left of and 10 above the pivot gives atan(1), 45 degrees. Equal y divides
			// by zero and gives plus or minus 90 degrees.
			startFingerAngle = (float) Math.atan((orig.x() - point.x()) / (orig.y() - point.y()));
			drag.setValue(true);
		}
	}

	/**
	 * Manual rotation of wheel.
	 */
	public void onInteractionMove(InteractionEvent event) {
		if (drag.getValue()) {
			IPoint2D point = sceneToLocal(event.point());
			IPoint2D orig = orig();
			// Points below the pivot are ignored, since atan only covers plus or minus 90 degrees
			// and the angle would flip there.
			if (orig.y() - point.y() < 0) {
				return;
			}
			float curFingerAngle = (float) Math.atan((orig.x() - point.x()) / (orig.y() - point.y()));
			// The wheel turns opposite to the change in finger angle; from wheel 0, a finger angle
			// going from 0 to -0.2 gives 0.2.
			float wheelAngle = startWheelAngle + (startFingerAngle - curFingerAngle);
			// The wheel may overshoot the outer angles by at most one STEP; angles from -30 to 30
			// degrees allow -45 to 45.
			if (wheelAngle < angles.get(0) - STEP) {
				wheelAngle = angles.get(0) - STEP;
			} else if (wheelAngle > angles.get(angles.size() - 1) + STEP) {
				wheelAngle = angles.get(angles.size() - 1) + STEP;
			} else {
				/* Bind angle to index */
				for (int i = 0; i < angles.size(); i++) {
					if (Math.abs(wheelAngle - angles.get(i)) <= STEP) {
						setIndex(i);
					}
				}
			}
			setAngle(wheelAngle);
		}
	}

	public void onInteractionEnd(InteractionEvent event) {
		if (drag.getValue()) {
			/* Bind angle to index */
			setAngle(angles.get(getIndex()));
			drag.setValue(false);
		}
	}
	
	public BooleanProperty getDragProperty() {
		return drag;
	}

	CanvasImage getImage(float width, float height) {
		int w = MathUtils.round(width);
		int h = MathUtils.round(height);
		
		if (img == null) {
			img = PlayN.graphics().createImage(w, h);
		} else if (img.width() != w || img.height() != h) {
			img = G2D.instance().resizeCanvas(img, w, h);
        }
        return img;
	}

	void requestRender() {
		// A null cache marks the image as stale; render rebuilds it.
		rendered = null;
	}
	
	
	
	boolean isNeedRender() {
		return rendered == null;
	}
	
	Image rendered;
	protected Image render() {
		Image image = null;
		if (slice == null) {
			// Without a slice, an empty image is drawn and nothing is cached.
			image = G2D.emptyImage();
		} else if (isNeedRender()) {
			Bounds vp = getViewport();
			CanvasImage img = getImage(vp.width(), vp.height());
			Canvas canvas = img.canvas();
			canvas.clear();
			canvas.save();
			final float ox = pivot.x(), oy = pivot.y();
			// These three transforms rotate the slice about the pivot and shift it so the
			// viewport's top-left corner lands at the canvas origin.
			canvas.translate(ox - vp.minX(), oy - vp.minY());
			canvas.rotate(getAngle());
			canvas.translate(-ox, -oy);
			canvas.drawImage(slice.getImage(), 0, 0, slice.width(), slice.height());
			canvas.restore();
			rendered = img;
			image = rendered;
		} else {
			image = rendered;
		}
		return image;
	}
	
	@Override
	public void paint(G2D g2d) {
		super.paint(g2d);
		// The viewport-sized image is stretched to the control, the same scaling orig() uses to
		// map the pivot.
		g2d.drawImage(render(), 0, 0, width(), height());
	}
	
	protected void onResize() {
		super.onResize();
		// The ellipse is twice the control's height, so only its upper half lies inside the
		// control, giving a half-disc hit area.
		maskShape.setFrame(0, 0, width(), height()*2);
	}

	public Bounds getViewport() {
		return viewport;
	}

	public void setViewport(Bounds viewport) {
		this.viewport = viewport;
	}
	
	public Float getAspectRatio() {
		final Bounds bounds = getViewport();
		return bounds.width() / bounds.height();
	}

	@Override
	protected float computePrefWidth(float height) {
		final Bounds bounds = getViewport();
		// A height of -1 means no constraint, so the natural size is the viewport's width.
		return height == -1 ? bounds.width() : super.computePrefWidth(height);
	}

	@Override
	protected float computePrefHeight(float width) {
		final Bounds bounds = getViewport();
		return width == -1 ? bounds.height() : super.computePrefHeight(width);
	}

}
