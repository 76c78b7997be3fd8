package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.ai.AIPathCallback;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;

import java.util.List;

public class AIMovableComponent extends PathMovableComponent implements AIPathCallback {
    /** Kept as it was before the fields became volatile, so saved battles stay readable. */
    static final long serialVersionUID = 764635552784075345L;
    private volatile List<SimpleSquare> newPath;
    private volatile boolean setNewPath = false;

    public AIMovableComponent(BaseModel parent) {
        super(parent);
    }

    /**
     * Marks the path unavailable until the background result arrives, so the old path is not
     * followed meanwhile.
     */
    public void setNewTarget(TargetHouseModel houseModel) {
        isPathAvailable = false;
        float[] rs = houseModel.getCalculatedRS();
        // rs[0] and rs[1] are passed by value, so rs can be recycled as soon as this call returns.
        AIProcessor.instance.calculatePathAsync(this, parent.x, parent.y, rs[0], rs[1], false, false, true);
        SizeConfig.recycle(rs);
    }

    @Override
    public void updatePhysics(BaseModel parent) {

        // The path from pathCalculated is applied here, before moving, so path state only changes
        // during updatePhysics. The flag is cleared first, so a path that arrives meanwhile is
        // applied on the next update.
        if (setNewPath) {
            setNewPath = false;
            setNewPath(newPath);
        }

        super.updatePhysics(parent);
    }

    @Override
    public void pathCalculated(List<SimpleSquare> path) {
        //This method is executed from background thread so we need to wait us to be able to set path here
        newPath = path;
        setNewPath = true;
    }
}
