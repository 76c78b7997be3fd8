/*
 * Turns map touches into camera panning, optional pinch zoom and level selection. Each touch
 * callback feeds the event to a ScaleGestureDetector when GameConfig.isMapScaleSupported is set,
 * and passes it to CameraMoveController only while no pinch is active, so dragging and zooming
 * never overlap. Zoom changes the shared Camera.scale and recentres MapScreen on the pinched map
 * point. A tap on an available level opens its details dialog.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.map.MapData;
import com.misabex.game.lordofmagic.screen.MapScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.misabex.game.lordofmagic.utils.Point;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class MapInputController extends CameraMoveController {

	/**
	 * Created only when map scaling is supported and null otherwise, which is why every handler
	 * checks the same flag before using it.
	 */
	ScaleGestureDetector scaleGestureDetector;
	/**
	 * Set when a pinch starts and cleared only at the end of onUp, so the up that finishes a pinch
	 * is also kept from CameraMoveController.
	 */
	private boolean isInScale = false;
	
	public MapInputController() {
		if(GameConfig.isMapScaleSupported  ){
			scaleGestureDetector = new ScaleGestureDetector(
					WDUtils.getContext(),
			        new ScaleGestureDetector.SimpleOnScaleGestureListener()
			        {

			            float focusX;
			            float focusY;
			            Point focusMapPoint;
			            
			            @Override
			            public boolean onScale(ScaleGestureDetector detector)
			            {
			                final float scale = detector.getScaleFactor();
			                
			                float newscale = Camera.scale * scale;
			                // A step that would leave the range is dropped, not clamped: with
			                // scale 1.9, a factor of 1.1 gives 2.09 and would be ignored if
			                // maxScale were 2.
			                if(newscale>=MapScreen.minScale && newscale<=MapScreen.maxScale){
				                Camera.scale *= scale;
				                
				                // Recentres on the map point captured in onScaleBegin, so every
				                // step zooms around the same spot.
				                MapScreen.centerAt(focusMapPoint.x, focusMapPoint.y);
			                }
			                return true;
			            }


			            @Override
			            public boolean onScaleBegin(ScaleGestureDetector detector)
			            {
			            	isInScale = true;
			            	
			                this.focusX = detector.getFocusX();
			                // Flips Android's top-down y into the bottom-up y measured from
			                // Camera.viewHeight.
			                this.focusY = Camera.viewHeight - detector.getFocusY();
			                
			                float xoff = Camera.xOffset-Camera.xcOffset;
			                float yoff = Camera.yOffset-Camera.ycOffset;
			                
			                // Removing the camera offset turns the screen focus into a map
			                // position, the same conversion onTouch uses.
			                focusMapPoint = MapScreen.convertScreenToMap((-xoff)+this.focusX, (-yoff)+this.focusY);
			                
			                return super.onScaleBegin(detector);
			            }


			            @Override
			            public void onScaleEnd(ScaleGestureDetector detector)
			            {
			                super.onScaleEnd(detector);
			            }
			        }
			);
		}
	}
	
	@Override
	public void onMove(MotionEvent event) {
		if(GameConfig.isMapScaleSupported  )scaleGestureDetector.onTouchEvent(event);
		
		if (!isInScale)
			super.onMove(event);
		
	}
	
	@Override
	public void onDown(MotionEvent event) {
		if(GameConfig.isMapScaleSupported  )scaleGestureDetector.onTouchEvent(event);
		
		if (!isInScale)
			super.onDown(event);
		
	}

	@Override
	public void onUp(MotionEvent event) {
		if(GameConfig.isMapScaleSupported  )scaleGestureDetector.onTouchEvent(event);
		if (!isInScale)
			super.onUp(event);
		
		isInScale = false;
		
	}
	
	@Override
	public void onOtherAction(MotionEvent event) {
		if(GameConfig.isMapScaleSupported  )scaleGestureDetector.onTouchEvent(event);
		if (!isInScale)
			super.onOtherAction(event);
		
	}
	
	
	@Override
	public void onTouch(float ex, float ey) {
		super.onTouch(ex, ey);
		
		float xoff = Camera.xOffset-Camera.xcOffset;
        float yoff = Camera.yOffset-Camera.ycOffset;
		
		Point p = MapScreen.convertScreenToMap((-xoff)+ex, (-yoff)+ey);

		String name = MapData.getInstance().getLevelName(p.x,p.y);
		if(name!=null){
			if(LevelInfoManager.getInstance().isLevelAvailable(name)){
				ScreenManager.instance.showDialog(new LocationDetailsDialog(name));
			}
		}
	}
	
}
