/*
 * Draws bitmap-font text with OpenGL ES 1.x from per-locale glyph tables and atlas textures. load
 * reads a regular and a bold glyph description for the game locale into two maps keyed by code
 * point, and getFont picks the atlas for the same locale, so the two locale lists must match. The
 * single-line draw methods look up each glyph, place it from a left, right or centre anchor and
 * draw it with drawChar. The multi-line methods wrap words to a width using calculateTextWidth and
 * getMaxTextLenth and draw each line with a single-line method.
 */
package com.misabex.game.lordofmagic.ui;

import android.content.Context;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class FontDrawer {
	private static FontDrawer instance;
	
	/**
	 * Forced line break for the multi-line methods; text is split on single spaces, so the token
	 * only counts as its own word, e.g. "Hello {next_line} world".
	 */
	public static final String NEXT_LINE = "{next_line}";
	
	/**
	 * Glyph metrics read by parceLine: x, y, w, h are the glyph's rectangle in atlas pixels, xoff
	 * and yoff shift the quad from the pen, and xadv is how far the pen moves after it.
	 */
	class FontData{
		float x;
		float y;
		float w;
		float h;
		float xoff;
		float yoff;
		float xadv;
	}
	/**
	 * Regular glyphs keyed by the id column of the description file, looked up with the text's
	 * code points; mapBold holds the bold set.
	 */
	private HashMap<Integer,FontData> map;
	private HashMap<Integer,FontData> mapBold;
	/**
	 * Locale whose tables are loaded; load skips work when asked for it again, and getFont reads
	 * it to choose the atlas.
	 */
	private String fontLocale;
	
	/**
	 * Scratch coordinate buffer reused by every drawChar call; only its first eight floats are
	 * written.
	 */
	FloatBuffer buff = WDUtils.floatBuffer(4*4*2);
	float[] texCoord = new float[4*2];
	
	
	
	/**
	 * Loading here sets fontLocale, which getFont needs before any text is drawn.
	 */
	public FontDrawer(){
		map = new HashMap<Integer,FontData>();
		mapBold = new HashMap<Integer,FontData>();
		load(WDUtils.getGameLocale());
	}
	
	/**
	 * Rebuilds both tables only when gameLocale differs from the loaded one; gameLocale must not
	 * be null. Lines starting with "#" are skipped. A read or parse error is logged and ends that
	 * file, keeping the glyphs read so far; the bold file is still read.
	 */
	public void load(String gameLocale)
	{
		if(!gameLocale.equals(fontLocale)){
			fontLocale = gameLocale;
			map = new HashMap<Integer,FontData>();
			mapBold = new HashMap<Integer,FontData>();
			
			Context c =  WDUtils.getContext();
		
			String parceMask ="#";
			DataInputStream is;
			// Any other locale falls back to the default description; the bold selection below and
			// getFont use the same list.
			if(gameLocale.equals("ru")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_desc_rus));
			}
			else if(gameLocale.equals("de")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_de));
			}
			else if(gameLocale.equals("fr")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_fr));
			}
			else if(gameLocale.equals("it")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_it));
			}
			else if(gameLocale.equals("ko")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_kr));
			}else{
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_desc));
			}
			
			try{
				do{
					String line = is.readLine();
					if(line!=null){
						
						if(!line.startsWith(parceMask)){
							
							parceLine(line, false);
						}
					}
					else
					{
						is.close();
						break;
					}
			
				}while(true);
				
			}catch(Exception e){
				Logger.logExToFile(e, "can not load font!");
			}
			
			if(gameLocale.equals("ru")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_bold_desc_rus));
			}
			else if(gameLocale.equals("de")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_de_bold));
			}
			else if(gameLocale.equals("fr")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_fr_bold));
			}
			else if(gameLocale.equals("it")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_it_bold));
			}
			else if(gameLocale.equals("ko")){
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_kr_bold));
			}else{
				is = new DataInputStream(c.getResources().openRawResource(R.raw.font_bold_desc));
			}
		
			try{
				do{
					String line = is.readLine();
					if(line!=null){
						
						if(!line.startsWith(parceMask)){
							
							parceLine(line, true);
						}
					}
					else
					{
						is.close();
						break;
					}
			
				}while(true);
				
			}catch(Exception e){
				Logger.logExToFile(e, "can not load font!");
			}
		}
		
	}
	
	
	
	/**
	 * Draws text left-aligned at x, wrapping at width mx and moving each next line down by
	 * 64*multp*GameConfig.msm/1.5 (64 when msm is 1.5 and multp is 1). A word that doesn't fit
	 * starts a new line; a word wider than mx alone is cut, its head ends the current line and its
	 * rest is handled again.
	 */
	public void drawMultipleLinesLeftX(GL10 gl,String text,float x, float y, float mx, float multp, boolean bold){
		
		String[] wordsToDraw = text.split(" ");
		int wSize = wordsToDraw.length;
		String lineToDraw = "";
		// while true, no separating space is put before the next word
		boolean skipSpace = true;
		
		for(int i=0; i<wSize; i++){
			if(!skipSpace){
				lineToDraw+=" ";
			}
			skipSpace = false;
			String lineToDrawWithWord = lineToDraw+wordsToDraw[i];
			
			if(wordsToDraw[i].equals(NEXT_LINE) || calculateTextWidth(lineToDrawWithWord,multp,bold)>mx){
				
				// The word fits on a fresh line, or is a break token, so the current line is drawn
				// first; the token itself is never drawn.
				if(wordsToDraw[i].equals(NEXT_LINE) || !(calculateTextWidth(wordsToDraw[i],multp,bold)>mx)){
					drawTextLeftX(gl,lineToDraw,x,y,multp,bold);
					 y-=64*multp*GameConfig.msm/1.5f;
					 
					 if(wordsToDraw[i].equals(NEXT_LINE)){
						 lineToDraw = "";
						 skipSpace = true;
					 }else{
						 lineToDraw = wordsToDraw[i];
					 }
				}else{
					
				
					int maxTextLenth = getMaxTextLenth(lineToDraw+wordsToDraw[i],multp,bold,mx);
					
					// getMaxTextLenth counts from the start of the line, so the line's length is
					// subtracted to give a cut index inside the word; 0 when the line has no room
					// left, so the line is drawn and the word starts the next one.
					maxTextLenth = Math.max(0, maxTextLenth - lineToDraw.length());
					
					
					lineToDraw+= wordsToDraw[i].substring(0, maxTextLenth);
					
					drawTextLeftX(gl,lineToDraw,x,y,multp,bold);
					 y-=64*multp*GameConfig.msm/1.5f;
					 
					 // The remainder replaces the word and i-- makes the next pass handle it, so a
					 // long word spans as many lines as it needs.
					 wordsToDraw[i] = wordsToDraw[i].substring(maxTextLenth);
					 
					 lineToDraw = "";
					 i--;
				}
				
			}else{
				lineToDraw+= wordsToDraw[i];
				
				
			}
		}
		
		// The last pending line is drawn unless it is empty or only spaces.
		if(!lineToDraw.trim().equals("")){
			drawTextLeftX(gl,lineToDraw,x,y,multp,bold);
		}
		
	}
	
	
	/**
	 * Wraps like drawMultipleLinesLeftX but centres each line on x.
	 */
	public void drawMultipleLinesCenterX(GL10 gl,String text,float x, float y, float mx, float multp, boolean bold){
		
		String[] wordsToDraw = text.split(" ");
		int wSize = wordsToDraw.length;
		String lineToDraw = "";
		// while true, no separating space is put before the next word
		boolean skipSpace = true;
		
		for(int i=0; i<wSize; i++){
			if(!skipSpace){
				lineToDraw+=" ";
			}
			skipSpace = false;
			
			String lineToDrawWithWord = lineToDraw+wordsToDraw[i];
			if(wordsToDraw[i].equals(NEXT_LINE) || calculateTextWidth(lineToDrawWithWord,multp,bold)>mx){
				
				if(wordsToDraw[i].equals(NEXT_LINE) || !(calculateTextWidth(wordsToDraw[i],multp,bold)>mx)){
					drawTextCenterX(gl,lineToDraw,x,y,multp,bold);
					
					 y-=64*multp*GameConfig.msm/1.5f;
					 if(wordsToDraw[i].equals(NEXT_LINE)){
						 lineToDraw = "";
						 skipSpace = true;
					 }else{
						 lineToDraw = wordsToDraw[i];
					 }
				}else{
					
					int maxTextLenth = getMaxTextLenth(lineToDraw+wordsToDraw[i],multp,bold,mx);
					
					maxTextLenth = Math.max(0, maxTextLenth - lineToDraw.length());
					
					
					lineToDraw+= wordsToDraw[i].substring(0, maxTextLenth);
					
					drawTextCenterX(gl,lineToDraw,x,y,multp,bold);
					 y-=64*multp*GameConfig.msm/1.5f;
					 
					 wordsToDraw[i] = wordsToDraw[i].substring(maxTextLenth);
					 
					 lineToDraw = "";
					 i--;
					
				}
				
			}else{
				lineToDraw+= wordsToDraw[i];
				
				
			}
		}
		if(!lineToDraw.trim().equals("")){
			drawTextCenterX(gl,lineToDraw,x,y,multp,bold);
		}
		
		
	}
	
	/**
	 * Glyph-table units are scaled by GameConfig.msm*multp/1.5; a space advances 16 units and a
	 * code point with no glyph is skipped without moving the pen. GLDrawUtils.setVertexPointer is
	 * held false while the glyphs are drawn on the unit quad bound here, then set back to true.
	 */
	public void drawTextLeftX(GL10 gl,String text,float x, float y, float multp, boolean bold){
		GameTexResource font = getFont(bold);
		
		int len = text.length();
		
		
		GLDrawConstants.set1VertexPointer(gl);
		GLDrawUtils.setVertexPointer = false;
		
		for(int i=0;i<len; i++){
			
			
			int character = text.codePointAt(i);
			if(character==' '){
				x += 16f/1.5f*GameConfig.msm*multp;
			}else{
				FontData d = get(character,bold);
				if(d!=null){
					float c_x = x+d.xoff/1.5f*GameConfig.msm*multp;
					// The quad's bottom sits at y plus (69 for bold or 73, minus yoff and h)
					// scaled units.
					float c_y = y+((bold?69:73)-d.yoff-d.h)/1.5f*GameConfig.msm*multp;
					
					drawChar(gl,c_x,c_y,d,multp,font);
					
					x+= d.xadv/1.5f*GameConfig.msm*multp;
				}
			}
		}
		GLDrawUtils.setVertexPointer = true;
	}
	
	
	/**
	 * Starts at x minus the measured width, so the line ends at x.
	 */
	public void drawTextRightX(GL10 gl,String text,float x, float y, float multp, boolean bold){
		GameTexResource font = getFont(bold);
		
		float textLen = calculateTextWidth(text,multp,bold);
		
		float drawX = x - textLen;
		
		
		GLDrawConstants.set1VertexPointer(gl);
		GLDrawUtils.setVertexPointer = false;
		int len = text.length();
		for(int i=0;i<len; i++){
			int character = text.codePointAt(i);
			
			if(character==' '){
				
				drawX += 16f/1.5f*GameConfig.msm*multp;
			}else{
				
				FontData d = get(character,bold);
				if(d!=null){
					float c_x = drawX+d.xoff/1.5f*GameConfig.msm*multp;
					float c_y = y+((bold?69:73)-d.yoff-d.h)/1.5f*GameConfig.msm*multp;
					
					drawChar(gl,c_x,c_y,d,multp,font);
					
					drawX+= d.xadv/1.5f*GameConfig.msm*multp;
				}
			}
		}
		GLDrawUtils.setVertexPointer = true;
	}
	
	
	/**
	 * Adds the same advances the draw methods use: 16 scaled units per space, xadv per known
	 * glyph, nothing for unknown code points; empty text gives 0.
	 */
	public float calculateTextWidth(String text,float multp, boolean bold){
		float sWidth = 0f;
		int len = text.length();
		for(int i=0;i<len; i++){
			
			int character = text.codePointAt(i);
			if(character==' '){
				sWidth+=16f/1.5f*GameConfig.msm*multp;
			}
			else{
				FontData d = get(character,bold);
				if(d!=null){
					sWidth+= d.xadv/1.5f*GameConfig.msm*multp;
				}
			}
		}
		return sWidth;
	}
	
	/**
	 * Returns len when all of text fits in lineW; otherwise i-1, where i is the index at which the
	 * running width first passes lineW. E.g. three glyphs of scaled advance 10 and lineW 25: the
	 * width passes 25 at index 2, so 1 is returned. An overflowing first char gives -1, which
	 * callers raise to 0.
	 */
	private int getMaxTextLenth(String text,float multp, boolean bold, float lineW){
		float sWidth = 0f;
		int len = text.length();
		for(int i=0;i<len; i++){
			
			int character = text.codePointAt(i);
			if(character==' '){
				sWidth+=16f/1.5f*GameConfig.msm*multp;
			}
			else{
				FontData d = get(character,bold);
				if(d!=null){
					sWidth+= d.xadv/1.5f*GameConfig.msm*multp;
				}
				else
				{
					continue;
				}
			}
			
			
			if(sWidth>lineW){
				return i-1;
				
			}
		}
		return len;
	}
	
	
	/**
	 * Starts at x minus half the measured width, so the line is centred on x.
	 */
	public void drawTextCenterX(GL10 gl,String text,float x, float y, float multp,boolean bold){
		
		GameTexResource font = getFont(bold);
		
		float textLen = calculateTextWidth(text,multp,bold);
		
		float drawX = x - textLen/2f;
		
		GLDrawConstants.set1VertexPointer(gl);
		GLDrawUtils.setVertexPointer = false;
		int len = text.length();
		for(int i=0;i<len; i++){
			
			int character = text.codePointAt(i);
			
			if(character==' '){
				drawX += 16f/1.5f*GameConfig.msm*multp;
			}else{
				
				FontData d = get(character,bold);
				if(d!=null){
					float c_x = drawX+d.xoff/1.5f*GameConfig.msm*multp;
					float c_y = y+((bold?69:73)-d.yoff-d.h)/1.5f*GameConfig.msm*multp;
					
					drawChar(gl,c_x,c_y,d,multp,font);
					
					drawX+= d.xadv/1.5f*GameConfig.msm*multp;
				}
			}
		}
		GLDrawUtils.setVertexPointer = true;
	}
	
	/**
	 * The four corners follow the unit quad's order; the lower corners take v=(y+h)/height and the
	 * upper ones v=y/height, so the atlas rows are flipped vertically onto the quad. The glyph
	 * size is scaled like the pen advances.
	 */
	private void drawChar(GL10 gl,float x, float y,FontData d,float multp,GameTexResource font){
		
		texCoord[0] = d.x/font.getWidth();
		texCoord[1] = (d.y+d.h)/font.getHeight();
		
		texCoord[2] = (d.x+d.w)/font.getWidth();
		texCoord[3] = (d.y+d.h)/font.getHeight();
		
		texCoord[4] = d.x/font.getWidth();
		texCoord[5] = d.y/font.getHeight();
		
		texCoord[6] = (d.x+d.w)/font.getWidth();
		texCoord[7] = d.y/font.getHeight();
		
		
		// Rewound after writing so the draw reads from the first coordinate.
		buff.position(0);
		buff.put(texCoord);
		buff.position(0);
		
		GLDrawUtils.drawTexElement(gl, x, y, 0, d.w/1.5f*GameConfig.msm*multp, d.h/1.5f*GameConfig.msm*multp, 0, font.getTexGLid(), buff);
		
	}
	
	
	/**
	 * Returns null when the style has no glyph for id; every caller skips such characters.
	 */
	public FontData get(int id, boolean bold){
		FontData d; 
		if(!bold){
			d = map.get(id);
		}else{
			d = mapBold.get(id);
		}
		return d;
	}
	
	/**
	 * Fewer than eight fields or a non-numeric field throws, which load catches; a repeated id
	 * replaces the earlier entry.
	 */
	private void parceLine(String line, boolean bold) throws Exception{
		String[] params = line.split(" ");
		// id x y w h xoff yoff xadv
		FontData d = new FontData();
		d.x = Float.parseFloat(params[1]);
		d.y = Float.parseFloat(params[2]);
		d.w = Float.parseFloat(params[3]);
		d.h = Float.parseFloat(params[4]);
		d.xoff = Float.parseFloat(params[5]);
		d.yoff = Float.parseFloat(params[6]);
		d.xadv = Float.parseFloat(params[7]);
		int id = Integer.parseInt(params[0]);
		
		if(!bold){
			map.put(id, d);
		}else{
			mapBold.put(id, d);
		}
	}
	
	
	/**
	 * Returns the atlas matching the tables load read for fontLocale, so glyph rectangles index
	 * the right texture.
	 */
	public GameTexResource getFont(boolean bold){
		if(!bold){
			
			if(fontLocale.equals("ru")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_rus);
			}
			
			if(fontLocale.equals("de")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_de);
			}
			if(fontLocale.equals("fr")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_fr);
			}
			if(fontLocale.equals("it")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_it);
			}
			if(fontLocale.equals("ko")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_kr);
			}
			
			return GLTextures.getInstance().findTexResource(R.drawable.font);
		}else{

			if(fontLocale.equals("ru")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_bold_rus);
			}
			
			if(fontLocale.equals("de")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_de_bold);
			}
			if(fontLocale.equals("fr")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_fr_bold);
			}
			if(fontLocale.equals("it")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_it_bold);
			}
			if(fontLocale.equals("ko")){
				return GLTextures.getInstance().findTexResource(R.drawable.font_kr_bold);
			}
			
			return GLTextures.getInstance().findTexResource(R.drawable.font_bold);
			
		}
		
		
	}
	
	/**
	 * The first call creates the instance and loads the current locale's fonts.
	 */
	public static FontDrawer getInstance()
	{
		if(instance == null)
		{
			instance = new FontDrawer();
		}
		return instance;
	}
}
