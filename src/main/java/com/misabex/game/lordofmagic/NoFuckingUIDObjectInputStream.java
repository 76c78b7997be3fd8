package com.misabex.game.lordofmagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads saved games even when a class's serialVersionUID has changed since they were written:
 * each class descriptor of the stream is replaced by the local class's one.
 */
public class NoFuckingUIDObjectInputStream extends ObjectInputStream {

	public NoFuckingUIDObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
		ObjectStreamClass desc = super.readClassDescriptor();
		try {
			ObjectStreamClass local = ObjectStreamClass.lookup(Class.forName(desc.getName()));
			if (local != null && local.getSerialVersionUID() != desc.getSerialVersionUID()) {
				return local;
			}
		} catch (ClassNotFoundException e) {
			Logger.logExToFile(e);
		}
		return desc;
	}
}
