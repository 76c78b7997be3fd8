/*
 * Extends BaseDialog by drawing a help icon in doAfterDraw, after the frame and buttons, so the
 * icon sits on top of the upper border. It is placed a quarter of the scaled width left of center,
 * centered on the top edge, and sized like the border (texture size / 1.5 × msm).
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A dialog that draws a help icon on its upper border.
 */
public class BaseHelpDialog extends BaseDialog {
    
    private static GameTexResource resHelpIcon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_help);

    public BaseHelpDialog(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    @Override
    public void doAfterDraw(GL10 gl) {
        super.doAfterDraw(gl);
       
        // For example, fw = 400 puts the icon center at fx - 100, on the edge line fy + fh/2.
        float x = fx - fw / 2f * 0.5f, y = fy + fh / 2f;
        float w = resHelpIcon.getWidth() * GameConfig.msm / 1.5f;
        float h = resHelpIcon.getHeight() * GameConfig.msm / 1.5f;
        GLDrawUtils.drawGameElement(gl, x, y, 0f, w, h, 0f, resHelpIcon);
    }
}
