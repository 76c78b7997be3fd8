/*
 * Pool of flakes with a life per slot that reuses dead slots: update advances live flakes and
 * records up to ten dead slot indices per call, and spawnParticle fills those slots before growing
 * activeCount.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.ui.Camera;

public class BlizzardParticles extends Velocity2DParticles {
	
	int activeCount = 0;
	
	/**
	 * Particles still alive after the last update.
	 */
	int liveCount = 0;
	
	int[] life;
	
	int deadIdxPointer;
	int [] deadIdx = new int[10];

	public BlizzardParticles(int count) {
		super(count);

		life = new int[count];
	}
	
	public void update() {
		
		deadIdxPointer = 0;
		liveCount = 0;
		int i = -1;
		for (int k = 0; k < activeCount; k++) {
			// The post-decrement tests the old life. A flake dies when that life is zero or when
			// it is outside the open view rectangle. Only the first ten dead slots per update are
			// queued and set to zero; later dead slots are neither moved nor reused in that round.
			if (life[++i]--!= 0 && checkCoordinates(i)) {
				updatePosition(i);
				liveCount++;
			}
			else {
				if (deadIdxPointer < deadIdx.length) {
					deadIdx[deadIdxPointer] = i;
					deadIdxPointer++;
					life[i] = 0;
				}
			}
		}
	
	}

	private boolean checkCoordinates(int i) {
		i = i << 1;
		float x = coordinates[i];
		float y = coordinates[i+1];
		
		return x > 0 && x < Camera.viewWidth && y > 0 && y < Camera.viewHeight;
	}
	

	
	public void spawnParticle(float x, float y, float sx, float sy, int plife) {
		int pi;
		
		if (deadIdxPointer > 0) {
			deadIdxPointer --;
			pi = deadIdx[deadIdxPointer];
			spawnParticle(pi, x, y, sx, sy, plife);
		}
		else{
			spawnParticle(activeCount, x, y, sx, sy, plife);
			activeCount++;
		}
	}

	private void spawnParticle(int pi, float x, float y, float sx, float sy,
			int plife) {
		coordinates[pi << 1] = x;
		coordinates[(pi << 1) + 1] = y;
		speedX[pi] = sx;
		speedY[pi] = sy;
		life[pi] = plife;
	}
}
