/*
 * Loads one fixed PNG from the app's assets folder and wraps it as a drawable, returning null if
 * the asset cannot be opened or read.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {
	
	
	public static Drawable getImageFromAssets(Context context){
		BitmapDrawable bd = null;  
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open("hjr/hjr_channel_float_logo.png");  
			Bitmap bitmap = BitmapFactory.decodeStream(is);  
			is.close();
			bd = new BitmapDrawable(bitmap); 
		} catch (IOException e) {
			e.printStackTrace();
		}  
		
		// Null here means opening or reading the asset failed, so callers must check before use.
		return bd;
	}
	
}
