/*
 * Unpacks the game's packed textures into files on external storage on a background thread,
 * driving a progress dialog on the UI thread through a Handler. A first pass counts the images so
 * the bar's maximum is known. A second pass decodes each image and writes it out. On success it
 * writes the resources version file and hands off to LauncherActivity.gotoGame. If terminate is
 * set, it stops early without writing the version.
 */
package com.misabex.game.lordofmagic;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.res.LinkedImageTextResource;
import com.misabex.game.lordofmagic.res.MonsterAnimationResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class DecompressingThread extends Thread{

	ProgressDialog dialog;
	List<GameTexResource> toEncode;
	Handler handler;
	File extStorageDirectory;
	
	int size = 0;
	int processed = 0;
	/**
	 * Volatile because onPause sets it from the UI thread while run reads it here.
	 */
	volatile boolean terminate = false;
	Resources resources;
	public DecompressingThread(List<GameTexResource> toEncode, ProgressDialog dialog, Handler handler, File extStorageDirectory) {
		this.toEncode = toEncode;
		this.dialog = dialog;
		this.handler = handler;
		this.extStorageDirectory = extStorageDirectory;
		// Reads LauncherActivity.context, so the activity must have set it before this thread is
		// built.
		this.resources = LauncherActivity.context.getResources();
	}
	
	@Override
	public void run() {
		
		// Monster resources count one unit per animation and linked resources one per image;
		// anything else counts 1. For example, one monster with 8 animations plus two plain
		// textures gives a maximum of 10.
		for (GameTexResource res : toEncode){
			if (res instanceof MonsterAnimationResource){
				size+=((MonsterAnimationResource)res).animations.size();
			}else if (res instanceof LinkedImageTextResource){
				size+=((LinkedImageTextResource)res).images.size();
			}else{
				size++;
			}
			
		}
		
		dialog.setMax(size);
		for (GameTexResource res : toEncode){
			if (res instanceof MonsterAnimationResource){
				for (GameTexResource animation: ((MonsterAnimationResource) res).animations.values()){
					processResource(animation);
				}
			}else if (res instanceof LinkedImageTextResource){
				for (GameTexResource image: ((LinkedImageTextResource) res).images){
					processResource(image);
				}
			}else{
				processResource(res);
			}

			// Checked only between top-level resources, so a monster's animations are all finished
			// before the thread stops.
			if (terminate){
				dialog.dismiss();
				return; 
			} 
		
		}
		
		// Written only after every resource succeeds. After an early stop the old version stays,
		// and the next onResume starts the extraction again.
		writeResourcesVersion();
		dialog.dismiss();
		LauncherActivity.context.gotoGame();
	}
	
	/**
	 * Each image is decoded from its resource id and saved as a paletted texture named res.name.
	 * Its bitmap is recycled at once, so only one is held in memory at a time.
	 */
	public void processResource(GameTexResource res){
		Log.d("","unpacking res: "+res.name+"; rid: "+res.getTexRid());
		Bitmap bmp = WDUtils.loadBmp(resources, res.getTexRid());
		WDUtils.createPalettedTexture(bmp, new File(extStorageDirectory,res.name));
		bmp.recycle();
		processed++;
		// The progress update is posted because dialog widgets belong to the UI thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				dialog.setProgress(processed);
			}
		});
	}
	
	private void writeResourcesVersion() {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(new File(extStorageDirectory, LauncherActivity.RES_VERSION_FILE)));
			out.writeInt(LauncherActivity.RESOURCES_VERSION);
			out.close();
		} catch (IOException e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

    public void terminate(){
    	terminate = true;
    }
}
