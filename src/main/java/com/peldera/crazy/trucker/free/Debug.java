/*
 * Writes the given message to the Android debug log under the tag Unity.
 */
package com.peldera.crazy.trucker.free;

public class Debug
{
	public static void Log(String message)
	{
		android.util.Log.d("Unity", message);
	}
}
