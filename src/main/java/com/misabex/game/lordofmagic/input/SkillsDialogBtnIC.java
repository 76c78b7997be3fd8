/*
 * Button input for SkillsDialog with a widened hit area and horizontal dragging. A touch counts if
 * it is inside the inherited bounds or an extra rectangle. Once a move passes the touch slop,
 * later moves scroll the dialog until onUp resets the drag.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.SkillsDialog;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class SkillsDialogBtnIC extends ButtonInputController  {

	public SkillsDialog dialog;
	public float ax,ay,aw,ah;
	
	public SkillsDialogBtnIC( SkillsDialog d,float x,float y,float w,float h ){
		dialog = d;
		ax=x;
		ay=y;
		aw=w;
		ah=h;
	}
	
	@Override
	public boolean checkBounds(MotionEvent event) {
		boolean res = super.checkBounds(event); 
		float ex = event.getX();
		float ey = Camera.viewHeight - event.getY();
		
		if(res==false){
			// The extra rectangle is in bottom-up coordinates and is tested only when the
			// inherited bounds miss.
			res = MathUtils.isTouched(ax, ay, aw, ah, ex, ey);
		}
		return res;
	}
	
	
	@Override
	public void onUp(MotionEvent event) {
		super.onUp(event);
		prevX = -1;
		isInMove = false;
	}

	float prevX=-1;
	boolean isInMove = false;
	@Override
	public void onMove(MotionEvent event) {
		super.onMove(event);

		
		float ex = event.getX();
		float ey = Camera.viewHeight - event.getY();

		
		final int deltaX = (int) (startX - ex);
        final int deltaY = (int) (startY - ey);
        int distance = (deltaX * deltaX) + (deltaY * deltaY);
        
        if (isInMove || distance > mTouchSlopSquare) {
        	float scroll; 
        	// The first scroll step is the whole offset from the start point, later ones only the
        	// change since the last move: start 100, a move to 130 scrolls 30, then 140 scrolls
        	// 10.
        	if(prevX==-1){
        		scroll = -deltaX;
        	}else{
        		scroll = -(prevX-ex);
        	}
        	dialog.scroll( scroll );
        	prevX = ex;
        	isInMove = true;
        }
	}
	
}
