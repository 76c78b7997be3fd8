/*
 * Lets a FloatBuffer pass through Java serialization by keeping it in a transient field.
 * writeObject copies the buffer's whole capacity from position 0 into a float array and writes it
 * after the default fields. readObject reads that array back in the same order into a new direct
 * buffer from WDUtils.floatBuffer.
 */
package com.misabex.game.lordofmagic.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;

public class SerialisableFloatBufferWrapper implements Serializable {
	
	public transient FloatBuffer buffer;
	
	public SerialisableFloatBufferWrapper(FloatBuffer b) {
		this.buffer = b;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		buffer = WDUtils.floatBuffer((float[]) in.readObject());
	}
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		float[] f = new float[buffer.capacity()];
		buffer.position(0);
		// get advances the position to the capacity, so the wrapped buffer is left at its end
		// after writing.
		buffer.get(f);
		out.writeObject(f);
	}
}
