/*
 * Shows one button per save slot from PersistanceManager plus a back button, slides them in from
 * the right once loaded, and slides them out before leaving for another screen. longLoad builds
 * the buttons and hands the same buttons list to a ButtonInputController, so drawing and touch
 * handling work on the same objects. doDraw advances the animation once per drawn frame, so speed
 * is a distance per frame. The type field decides what touching a slot does: continue a saved
 * game, or start a new one, with a confirmation dialog first when a new game would overwrite a
 * used slot.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.persistance.BaseSlotInfo;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.OkCancelDialog;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SavedSlotsScreen extends GameScreen {

	/**
	 * Shared with the ButtonInputController made in longLoad; order matters, since doAOut compares
	 * each button with the one before it.
	 */
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	public SavedSlotsScreen() {
		super("SLOTS");
	}

	@Override
	protected void doDraw(GL10 gl) {
		// Stretches the menu background over the whole view, centred on it.
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth, 0.5f
				* Camera.viewHeight, 0, Camera.viewWidth, Camera.viewHeight, 0,
				GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		
		
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		// Positions change after drawing, so each move shows on the next frame.
		updateBtnPosition();
		
	}

	/**
	 * Pixels moved per frame, scaled by GameConfig.msm like the button sizes.
	 */
	float speed = 33.333332f * GameConfig.msm;
	private static final int A_NONE = 3;
	private static final int A_IN = 1;
	private static final int A_OUT = 2;

	/**
	 * Both animations set this back to A_NONE when they end.
	 */
	private int animationPlay = A_NONE;
	private void updateBtnPosition() {
		if (animationPlay == A_IN){
			doAIn();
		}
		if (animationPlay == A_OUT){
			doAOut();
		}
	}
	
	/**
	 * Set only by the back button before the out animation starts; doAOut passes it to goTo.
	 */
	String nextScreen;
	/**
	 * Moves buttons right in a cascade: the first always moves, and each later one starts only
	 * once the button before it is at least xOutDelay further right. The first button still
	 * waiting ends the loop, so those below it stay put that frame. The screen switches once every
	 * button has reached viewWidth plus its width. With all buttons at endX and msm 1, button 1
	 * starts after button 0 has moved 4 frames (119.5 / 33.3 rounds up to 4).
	 */
	private void doAOut() {
		int size = buttons.size();
		boolean isFinished = true;
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			
			if (i == 0|| buttons.get(i-1).x - btn.x  >= xOutDelay){
				btn.x+=speed;
				if (btn.x< (Camera.viewWidth +btn.w))isFinished = false;
			}else {
				isFinished=false;
				break;
			}	
		}
		
		if (isFinished){
			animationPlay = A_NONE;
			ScreenManager.instance.goTo(nextScreen);
		}
	}

	float endX;
	float xOutDelay; 
	/**
	 * Moves every button left by speed each frame and clamps it at endX so the column lines up
	 * exactly. The animation ends on the first frame where no button had to move, one frame after
	 * the last one arrives.
	 */
	private void doAIn() {
		int size = buttons.size();
		boolean isFinished = true;
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			if (btn.x > endX){
				btn.x -= speed;
				isFinished = false;
			}
			if (btn.x <endX){
				btn.x = endX;
			}
		}
		
		if (isFinished){
			animationPlay = A_NONE;
		}
	}
	
	@Override
	public void preload(GL10 gl) {
		// Standard alpha blending: source weighted by its alpha, destination by the rest.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static final int TYPE_NEW_GAME = 1;
	public static final int TYPE_CONTINUE = 2;

	/**
	 * Must be TYPE_NEW_GAME or TYPE_CONTINUE before longLoad runs, since it decides labels,
	 * actions and disabled states; SlotTouchAction throws for any other value.
	 */
	public int type;

	@Override
	public void longLoad() {
		new InputController();
		Drawer.init();
		
		ButtonInputController cntr = new ButtonInputController();
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);

		// At msm 1 a button is about 238.9 by 64, so endX and xOutDelay are about 119.5.
		float w = 170.66667f * GameConfig.msm * 1.4f;
		float h = 42.666668f * GameConfig.msm * 1.5f;
		float y = Camera.viewHeight / 1.2f;
		if (Camera.viewHeight > 600){
			y -= 50*GameConfig.msm/1.5f;
		}

		// Buttons start off the right edge, each w/2 further right than the one above, so they
		// arrive one after another: at msm 1 on an 800-wide view the first starts at about 919.5
		// and needs 24 frames to reach endX.
		float stX = Camera.viewWidth ;
		endX = w/2;
		xOutDelay = w/2;
		
		 int slotsSize = PersistanceManager.getInstance().baseSlotInfos.size();
		for (int i = 0; i < slotsSize; i++) {

			final BaseSlotInfo info = PersistanceManager.getInstance().baseSlotInfos.get(i);
			stX += w / 2;

			ImgButton btn = new ImgButton(stX, y, w, h);
			if (info.isUsed) {
				btn.text = WDUtils.getLocString(R.string.Mage) + " " + info.lvl
						+ " " + WDUtils.getLocString(R.string.lvl);
			} else {
				btn.text = WDUtils.getLocString(R.string.slot)+ " " + i;
			}
			
			btn.fontSizeMultp=0.5f;
			btn.textAlign=ImgButton.TEXT_ALIGN_LEFT;
			// A new game on a used slot asks for confirmation first; every other case acts
			// directly.
			if (type == TYPE_NEW_GAME && info.isUsed)
				btn.action = new OverrideGameAction(info);
			else
				btn.action = new SlotTouchAction(info); 
			// A free slot holds no game to continue.
			btn.isDisabled = type == TYPE_CONTINUE && !info.isUsed;

			buttons.add(btn);
			
			// Rows overlap by a tenth of the button height.
			y -= h * 0.9f;
		}
		
		// Leaves an extra gap above the back button, which also starts w/2 further right than the
		// step between slots.
		y -= h * 0.9f;
		stX += w ;
		
		ImgButton btn = new ImgButton(stX, y, w, h);
		btn.fontSizeMultp=0.5f;
		btn.textAlign=ImgButton.TEXT_ALIGN_LEFT;
		btn.text = WDUtils.getLocString(R.string.back);
		btn.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				nextScreen = ScreenManager.MAIN_MENU;
				animationPlay = A_OUT;
			}
		};
		buttons.add(btn);
		
		y -= h * 0.9f;

		animationPlay=A_IN;
		
		super.longLoad();
	}

	/**
	 * Wraps SlotTouchAction in an OkCancelDialog, so the slot action runs only through the dialog.
	 */
	class OverrideGameAction implements ImgButton.TouchAction {

		public BaseSlotInfo info;

		public OverrideGameAction(BaseSlotInfo info) {
			this.info = info;
		}

		@Override
		public void onTouch() {
			OkCancelDialog d = new OkCancelDialog(WDUtils
					.getLocString(R.string.overide_warning),
					new SlotTouchAction(info));
			ScreenManager.instance.showDialog(d);
		}

	}

	class SlotTouchAction implements ImgButton.TouchAction {

		public BaseSlotInfo info;

		public SlotTouchAction(BaseSlotInfo info) {
			this.info = info;
		}

		@Override
		public void onTouch() {
			if (type == TYPE_CONTINUE) {
				PersistanceManager.getInstance().continueGame(info);
			} else if (type == TYPE_NEW_GAME) {
				PersistanceManager.getInstance().newGame(info);				
			} else {
				throw new RuntimeException("Unexpected logic");
			}
		}

	}
}
