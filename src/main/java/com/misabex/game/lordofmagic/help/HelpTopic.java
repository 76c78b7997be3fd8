/*
 * Holds one help entry parsed by HelpManager; topic and description pass through
 * WDUtils.getLocString on every read, while the other fields are read directly.
 */
package com.misabex.game.lordofmagic.help;

import com.misabex.game.lordofmagic.utils.WDUtils;

public class HelpTopic
{
    public int id;
    protected String topic;
    protected String description;
    public String imgName;
    public float imgSizeMultipl;
    public boolean useBg;

    public String getTopic()
    {
        return WDUtils.getLocString(topic);
    }

    public String getDescription()
    {
        return WDUtils.getLocString(description);
    }
}
