/*
 * Shows one HelpTopic: a header, an optional animated image (optionally over a background
 * texture), a description, and an OK button. The constructor passes a zero size. The first
 * doBeforeDraw, which has the gl handle, loads the textures, estimates the height from the image
 * and the description width, centers the dialog with setCoordinates, and adds the button. Pressing
 * OK only sets doExitOnDraw. The next doBeforeDraw then releases the textures it loaded and runs
 * onReleaseAction, or calls ScreenManager's releaseDialog. During a fight, onShow and onDismiss
 * pause and resume ThreadManager.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.help.HelpTopic;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class HelpTopicDialog extends BaseDialog {
    
    /**
     * Used as the dialog width: 95% of the view, divided by msm because setCoordinates multiplies
     * by msm again. maxH caps the height the same way.
     */
    private static final float minW = Camera.viewWidth * 0.95f / GameConfig.msm;
    private static final float maxH = Camera.viewHeight * 0.95f / GameConfig.msm;
    
    private GameTexResource resBg;

    // the topic is responsible for the content of this dialog
    private HelpTopic topic;

    /**
     * Layout waits for the first draw, because loading the textures needs the gl handle.
     */
    boolean needInit = true;
    /**
     * Set by the OK button and acted on in the next doBeforeDraw, where gl is available to release
     * textures.
     */
    boolean doExitOnDraw = false;

    private ImgButton btnBack;
    
    private GameTexResource topicImg;
    
    private ImgButton.TouchAction onReleaseAction;
    
    /**
     * Counts draws to pick the image frame.
     */
    private int animIndex = 0;
    
    public HelpTopicDialog(HelpTopic topic) {
        super(0f, 0f, 0f, 0f);
        
        this.topic = topic;
    }

    @Override
    public void doBeforeDraw(GL10 gl) {
        super.doBeforeDraw(gl);
        
        if (needInit) {
            needInit = false;

            //ui
            float dw = minW, dh = 0.2f * Camera.viewHeight / GameConfig.msm;
            
            // Starting height dh is 20% of the view height in unscaled units.
            if (topic.imgName != null) {
                topicImg = GLTextures.getInstance().loadHelpTopicRes(gl, topic.imgName);
            }
            
            if (topicImg != null) {
                if (topic.useBg) {
                    // With a background, a fixed 200 is added whatever the image size.
                    dh += 200f;
                    
                    resBg = GLTextures.getInstance().loadHelpTopicRes(gl, "help_ulty_bg");
                } else {
                    // msm is multiplied and then divided out, leaving image height ×
                    // imgSizeMultipl / 1.5 in unscaled units.
                    dh += topicImg.getHeight() * topic.imgSizeMultipl * GameConfig.msm / 1.5f / GameConfig.msm;
                }
            }
            
            float descW = FontDrawer.getInstance().calculateTextWidth(topic.getDescription(), 0.4f, false);
            // Rough line count: text width divided by the scaled dialog width, times 45 per line,
            // unscaled. For example, descW 1200, dw 400, msm 1 gives 3 lines, so 135 is added.
            dh += descW / (GameConfig.msm * dw) * 45f / GameConfig.msm;
            
            if (dh > maxH)
                dh = maxH;
            
            setCoordinates(0.5f, 0.5f, dw, dh);
            float borderDiff = BORDER_W * 12f / 64f;

            float w = 64f * 8f / 3f * GameConfig.msm * 1.2f;
            float xDiff = 15f * w / 256f;
            float h = 64f * 2f / 3f * GameConfig.msm * 1.2f;

            // The button sits right of center by 15/256 of its width, with its center an inset
            // above the bottom edge.
            float btnX = fx + xDiff, btnY = fy - fh / 2f + borderDiff;
            btnBack = new ImgButton(btnX, btnY, w, h);
            buttons.add(btnBack);
            btnBack.text = WDUtils.getLocString(R.string.ok);
            btnBack.fontSizeMultp = 0.5f;
            btnBack.action = new ImgButton.TouchAction() {
                @Override
                public void onTouch() {
                    doExitOnDraw = true;
                }
            };
        }

        if (doExitOnDraw) {
            
            // release textures (if not null)
            if (topicImg != null && !topicImg.name.equals("icon_btn_menu")) {
                topicImg.release(gl);
            }
            if (resBg != null) {
                resBg.release(gl);
            }
            
            // When a release action is set, releaseDialog is not called here.
            if (onReleaseAction != null) {
                onReleaseAction.onTouch();
            } else {
                ScreenManager.instance.releaseDialog();
            }
        }
    }

    @Override
    public void doDrawContent(GL10 gl) {
        super.doDrawContent(gl);
        
        float borderDiff = BORDER_W * 12f / 64f;
        
        // Text width is the inner width less a further 10% of fw.
        float lineW = fw - 2f * borderDiff - fw * 0.1f;
        
        // The header starts 75 units (scaled by msm / 1.5) below the top edge plus the inset.
        float ty = fy + fh / 2f + borderDiff - 75f * GameConfig.msm / 1.5f;
        
        String header = topic.getTopic();
        GLDrawConstants.setHTextColor(gl);
        FontDrawer.getInstance().drawMultipleLinesCenterX(gl, header, fx, ty, lineW, 0.5f, true);
        GLDrawConstants.restoreColor(gl);
        // If the header wraps, because it is too wide or contains {next_line}, the following
        // content moves down one extra 32-unit line, whatever the number of lines.
        if (FontDrawer.getInstance().calculateTextWidth(header, 0.5f, true) > lineW || header.contains("{next_line}")) {
            ty -= 32f * GameConfig.msm / 1.5f;
        }
        
        float iw, ih = 0f, iBgh = 0f;
        // The background's top edge is at ty, and it extends 300 scaled units downward.
        if (topic.useBg) {
            iw = 256f * GameConfig.msm / 1.5f;
            iBgh = 300f * GameConfig.msm / 1.5f;
            
            GLDrawUtils.drawGameElement(gl, fx, ty - iBgh / 2f, 0f, iw, iBgh, 0f, resBg);
        }
        
        if (topicImg != null) {
            iw = topicImg.getWidth() * topic.imgSizeMultipl * GameConfig.msm / 1.5f;
            ih = topicImg.getHeight() * topic.imgSizeMultipl * GameConfig.msm / 1.5f;
            
            ty -= ih / 2f;
            
            // Each frame is shown for 5 draws. With 4 frames, animIndex runs 0–19; at 20,
            // frameIndex becomes 4 and both reset to 0.
            animIndex++;
            int frameIndex = animIndex / 5;
            if (frameIndex >= topicImg.getFramesCount()) {
                frameIndex = 0;
                animIndex = 0;
            }
            topicImg.setFrameNumber(frameIndex);
            
            GLDrawUtils.drawGameElement(gl, fx, ty, 0f, iw, ih, 0f, topicImg);
        }
        
        float tx = fx - fw / 2f + borderDiff + fw * 0.05f;
        // The description starts 40 units below the background if there is one, otherwise below
        // the image. Adding ih/2 undoes the earlier shift to the image center. With no image, ih
        // is 0, so the text sits 40 units below the header.
        if (iBgh != 0f) {
            ty = ty + ih / 2f - iBgh - 40f * GameConfig.msm / 1.5f;
        } else {
            ty = ty - ih / 2f - 40f * GameConfig.msm / 1.5f;
        }
        GLDrawConstants.setHTextColor(gl);
        
        FontDrawer.getInstance().drawMultipleLinesLeftX(gl, topic.getDescription(), tx, ty, lineW, 0.4f, false);
        
        GLDrawConstants.restoreColor(gl);
    }
    
    @Override
    public void onShow() {
        super.onShow();
        
        // Pauses the game threads while help is open in a fight; onDismiss resumes them under the
        // same check.
        if (ScreenManager.instance.isInFight()) {
            ThreadManager.instance.pause();
        }
    }
    
    @Override
    public void onDismiss() {
        super.onDismiss();
        
        if (ScreenManager.instance.isInFight()) {
            ThreadManager.instance.resume();
        }
    }

    /**
     * Takes over closing: when set, doExitOnDraw runs this action instead of ScreenManager's
     * releaseDialog.
     */
    public void setOnReleaseAction(ImgButton.TouchAction touchAction) {
        this.onReleaseAction = touchAction;
    }
}
