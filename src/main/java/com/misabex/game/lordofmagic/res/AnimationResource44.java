/*
 * Texture resource for a 16-frame atlas laid out as a 4x4 grid. After loading, it derives the
 * frame size, and it gives texture coordinates and a pixel crop rectangle for the selected frame.
 * Flipping is not supported: any flip flag makes getTextCoord throw.
 */
package com.misabex.game.lordofmagic.res;

import com.misabex.game.lordofmagic.ui.GLDrawConstants;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AnimationResource44 extends ImageTexResource {

    public int frameNum = 0;

    private int dw;
    private int dh;

    public AnimationResource44(int rId, String logicName, GLTextureConfig config) {
        super(rId, logicName, config);
    }

    @Override
    public int getFramesCount() {
        return 16;
    }

    @Override
    public void setFrameNumber(int animIndex) {
        // The value is stored unchecked; indices 0 to 15 match the 16 cells in the table and grid.
        frameNum = animIndex;
    }

    @Override
    public FloatBuffer getTextCoord() {
        if (flipX == false && flipY == false) {
            // Only the unflipped table exists for this layout, so every branch with a flip set
            // throws.
            return GLDrawConstants.atlasCoord44.get(frameNum);
        } else {
            // flip
            if (flipX && flipY) {
                throw new RuntimeException("Unexpected logic");
            } else if (flipX) {
                throw new RuntimeException("Unexpected logic");
            } else if (flipY) {
                throw new RuntimeException("Unexpected logic");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
        }
    }

    @Override
    public void loadTexture(GL10 gl) {
        super.loadTexture(gl);
        // Both axes are divided by 4, so a 512x512 texture gives 128x128 frames; the division is
        // integer and drops any remainder.
        dw = w / 4;
        dh = h / 4;
    }

    @Override
    public float[] getDT_OES_SizeParams() {
        // Frame 13 gives column 1 and row 3, so with 128x128 frames the rectangle is (128,384) to
        // (256,512).
        int column = frameNum % 4;
        int row = frameNum / 4;

        // The shared dtOESsizeConf array is overwritten on each call.
        dtOESsizeConf[0] = dw * column;
        dtOESsizeConf[1] = dh * row;
        dtOESsizeConf[2] = dtOESsizeConf[0] + dw;
        dtOESsizeConf[3] = dtOESsizeConf[1] + dh;

        return dtOESsizeConf;
    }

    @Override
    public float getWidth() {
        return dw;
    }

    @Override
    public float getHeight() {
        return dh;
    }
}
