/*
 * Turns a list into a Java-serialized byte array and back; both directions wrap I/O and class
 * failures in IllegalArgumentException.
 */
package com.selbelor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Java serialization of a list of serializable objects, for Redis values kept as bytes. */
public class ListTranscoder<T extends Serializable> {

	public byte[] serialize(List<T> value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copying into an ArrayList makes the stored class the same whatever list type the
			// caller passes, e.g. a subList view, which is not serializable itself.
			out.writeObject(new ArrayList<T>(value));
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot serialize list", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> deserialize(byte[] in) {
		if (in == null) {
			return null;
		}
		try {
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(in));
			try {
				// The cast is unchecked and the element type is not verified, so a wrong element
				// shows up only when it is used.
				return (List<T>) is.readObject();
			} finally {
				is.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot deserialize list", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("cannot deserialize list", e);
		}
	}
}
