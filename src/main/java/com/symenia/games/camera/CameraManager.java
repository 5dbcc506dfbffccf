/*
 * Turns touch gestures into movement of a libGDX orthographic camera: drags translate it directly,
 * flings start a panning state that update() decays over one second, and pinches or scroll steps
 * change its zoom. Every change is clamped so zoom stays within the params' range and the visible
 * area stays inside the params' bounds. Zooming keeps a chosen edge fixed using edges recorded by
 * setZoomAnchors in the constructor, pan and update.
 */
package com.symenia.games.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class CameraManager {

	private static final int STATE_STILL   = 0;
	private static final int STATE_PANNING = 1;
	
	private CameraParams params;
	private OrthographicCamera camera;
	private int state;
	private Vector3 prevPos;
	private Vector3 currPos;
	private float velocityX, velocityY;
	/**
	 * Initial fling speed magnitudes, reused as the deceleration per second, so each axis stops
	 * one second after the fling.
	 */
	private float maxVelocityX, maxVelocityY;
	/**
	 * Last pinch distance; zero means no pinch is in progress.
	 */
	private float initialDistance;
	/**
	 * World positions of the view's edges when last recorded, used as fixed points while zooming.
	 */
	private float cameraLeftAnchor, cameraRightAnchor, cameraTopAnchor, cameraBottomAnchor;

	public CameraManager(OrthographicCamera camera, CameraParams params) {
		this.camera = camera;
		this.params = params;
		this.state = STATE_STILL;
		this.prevPos = new Vector3();
		this.currPos = new Vector3();
		setZoomAnchors();
	}
	
	public void update(float delta) {
		if (state == STATE_PANNING) {
			// Moving against the velocity makes the content keep travelling in the fling
			// direction.
			camera.translate(-velocityX * delta, -velocityY * delta, 0);
			validateBounds();
			if (velocityX > 0) {
				// Linear decay: with velocityX 300 and delta 0.016 it drops by 4.8 per frame,
				// reaching zero after one second; the clamp stops it changing sign.
				velocityX -= maxVelocityX * delta;
				if (velocityX < 0) 
					velocityX = 0;
			} else if (velocityX < 0) {
				velocityX += maxVelocityX * delta;
				if (velocityX > 0) 
					velocityX = 0;
			}
			if (velocityY > 0) {
				velocityY -= maxVelocityY * delta;
				if (velocityY < 0) 
					velocityY = 0;
			} else if (velocityY < 0) {
				velocityY += maxVelocityY * delta;
				if (velocityY > 0) 
					velocityY = 0;
			}
			if (velocityX == 0 && velocityY == 0)
				state = STATE_STILL;
			setZoomAnchors();
		}
	}

	public void pan(float x, float y, float deltaX, float deltaY) {
		if (!params.canPan)
			return;
		
		prevPos.set(0, 0, 0);
		// Unprojecting the origin and the delta turns the screen drag into a world distance at the
		// current zoom; unproject also flips y, so a downward drag gives a lower world y.
		currPos.set(deltaX, deltaY, 0);
		camera.unproject(currPos);
		camera.unproject(prevPos);
		if (params.canPanHorizontal)
			camera.translate(prevPos.x - currPos.x, 0);
		if (params.canPanVertical)
			camera.translate(0, prevPos.y - currPos.y);
		
		// A drag cancels any fling, though state stays panning until the next update sees both
		// velocities at zero.
		velocityX = 0;
		velocityY = 0;
		validateBounds();
		setZoomAnchors();
	}
	
	public void fling(float velocityX, float velocityY, int button) {
		if (!params.canPan)
			return;
		
		state = STATE_PANNING;
		prevPos.set(0, 0, 0);
		currPos.set(velocityX, velocityY, 0);
		camera.unproject(prevPos);
		camera.unproject(currPos);
		if (params.canPanHorizontal) {
			// Screen velocity is converted to world units per second the same way a drag distance
			// is.
			this.velocityX = currPos.x - prevPos.x;
			maxVelocityX = Math.abs(this.velocityX);
		} else {
			this.velocityX = 0;
			maxVelocityX = 0;
		}
		if (params.canPanVertical) {
			this.velocityY = currPos.y - prevPos.y;
			maxVelocityY = Math.abs(this.velocityY);
		} else {
			this.velocityY = 0;
			maxVelocityY = 0;
		}
	}
	
	public void zoom(float initialDistance, float distance) {
		if (!params.canZoom)
			return;
		
		// Only the first call of a pinch uses the gesture's start distance; later calls compare
		// against the distance stored at the end of the previous call.
		if (this.initialDistance == 0) {
			this.initialDistance = initialDistance;
		}
		prevPos.set(this.initialDistance, 0, 0);
		currPos.set(distance, 0, 0);
		camera.unproject(prevPos);
		camera.unproject(currPos);

		// Spreading fingers make currPos.x larger, lowering zoom so less is shown; the 0.5 factor
		// halves the world-space change.
		camera.zoom += (prevPos.x - currPos.x) * .5f;
		moveToAnchors();

		// Zoom is clamped before bounds because the bounds check sizes the view with the final
		// zoom.
		validateZoom();
		validateBounds();
		this.initialDistance = distance;
	}
	
	public void scrolled(int amount) {
		if (!params.canZoom)
			return;
		
		if (amount > 0) {
			// Each scroll notch moves a fifth of the zoom range, e.g. min 0.5 and max 2 give steps
			// of 0.3; positive amounts zoom out.
			camera.zoom += (params.maxZoom - params.minZoom) / 5;
		} else if (amount < 0) {
			camera.zoom -= (params.maxZoom - params.minZoom) / 5;
		}
		moveToAnchors();

		validateZoom();
		validateBounds();
	}

	public void touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0 || pointer == 1) {
			// Releasing either of the first two pointers ends the pinch, so the next zoom call
			// starts from its own initial distance.
			initialDistance = 0;
		}
	}

	private void setZoomAnchors() {
		cameraLeftAnchor = camera.position.x - camera.viewportWidth * .5f * camera.zoom;
		cameraRightAnchor = camera.position.x + camera.viewportWidth * .5f * camera.zoom;
		cameraTopAnchor = camera.position.y + camera.viewportHeight * .5f * camera.zoom;
		cameraBottomAnchor = camera.position.y - camera.viewportHeight * .5f * camera.zoom;
	}
	
	/**
	 * Middle anchors leave that axis untouched, keeping zoom centered on it. Example: viewport 800
	 * wide, left anchor 0 and new zoom 0.5 put x at 200, keeping the left edge at 0.
	 */
	private void moveToAnchors() {
		if(params.zoomAnchor == CameraParams.ANCHOR_TOP_LEFT ||
				params.zoomAnchor == CameraParams.ANCHOR_MIDDLE_LEFT ||
				params.zoomAnchor == CameraParams.ANCHOR_BOTTOM_LEFT) {
			camera.position.x = cameraLeftAnchor + camera.viewportWidth * .5f * camera.zoom;
		} else if (params.zoomAnchor == CameraParams.ANCHOR_TOP_RIGHT ||
				params.zoomAnchor == CameraParams.ANCHOR_MIDDLE_RIGHT ||
				params.zoomAnchor == CameraParams.ANCHOR_BOTTOM_RIGHT) {
			camera.position.x = cameraRightAnchor - camera.viewportWidth * .5f * camera.zoom;
		}
		
		if(params.zoomAnchor == CameraParams.ANCHOR_TOP_LEFT ||
				params.zoomAnchor == CameraParams.ANCHOR_TOP_MIDDLE ||
				params.zoomAnchor == CameraParams.ANCHOR_TOP_RIGHT) {
			camera.position.y = cameraTopAnchor - camera.viewportHeight * .5f * camera.zoom;
		}
		
		if(params.zoomAnchor == CameraParams.ANCHOR_BOTTOM_LEFT ||
				params.zoomAnchor == CameraParams.ANCHOR_BOTTOM_MIDDLE ||
				params.zoomAnchor == CameraParams.ANCHOR_BOTTOM_RIGHT) {
			camera.position.y = cameraBottomAnchor + camera.viewportHeight * .5f * camera.zoom;
		}
	}
	
	private void validateBounds() {
		
		// If the view is wider than the bounds, both horizontal checks fire and the second wins,
		// aligning right edges; the same holds vertically.
		if (camera.position.x - camera.viewportWidth * .5f * camera.zoom < params.bounds.x)
			camera.position.set(params.bounds.x + camera.viewportWidth * .5f * camera.zoom, camera.position.y, camera.position.z);
		if (camera.position.x + camera.viewportWidth * .5f * camera.zoom > params.bounds.x + params.bounds.width)
			camera.position.set(params.bounds.x + params.bounds.width - camera.viewportWidth * .5f * camera.zoom, camera.position.y, camera.position.z);
		if (camera.position.y - camera.viewportHeight * .5f * camera.zoom < params.bounds.y)
			camera.position.set(camera.position.x, params.bounds.y + camera.viewportHeight * .5f * camera.zoom, camera.position.z);
		if (camera.position.y + camera.viewportHeight * .5f * camera.zoom > params.bounds.y + params.bounds.height)
			camera.position.set(camera.position.x, params.bounds.y + params.bounds.height - camera.viewportHeight * .5f * camera.zoom, camera.position.z);
		
	}
	
	private void validateZoom() {
		if(camera.zoom > params.maxZoom)
			camera.zoom = params.maxZoom;
		if(camera.zoom < params.minZoom)
			camera.zoom = params.minZoom;
	}
}
