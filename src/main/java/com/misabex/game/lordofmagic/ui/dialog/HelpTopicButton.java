/*
 * An ImgButton that uses the help "read" textures for its normal and pressed states and keeps a
 * reference to the HelpTopic it opens.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.help.HelpTopic;
import com.misabex.game.lordofmagic.res.GLTextures;

public class HelpTopicButton extends ImgButton {
    
    // the topic linked to this button
    public HelpTopic topic;

    /**
     * This constructor leaves the position to ImgButton and does not touch textXFix.
     */
    public HelpTopicButton() {
        res = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read);
        resClicked = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read_clicked);
    }
    
    public HelpTopicButton(float x, float y, float width, float height) {
        super(x, y, width, height);
        
        res = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read);
        resClicked = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read_clicked);
        
        // Only the positioned constructor sets textXFix to zero.
        textXFix = 0f;
    }
}
