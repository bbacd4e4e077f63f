package ch.ellevio.lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/***
 * Serialized objects as Base64 text, so they can be kept in the shared preferences
 */
public class Base64
{
	public static String encodeObject(Serializable obj) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(obj);
		out.close();

		return android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP);
	}

	/**
	 * Text that is no Base64 throws IllegalArgumentException, bytes that are no object IOException.
	 */
	public static Object decodeToObject(String encoded) throws IOException, ClassNotFoundException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP)));

		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
