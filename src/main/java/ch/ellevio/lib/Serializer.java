package ch.ellevio.lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/***
 * This class is useful to store object data into a file or a database in the form of a byte array
 */
public class Serializer
{
	/**
	 * Returns null when writing fails, for example with NotSerializableException for an object
	 * that is not Serializable.
	 */
	public static byte[] serialize(Object obj)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] dest = null;
		
		try
		{
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			out.close();

			dest = bos.toByteArray();
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return dest;
	}
	
	/**
	 * Returns null when the bytes can't be read back or the class isn't found. Callers must check
	 * for null before casting.
	 */
	public static Object deserializeObject(byte[] b)
	{
		Object obj = null;
		
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			obj = in.readObject();
			in.close();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		return obj;
	}
}
