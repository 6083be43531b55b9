// Stand-in for Unity's player: only the activity that it hands the plug-in.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	/**
	 * Tests set this field here, unlike Unity, where the player sets it.
	 */
	public static Activity currentActivity;
}
