/*
 * Places a scenery element from a named resource that starts inactive and plays no animation by
 * itself. Each hit advances one animation state, and when no state is left the element is removed
 * from the buildings, its AI square is freed and a destroyed-building effect is shown. The
 * resource "a_old_temple" is the exception: it is active from the start and is never removed.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;

public class SimpleGameElement extends AnimatedModel {

	public SimpleGameElement(boolean isCLone, String resName) {
		super(ELEMENT_TYPE.DEFAULT, isCLone);
		if (!isCLone) {
			setResource(resName);
			isActive = false;
			animPlayType = -1;
			canBeDestroyed = true;
			if(resName.equals("a_old_temple")){
				canBeDestroyed = false;
				isActive = true;
			}
		}

	}

	@Override
	public void clear() {
		super.clear();
		isActive = false;
	}

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		// showNextState returning false means the last state is already shown, so this hit counts
		// as the killing one.
		boolean isKilled = !showNextState();
		// The name check repeats the temple exception from the constructor, so the temple keeps
		// its square even when it runs out of states.
		if (isKilled && !isDestroyed && (resource == null || !resource.name.equals("a_old_temple"))) {
			WorldModel.getInstance().buildings.remove(this);
			AIProcessor.instance.freeSquare(this);
			isDestroyed = true;
			EffectsProcessor.addDestroyedBuildingEffect(x, y);
		}

	}

	@Override
	protected SimpleGameElement createClone() {
		// A null name is allowed here because the clone branch of the constructor never calls
		// setResource.
		return new SimpleGameElement(true, null);
	}

}
