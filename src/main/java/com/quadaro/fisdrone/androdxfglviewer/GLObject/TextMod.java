/*
 * Holds a drawing's text labels and renders them with OpenGL. SetText puts each label in one of
 * two lists: a TinyText list drawn glyph by glyph through the _glText font, or a TextSprite list
 * for DXF text that Utility.decideHangulCheck accepts, drawn as a pre-rendered bitmap. Draw(mvp,
 * drawing) first culls both lists by deselected layer, by minimum size against the visible model
 * width, and by the visible model rectangle in Environment. It then adds numbered markers for the
 * current selection when editing is enabled, and finally the names of the points in the GL view's
 * pUnit. The simpler Draw(mvp) draws every TinyText with no culling and no alignment, and ignores
 * the sprite list.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Color;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.MyGlSurfaceView;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.androdxfglviewer.Utility;

import java.util.List;
import java.util.Vector;

public class TextMod 
{
	/**
	 * TinyText labels, filled by SetText and read by both Draw methods; entries are only appended,
	 * never removed here.
	 */
	private Vector TextList; 
	/**
	 * TextSprite labels made by SetText for DXF text accepted by decideHangulCheck; only Draw(mvp,
	 * drawing) draws them.
	 */
	private Vector TextSpriteList;
	/**
	 * Font for the TinyText labels; _glTextDesc below is the font for selection numbers and point
	 * names.
	 */
	private Text _glText;
	private Text _glTextDesc;
	private String layer_name;
	/**
	 * Holds only the most recently made DXF sprite; the list keeps every sprite, so overwriting
	 * this field loses nothing.
	 */
	private TextSprite mSpriteDxf = null;
	/**
	 * Scratch reference to the sprite of the point being drawn; the sprite itself is cached on
	 * each PolaPoint.
	 */
	private TextSprite mSpritePosker = null;
	
	private Context mContext = null;
	
	/**
	 * Sprite size factor for point names, also used in the offset that moves a name beside its
	 * point.
	 */
	private static final float INIT_SIZE = 3.00f;
	/**
	 * Shrinks text-only point names relative to INIT_SIZE: 3.0 * 0.9 = 2.7 at creation, and 0.9 of
	 * displayScale at draw time.
	 */
	private static final float SUB_SIZE_RATIO = 0.90f;
	

	/**
	 * Loads both fonts from the context's assets, so a Context must be supplied before any text
	 * can be drawn.
	 */
	public TextMod(Context context)
	{
		this.mContext = context;
		this.TextList = new Vector<>();
		this.TextSpriteList = new Vector<>();		
		
		if(_glText == null) {
			_glText = new Text(this.mContext.getAssets());
			_glText.load("THE명품고딕L.ttf", 128, 0, 0);
		}
		
		if(_glTextDesc == null) {
			_glTextDesc = new Text(this.mContext.getAssets());
			_glTextDesc.load("THE명품고딕B.ttf", 128, 0, 0);
		}
	}
	
	/**
	 * Shorthand that passes vertalign 0, horzalign 0 and dxf true, so such labels use plain draw,
	 * and Hangul text still becomes a sprite.
	 */
	public void SetText(String Text_, float size, int color, float x, float y, float z, float angle, String layer) {
		SetText(Text_, size, color, x, y, z, angle, layer, 0, 0, true);
	}

	/**
	 * When dxf is false, or decideHangulCheck rejects the text, the label becomes a TinyText with
	 * the given size, alignment, position and angle. Otherwise it becomes a bitmap sprite. The
	 * sprite path drops z and horzalign, passes vertalign to setTextalign, and runs replaceCADStr
	 * on the text first.
	 */
	public void SetText(String Text_, float size, int color, float x, float y, float z, float angle, String layer, int vertalign, int horzalign, boolean dxf)
	{

		if(dxf)
		{
			if(Utility.decideHangulCheck(Text_))
			{
				this.mSpriteDxf = new TextSprite(this.mContext);
				
				Text_ = replaceCADStr(Text_);
						
				// The sprite bitmap is rendered at a fixed 20 regardless of size; size only scales
				// the quad afterwards.
				this.mSpriteDxf.setFreeGenObj(Text_, 20, color, angle);
				// 최대 5.0으로 제한
				float sizePercent = 5.0f;
				// Caps sprite scale at 5.0: size 12 gives msize 5.0, while size 2.5 stays 2.5.
				// Negative or zero sizes pass through unchanged.
				if(size > 5.0f) {
					sizePercent = 5.0f;
				} else {
					sizePercent = size;
				}
				this.mSpriteDxf.msize = sizePercent * 1.0f;
				this.mSpriteDxf.setLayerName(layer);
				this.mSpriteDxf.setTextalign(vertalign);
				// Quad dimensions are bitmap pixels times msize; with a 200-pixel-wide bitmap and
				// msize 2 the width argument is 400.
				this.mSpriteDxf.setSpritePosSize(this.mSpriteDxf.getBitmapWidth() * this.mSpriteDxf.msize, this.mSpriteDxf.getBitmapHeight() * this.mSpriteDxf.msize, sizePercent, x, y);
				// spriteMake builds the sprite after its size and position are set, so it must
				// stay after setSpritePosSize.
				this.mSpriteDxf.spriteMake();
				
				this.TextSpriteList.add(mSpriteDxf);
			}
			else
			{
				TinyText m = new TinyText();
				m.size = size;
				m.text = Text_;
				m.setColor(color);
				m.vertalign = vertalign;
				m.horzalign = horzalign;

				m.x = x;
				m.y = y;
				m.z = z;
				m.angle = angle;
				m.SetLayerName(layer);
				this.TextList.add(m);
			}

		}
		else
		{
			TinyText m = new TinyText();
			m.size = size;
			m.text = Text_;
			m.setColor(color);
			m.vertalign = vertalign;
			m.horzalign = horzalign;

			m.x = x;
			m.y = y;
			m.z = z;
			m.angle = angle;
			m.SetLayerName(layer);
			this.TextList.add(m);
		}
	}
	
	/**
	 * Turns CAD control codes into display characters and returns the input unchanged when no code
	 * matches. Only the first code found in the else-if order is replaced: "%%C and %%D" gets only
	 * %%C converted. The outer test is case-insensitive but the inner tests are not, so "%%c" or
	 * "u+00B0" pass the first check and come back untouched. A null input throws inside the try,
	 * is printed, and null is returned.
	 */
	private String replaceCADStr(String strCode)
	{
		String formatStr = strCode;
		
		try{
			String strCheck = strCode.toUpperCase();
			if(strCheck.contains("%%") || strCheck.contains("U+") )
			{
				if(strCode.contains("%%"))
				{
					if(strCode.contains("%%C")) {
						// replaceAll replaces every occurrence of this one code; "%" has no regex
						// meaning, so the pattern matches literally.
						formatStr = strCode.replaceAll("%%C", "\u03A6");
					} else if(strCode.contains("%%D")) {
						formatStr = strCode.replaceAll("%%D", "\u00B0");
					} else if(strCode.contains("%%P")) {
						formatStr = strCode.replaceAll("%%P", "\u00B1");
					} else if(strCode.contains("%%177")) {
						formatStr = strCode.replaceAll("%%177", "\u00B1");
					} else if(strCode.contains("%%178")) {
						formatStr = strCode.replaceAll("%%178", "\u00B2");
					} else if(strCode.contains("%%179")) {
						formatStr = strCode.replaceAll("%%179", "\u00B3");
					} else if(strCode.contains("%%181")) {
						formatStr = strCode.replaceAll("%%181", "\u03BC");
					} else if(strCode.contains("%%182")) {
						formatStr = strCode.replaceAll("%%182", "\u00B6");
					} else if(strCode.contains("%%183")) {
						formatStr = strCode.replaceAll("%%183", "\u00B7");
					} else if(strCode.contains("%%215")) {
						formatStr = strCode.replaceAll("%%215", "\u00D7");
					} else if(strCode.contains("%%216")) {
						formatStr = strCode.replaceAll("%%216", "\u03A6");
					} else if(strCode.contains("%%247")) {
						formatStr = strCode.replaceAll("%%247", "\u00F7");
					} else if(strCode.contains("%%248")) {
						formatStr = strCode.replaceAll("%%248", "\u03C6");
					}
				}
				else if(strCode.contains("U+"))
				{
					// The regex "\\\\" matches one backslash, so all backslashes are removed
					// before the U+ codes are looked up.
					formatStr = strCode.replaceAll("\\\\", "");
					
					if(formatStr.contains("U+00B0")) {
						// "U[+]" escapes the plus sign, which would otherwise be a regex
						// quantifier.
						formatStr = formatStr.replaceAll("U[+]00B0", "\u00B0");
					} else if(formatStr.contains("U+00B1")) {
						formatStr = formatStr.replaceAll("U[+]00B1", "\u00B1");
					} else if(formatStr.contains("U+2205")) {
						formatStr = formatStr.replaceAll("U[+]2205", "\u03A6");
					} else if(formatStr.contains("U+2248")) {
						formatStr = formatStr.replaceAll("U[+]2248", "\u2248");
					} else if(formatStr.contains("U+2220")) {
						formatStr = formatStr.replaceAll("U[+]2220", "\u2220");
					} else if(formatStr.contains("U+E100")) {
						// Some codes map to the empty string and are simply removed from the text.
						formatStr = formatStr.replaceAll("U[+]E100", "");
					} else if(formatStr.contains("U+2104")) {
						formatStr = formatStr.replaceAll("U[+]2104", "");
					} else if(formatStr.contains("U+0394")) {
						formatStr = formatStr.replaceAll("U[+]0394", "\u0394");
					} else if(formatStr.contains("U+0278")) {
						formatStr = formatStr.replaceAll("U[+]0278", "");
					} else if(formatStr.contains("U+E101")) {
						formatStr = formatStr.replaceAll("U[+]E101", "");
					} else if(formatStr.contains("U+2261")) {
						formatStr = formatStr.replaceAll("U[+]2261", "\u2261");
					} else if(formatStr.contains("U+E200")) {
						formatStr = formatStr.replaceAll("U[+]E200", "");
					} else if(formatStr.contains("U+E102")) {
						formatStr = formatStr.replaceAll("U[+]E102", "");
					} else if(formatStr.contains("U+2260")) {
						formatStr = formatStr.replaceAll("U[+]2260", "\u2260");
					} else if(formatStr.contains("U+2126")) {
						formatStr = formatStr.replaceAll("U[+]2126", "\u03A9");
					} else if(formatStr.contains("U+03A9")) {
						formatStr = formatStr.replaceAll("U[+]03A9", "\u03A9");
					} else if(formatStr.contains("U+214A")) {
						formatStr = formatStr.replaceAll("U[+]214A", "");
					} else if(formatStr.contains("U+2082")) {
						formatStr = formatStr.replaceAll("U[+]2082", "\u2082");
					} else if(formatStr.contains("U+00B2")) {
						formatStr = formatStr.replaceAll("U[+]00B2", "\u00B2");
					} else if(formatStr.contains("U+00B3")) {
						formatStr = formatStr.replaceAll("U[+]00B3", "\u00B3");
					} else if(formatStr.contains("U+00D8")) {
						formatStr = formatStr.replaceAll("U[+]00D8", "\u03A6");
					} else if(formatStr.contains("U+00F8")) {
						formatStr = formatStr.replaceAll("U[+]00F8", "\u03A6");
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return formatStr;
	}

	/**
	 * Draws all TinyText labels, five per loop pass. Each label gets its own begin/end pair so its
	 * colour and scale apply only to it. The inc < count test always holds, so tt1 is always set;
	 * the other four are null past the end of the list.
	 */
	public void Draw(float[] mvp)
	{
		int count = this.TextList.size();

		TinyText tt1 = null;
		TinyText tt2 = null;
		TinyText tt3 = null;
		TinyText tt4 = null;
		TinyText tt5 = null;

		for(int inc=0; inc < count; inc+=5)
		{
			tt1 = null;
			tt2 = null;
			tt3 = null;
			tt4 = null;
			tt5 = null;

			if(inc < count)
				tt1 = (TinyText)this.TextList.get(inc);
			if(inc+1 < count)
				tt2 = (TinyText)this.TextList.get(inc+1);
			if(inc+2 < count)
				tt3 = (TinyText)this.TextList.get(inc+2);
			if(inc+3 < count)
				tt4 = (TinyText)this.TextList.get(inc+3);
			if(inc+4 < count)
				tt5 = (TinyText)this.TextList.get(inc+4);

			if(tt1 != null)
			{
				int c = tt1.getColor();
				// Android colour ints hold 0-255 channels; dividing by 255 gives the 0-1 range
				// that begin takes, and alpha is fixed at 1.
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;

				this._glText.begin(r,g,b, 1.0f,mvp );
				// The scale is set before draw, so each label is drawn with its own size.
				this._glText.setScale(tt1.size*Environment.TextRate);
				this._glText.draw(tt1.text, tt1.x, tt1.y, tt1.angle);
				this._glText.end();
			}

			if(tt2 != null)
			{
				int c = tt2.getColor();
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;

				this._glText.begin(r,g,b, 1.0f,mvp );
				this._glText.setScale(tt2.size*Environment.TextRate);
				this._glText.draw(tt2.text, tt2.x, tt2.y, tt2.angle);
				this._glText.end();
			}

			if(tt3 != null)
			{
				int c = tt3.getColor();
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;

				this._glText.begin(r,g,b, 1.0f,mvp );
				this._glText.setScale(tt3.size*Environment.TextRate);
				this._glText.draw(tt3.text, tt3.x, tt3.y, tt3.angle);
				this._glText.end();
			}

			if(tt4 != null)
			{
				int c = tt4.getColor();
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;

				this._glText.begin(r,g,b, 1.0f,mvp );
				this._glText.setScale(tt4.size*Environment.TextRate);
				this._glText.draw(tt4.text, tt4.x, tt4.y, tt4.angle);
				this._glText.end();
			}

			if(tt5 != null)
			{
				int c = tt5.getColor();
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;

				this._glText.begin(r,g,b, 1.0f,mvp );
				this._glText.setScale(tt5.size*Environment.TextRate);
				this._glText.draw(tt5.text, tt5.x, tt5.y, tt5.angle);
				this._glText.end();
			}
		}
	}

	/**
	 * Draws the TinyText list, the sprite list, the selection numbering when editing, and the
	 * point names, in that order, so later items paint over earlier ones. Visible-area bounds come
	 * from Environment, where TOPX is the left edge and TOPY the upper edge with larger Y, as the
	 * comparisons show.
	 */
	public void Draw(float[] mvp, DXFFileDrawing drawing) {
		List<String> desel_layerList = drawing.desel_layerList;
		int count = this.TextList.size();
		int spriteCount = this.TextSpriteList.size();
		
		for(int inc=0; inc < count; inc++)
		{
			TinyText m = (TinyText)this.TextList.get(inc);
			
			//레이어 선택에 의해서 안그려진 것들은 색안함 (선택해제된 것들)
			if (desel_layerList.contains(m.GetLayerName())) {
				continue;
			}
			//글씨 크기가 너무 작으면 글자 그리지않음
			if(m.size <= (Math.abs(Environment.SCREEN_MODEL_REALBOTTOMX - Environment.SCREEN_MODEL_REALTOPX)*Environment.viewTextRate)) {
				continue;
			}
			//위에서 처리했기 때문에 여기서는 화면상에 글씨가 포함되어 있는 것만 처리
			final boolean drawflag = (Environment.SCREEN_MODEL_REALTOPX <= m.x && m.x <= Environment.SCREEN_MODEL_REALBOTTOMX && Environment.SCREEN_MODEL_REALTOPY >= m.y && m.y >= Environment.SCREEN_MODEL_REALBOTTOMY); 
			if (!drawflag) {
				continue;
			}
			// Set only by a TinyText that passes every cull test; drawn sprites and overlays do
			// not set it.
			drawing.mDrawFlag = true;
			
			int c = m.getColor();
			float r = (float)Color.red(c)/255.0f;
			float g = (float)Color.green(c)/255.0f;
			float b = (float)Color.blue(c)/255.0f;
			
			this._glText.begin(r,g,b, 1.0f,mvp );
			float size = m.size * Environment.TextRate;
			this._glText.setScale(size);
			// Alignment codes: vertalign 2 selects the vertical-centre variants and horzalign 1
			// the horizontal-centre ones; any other values use the plain anchored draw.
			if(m.vertalign == 2 && m.horzalign == 1) //수직 중앙 & 수평 중앙
			{
				this._glText.drawC(m.text, m.x, m.y, m.angle);
			}
			else if(m.vertalign == 2) //수직 중앙
			{
				this._glText.drawC2Y(m.text, m.x, m.y, m.angle);
			}
			else if(m.horzalign == 1) //수평 중앙
			{
				this._glText.drawC2X(m.text, m.x, m.y, m.angle);
			}
			else
			{
				this._glText.draw(m.text, m.x, m.y, m.angle);
			}
			this._glText.end();
		}
		
		for(int i = 0; i < spriteCount; i++)
		{
			TextSprite spriteDxf = (TextSprite)this.TextSpriteList.get(i);

			String layerName = spriteDxf.getLayerName();

			//레이어 선택에 의해서 안그려진 것들은 색안함 (선택해제된 것들)
			if (desel_layerList.contains(layerName)) {
				continue;
			}
			
			//글씨 크기가 너무 작으면 글자 그리지않음
			final float mTextSpriteWidth = spriteDxf.getBitmapWidth() / 100.0f * spriteDxf.msize * 2.0f; 
			final float mTextSpriteHeight = spriteDxf.getBitmapHeight() / 100.0f * spriteDxf.msize * 2.0f;
			if(mTextSpriteWidth <= (Math.abs(Environment.SCREEN_MODEL_REALBOTTOMX - Environment.SCREEN_MODEL_REALTOPX)*Environment.viewTextRate)) {
				continue;
			}
			final float mXpos = spriteDxf.theAnimRotX;
			final float mYpos = spriteDxf.theAnimRotY;
			// Unlike TinyText, sprites are kept if the box of that width and height around their
			// position overlaps the view, so partly visible sprites still draw.
			final boolean drawflag = (Environment.SCREEN_MODEL_REALTOPX <= mXpos + mTextSpriteWidth && mXpos - mTextSpriteWidth <= Environment.SCREEN_MODEL_REALBOTTOMX && Environment.SCREEN_MODEL_REALTOPY >= mYpos - mTextSpriteHeight && mYpos + mTextSpriteHeight >= Environment.SCREEN_MODEL_REALBOTTOMY); 
			if (!drawflag) {
				continue;
			}
			
			// The sprite draws with the colour baked in at creation; these channel values are not
			// passed to draw.
			int spritec = spriteDxf.mcolor;
			float spriter = (float)Color.red(spritec)/255.0f;
			float spriteg = (float)Color.green(spritec)/255.0f;
			float spriteb = (float)Color.blue(spritec)/255.0f;
			
			spriteDxf.draw(mvp);
		}
		
		// The selection overlay is entered when a selection exists or calcInPoints is set; every
		// marker is sized by calcRadiusFixRate.
		if (Environment.editable_flag) {
			if (Environment.Select_Obj.getExistSelectObject() || Environment.Select_Obj.calcInPoints != null ) {
				TinyPolyLine poly = Environment.Select_Obj.selectPoly;
				if ( poly != null ) {
					TinyPolyLine pline = Environment.Select_Obj.selectPoly;
					final int pcnt = pline.getPointCount();
					// Vertices are numbered from 1 at their own coordinates; z is ignored and the
					// angle is 0.
					for (int i = 0; i < pcnt; i++) {
						Vec3 poi = pline.getPoint(i);
						float a = 1f;
						float rr = 0.2f;
						float gg = 0.7f;
						float bb = 0.2f;
						this._glTextDesc.begin(rr,gg,bb, a,mvp );
						float size = 1.4f * Environment.TextRate;
						size = this.calcRadiusFixRate(size);
						this._glTextDesc.setScale(size);
						this._glTextDesc.draw("" + (i+1), (float)poi.x, (float)poi.y, 0f);
						this._glTextDesc.end();
					}
					
					/**
					 * 원인 경우는 중심점에도 번호를 표시
					 */
					if (pline.getObjType() == 30) {
						final Vec3 centp = pline.getCenterPoint();
						float a = 1f;
						float rr = 0.2f;
						float gg = 0.7f;
						float bb = 0.2f;
						this._glTextDesc.begin(rr,gg,bb, a,mvp );
						float size = 1.4f * Environment.TextRate;
						size = this.calcRadiusFixRate(size);
						this._glTextDesc.setScale(size);
						// The centre gets the next number after the last vertex: 4 vertices give a
						// centre label of 5.
						this._glTextDesc.draw("" + (pcnt+1), (float)centp.x, (float)centp.y, 0f);
						this._glTextDesc.end();
					}
				}
				// A selected line shows 1 at l_start and 2 at l_end.
				if ( Environment.Select_Obj.selectLine != null ) {
					float a = 1f;
					float r = 0.2f;
					float g = 0.7f;
					float b = 0.2f;
					this._glTextDesc.begin(r,g,b, a,mvp );
					float size = 1.4f * Environment.TextRate;
					size = this.calcRadiusFixRate(size);
					this._glTextDesc.setScale(size);
					this._glTextDesc.draw("" + 1, (float)Environment.Select_Obj.selectLine.l_start.x, (float)Environment.Select_Obj.selectLine.l_start.y, 0f);
					this._glTextDesc.end();
					a = 1f;
					r = 0.2f;
					g = 0.7f;
					b = 0.2f;
					this._glTextDesc.begin(r,g,b, a,mvp );
					size = 1.4f * Environment.TextRate;
					size = this.calcRadiusFixRate(size);
					this._glTextDesc.setScale(size);
					this._glTextDesc.draw("" + 2, (float)Environment.Select_Obj.selectLine.l_end.x, (float)Environment.Select_Obj.selectLine.l_end.y, 0f);
					this._glTextDesc.end();
				}
				if ( Environment.Select_Obj.selectPoint != null ) {
					float a = 1f;
					float r = 0.2f;
					float g = 0.7f;
					float b = 0.2f;
					this._glTextDesc.begin(r,g,b, a,mvp );
					float size = 1.4f * Environment.TextRate;
					size = this.calcRadiusFixRate(size);
					this._glTextDesc.setScale(size);
					this._glTextDesc.draw("" + 1, (float)Environment.Select_Obj.selectPoint.l_point.x, (float)Environment.Select_Obj.selectPoint.l_point.y, 0f);
					this._glTextDesc.end();
				}
				if (Environment.Select_Obj.calcInPoints != null) {
					final int pcnt = Environment.Select_Obj.calcInPoints.length;
					// Numbers are drawn only when the last array slot is filled; a partly filled
					// array shows nothing, and an empty array would throw on index -1.
					if (Environment.Select_Obj.calcInPoints[pcnt-1] != null) {
						for (int i = 0; i < pcnt; i++) {
							float a = 1f;
							float rr = (float)Color.red( 0xffff00ff )/255.0f;
							float gg = (float)Color.green( 0xffff00ff )/255.0f;
							float bb = (float)Color.blue( 0xffff00ff )/255.0f;
							this._glTextDesc.begin(rr,gg,bb, a,mvp );
							float size = 1.4f * Environment.TextRate;
							size = this.calcRadiusFixRate(size);
							this._glTextDesc.setScale(size);
							this._glTextDesc.draw("" + (i+1), (float)Environment.Select_Obj.calcInPoints[i].x, (float)Environment.Select_Obj.calcInPoints[i].y, 0f);
							this._glTextDesc.end();
						}
					}
				}
				if (Environment.Select_Obj.calcOutPoints != null) {
					final int pcnt = Environment.Select_Obj.calcOutPoints.length;
					if (Environment.Select_Obj.calcOutPoints[pcnt-1] != null) {
						for (int i = 0; i < pcnt; i++) {
							float a = 1f;
							float rr = (float)Color.red( 0xffff00ff )/255.0f;
							float gg = (float)Color.green( 0xffff00ff )/255.0f;
							float bb = (float)Color.blue( 0xffff00ff )/255.0f;
							this._glTextDesc.begin(rr,gg,bb, a,mvp );
							float size = 1.4f * Environment.TextRate;
							size = this.calcRadiusFixRate(size);
							this._glTextDesc.setScale(size);
							// Numbering continues from this array's own length: with 3 out-points
							// the labels are 4, 5 and 6.
							this._glTextDesc.draw("" + (pcnt+i+1), (float)Environment.Select_Obj.calcOutPoints[i].x, (float)Environment.Select_Obj.calcOutPoints[i].y, 0f);
							this._glTextDesc.end();
						}
					}
				}
				if (Environment.Select_Obj.calcCrossPoly != null) {
					// count2 runs across all cross polylines, so numbers continue from one
					// polyline to the next rather than restarting.
					int count2 = 0;
					final int scpcnt = Environment.Select_Obj.calcCrossPoly.length;
					for (int inc=0; inc < scpcnt; inc++) {
						TinyPolyLine tmpCrossPoly = Environment.Select_Obj.calcCrossPoly[inc];
						final int cpcnt = tmpCrossPoly.getPointCount();
						for (int j = 0; j < cpcnt; j++) {
							float a = 1f;
							float rr = (float)Color.red( Color.YELLOW )/255.0f;
							float gg = (float)Color.green( Color.YELLOW )/255.0f;
							float bb = (float)Color.blue( Color.YELLOW )/255.0f;
							this._glTextDesc.begin(rr,gg,bb, a,mvp );
							float size = 1.4f * Environment.TextRate;
							size = this.calcRadiusFixRate(size);
							this._glTextDesc.setScale(size);
							// The second point of each cross polyline is drawn centred and moved
							// 0.10 model units left; all others use the plain draw.
							if (j==1) {
								this._glTextDesc.drawC("" + (count2+1), (float)tmpCrossPoly.getPoint(j).x - 0.10f, (float)tmpCrossPoly.getPoint(j).y, 0f);
							} else {
								this._glTextDesc.draw("" + (count2+1), (float)tmpCrossPoly.getPoint(j).x, (float)tmpCrossPoly.getPoint(j).y, 0f);
							}
							this._glTextDesc.end();
							count2++;
						}
					}
				}
			}
		}
		
		/** 각 point별 이름을 표기함. */
		MyGlSurfaceView glView = ((SmartMGApplication)mContext.getApplicationContext()).getCadBaseFragment().mGLView;
		int posCnt = glView.pUnit.getPolaPointCount();
		
		if(posCnt > 0)
		{
			for(int i = 0; i < glView.pUnit.getPolaPointCount(); i++)
			{
				PolaPoint polapoint = glView.pUnit.getPolaPointOneStep(i);
				
				if(polapoint == null) continue;
				
				if(polapoint.isTextOnly()) 
				{
					//글씨 크기가 너무 작으면 글자 그리지않음
					if((Math.abs(Environment.SCREEN_MODEL_REALTOPX - Environment.SCREEN_MODEL_REALBOTTOMX)) > Environment.drawTextRate) {
						continue;
					}
				}
				
				//위에서 처리했기 때문에 여기서는 화면상에 글씨가 포함되어 있는 것만 처리
				final double mXpos = polapoint.CurPos.x;
			    final double mYpos = polapoint.CurPos.y;
				// Hidden points and points whose position is off screen are skipped, testing only
				// the position itself.
				final boolean drawflag = polapoint.isVisible() && (Environment.SCREEN_MODEL_REALTOPX <= mXpos && mXpos <= Environment.SCREEN_MODEL_REALBOTTOMX && Environment.SCREEN_MODEL_REALTOPY >= mYpos && mYpos >= Environment.SCREEN_MODEL_REALBOTTOMY); 
				if (!drawflag) {
					continue;
				}
				
				// -1 is opaque white and -16777216 opaque black as Android ARGB ints; names are
				// black when DEFAULT_COLOR is white, otherwise white.
				int c = -1;
				if(Environment.DEFAULT_COLOR == -1 && Environment.DEFAULT_COLOR != -16777216)
					c = -16777216;
				float r = (float)Color.red(c)/255.0f;
				float g = (float)Color.green(c)/255.0f;
				float b = (float)Color.blue(c)/255.0f;
				
				// Without a sprite, names are drawn as font text at 1.2 times TextRate (1.0 for
				// text-only points, which are centred on the point).
				if(polapoint.isCheckSprite() == false)
				{
					this._glTextDesc.begin(r,g,b, 1.0f,mvp);
					float size = 1.2f * Environment.TextRate;
					if(polapoint.isTextOnly())
						size = 1.0f * Environment.TextRate;
					size = this.calcRadiusFixRate(size);
					this._glTextDesc.setScale(size);
					if(polapoint.isTextOnly())
						this._glTextDesc.drawC(polapoint.getName(), (float)polapoint.CurPos.x, (float)polapoint.CurPos.y, 0f);
					else
						this._glTextDesc.draw(polapoint.getName(), (float)polapoint.CurPos.x, (float)polapoint.CurPos.y, 0f);
					this._glTextDesc.end();
				}
				else
				{
					try{
						// Ratio of the current scale to the fixed model rate, used both as the
						// sprite's draw scale and in its offset.
						float displayScale = Environment.mScale / Environment.SCREEN_MODEL_FIX_RATE;
						float textRatio = 1.0f;
						if(polapoint.isTextOnly())
							textRatio = SUB_SIZE_RATIO;

						float spriteX = (float)polapoint.CurPos.x;
						float spriteY = (float)polapoint.CurPos.y;

						this.mSpritePosker = polapoint.getSprite();
						// The sprite is made only once per point and stored on it, so the name and
						// colour used at creation stay for later frames in this method.
						if(this.mSpritePosker == null)
						{
							this.mSpritePosker = new TextSprite(this.mContext);
							polapoint.setSprite(this.mSpritePosker);

							this.mSpritePosker.setFreeGenObj(polapoint.getName(), 20, c, 0f);

							float sizePercent = INIT_SIZE;
							if(polapoint.isTextOnly())
								sizePercent = sizePercent * SUB_SIZE_RATIO;

							float mTextSpriteWidth = this.mSpritePosker.getBitmapWidth();
							float mTextSpriteHeight = this.mSpritePosker.getBitmapHeight();
							this.mSpritePosker.setSpritePosSize(mTextSpriteWidth, mTextSpriteHeight, sizePercent, spriteX, spriteY);
							this.mSpritePosker.spriteMake();
						}//if

						float mTextSpriteWidth = this.mSpritePosker.getBitmapWidth();
						float mTextSpriteHeight = this.mSpritePosker.getBitmapHeight();

						if(polapoint.isTextOnly() == false)
						{
							// Non-text-only names move right and up beside the marker: a
							// 200-pixel-wide bitmap at displayScale 1 moves 200/100*3*1*1.1 = 6.6
							// units right.
							spriteX += (mTextSpriteWidth / 100.0f * INIT_SIZE * displayScale * 1.1f);
							spriteY += (mTextSpriteHeight / 100.0f * INIT_SIZE * displayScale * 0.5f);
						}

						this.mSpritePosker.drawPosker(mvp, spriteX, spriteY, displayScale * textRatio, displayScale * textRatio);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}//drawing sprite Text
			}//for
		}//if(posCnt > 0)
	}
	
	/**
	 * 현재 화면 배율에 맞춰 크기를 보정한다.
	 */
	private float calcRadiusFixRate(float radius) {
		float curScale = Environment.mScale;
		float modelScale = Environment.SCREEN_MODEL_FIX_RATE;
		float r = radius * (curScale / modelScale);
		
		return r;
	}
}//class
