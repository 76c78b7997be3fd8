/*
 * Texture resource for an atlas of 8 frames laid out in 4 columns and 2 rows. After loading, it
 * derives the size of one frame. For the selected frame it supplies texture coordinates from
 * precomputed tables and a pixel crop rectangle. Only horizontal flipping is supported, and the
 * other flip combinations throw.
 */
package com.misabex.game.lordofmagic.res;

import com.misabex.game.lordofmagic.ui.GLDrawConstants;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AnimationResource42 extends ImageTexResource {

    public int frameNum = 0;

    private int dw;
    private int dh;

    public AnimationResource42(int rId, String logicName, GLTextureConfig config) {
        super(rId, logicName, config);
    }

    @Override
    public void loadTexture(GL10 gl) {
        super.loadTexture(gl);
        // This must follow super.loadTexture, which sets w and h; integer division means a 512x256
        // texture gives 128x128 frames.
        dw = w / 4;
        dh = h / 2;
    }

    @Override
    public int getFramesCount() {
        return 8;
    }

    @Override
    public void setFrameNumber(int animIndex) {
        // The value is used as given; getFramesCount reports 8, so indices 0 to 7 map to cells.
        frameNum = animIndex;
    }

    @Override
    public FloatBuffer getTextCoord() {
        FloatBuffer texCoord;
        if (flipX == false && flipY == false) {
            texCoord = GLDrawConstants.atlasCoord42.get(frameNum);
        } else {
            if (flipX && flipY) {
                throw new RuntimeException("Unexpected logic");
            } else if (flipX == true) {
                texCoord = GLDrawConstants.atlasCoordFlipX42.get(frameNum);
            } else if (flipY == true) {
                throw new RuntimeException("Unexpected logic");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
        }
        return texCoord;
    }

    @Override
    public float[] getDT_OES_SizeParams() {
        // Frame 6 gives column 2 and row 1, so with 128x128 frames the rectangle is (256,128) to
        // (384,256).
        int column = frameNum % 4;
        int row = frameNum / 4;

        // This writes into the inherited dtOESsizeConf array and returns it, so the next call
        // overwrites values a caller still holds.
        dtOESsizeConf[0] = dw * column;
        dtOESsizeConf[1] = dh * row;
        dtOESsizeConf[2] = dtOESsizeConf[0] + dw;
        dtOESsizeConf[3] = dtOESsizeConf[1] + dh;

        return dtOESsizeConf;
    }

    @Override
    public float getWidth() {
        // Width and height are those of one frame, not of the whole texture.
        return dw;
    }

    @Override
    public float getHeight() {
        return dh;
    }
}
