/*
 * Loads one DXF file when constructed and draws its entities through the GLObject classes. The
 * constructor calls dxfObjCreate, which runs an AsyncImporter and waits for its result, storing it
 * in dxfDrawing; if loading throws, dxfDrawing stays null and draw and currentTouch do nothing.
 * Each draw goes to drawObjDxf, which draws polylines, lines and points, then text and the touch
 * marker only at small scales.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import android.content.Context;

import com.quadaro.fisdrone.androdxfglviewer.AsyncJob.AsyncImporter;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class DxfDrawing {

	// Program variables
	public DXFFileDrawing dxfDrawing = null;
	private Line mVertLine;

	private int width=100, height=100, mPositionHandle, mColorHandle;
	private TextMod mText = null;

	private Context context = null;

	/**
	 * The file is loaded before mText is created, so the constructor returns only after the import
	 * finishes or fails.
	 */
	public DxfDrawing(Context a) {
		context = a;
		dxfObjCreate();
		// create text
		mText = new TextMod(a);
	}

	public void SurfaceChanged(int width, int height) {
		changeObjDxf(width, height);
	}
	
	public void draw(float scale, float[] mvpMatrix, float[] scratch) {
		drawObjDxf(scale, scratch);
	}

	/**
	 * Derives text scaling from the drawing width, with curScale as width over 217.95 and damped
	 * above 8. Example: width 2179.5 gives curScale 10, screScale 1/(10*0.5)=0.2, TextRate
	 * 0.2*10*0.015=0.03 and drawTextRate 10*0.000368=0.00368; at curScale 8 or below, screScale
	 * stays 1.
	 */
	private void correctScreenRate()
	{
		if(dxfDrawing != null) {
			float curScale = (float)(dxfDrawing.getDxfWidth() / 217.95);
			float screScale = 1;
			if (curScale > 15) {
				screScale = (float)(1 /(Math.pow(curScale, 1.4)));
			} else if (8 < curScale && curScale <= 15) {
				screScale = (float)(1 /(curScale * 0.5));
			}
			Environment.TextRate = (float)(screScale * curScale * 0.015);
			Environment.drawTextRate = (float)(curScale * 0.000368);
		}
	}
	
	private void changeObjDxf(int width, int height) {
	}
	
	public void currentTouch(float x, float y) {
		// Does nothing if the import failed, because dxfDrawing stays null.
		if(dxfDrawing == null) {
			return;
		}
		// Both branches end the same way: the marker becomes a new red circle of radius 0.1 at (x,
		// y), so only the latest touch is kept.
		if(dxfDrawing.curPoint == null) {
			dxfDrawing.curPoint = new Circle(x, y, 0.1f);
			dxfDrawing.curPoint.SetColor(1.0f, 0.0f, 0.0f, 1.0f);
		} else {
			dxfDrawing.curPoint = null;
			dxfDrawing.curPoint = new Circle(x, y, 0.1f);
			dxfDrawing.curPoint.SetColor(1.0f, 0.0f, 0.0f, 1.0f);
		}
	}

	private Vec3 marker_pos = null;
	private final float X_POSITION = 0.5f;
	private final float Y_POSITION = 0.5f;
	
	public void SetMarkerPosition(float x, float y, float z) {
	}

	private synchronized void dxfObjCreate() {

		String pathName = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AndroDxfGLView" + File.separator + "cad" + File.separator + "test.dxf";

		Vector strFiles = new Vector();
		strFiles.add(pathName);
		AsyncImporter importer = new AsyncImporter(context);
		try {
			// get() blocks until the importer's background work ends; an interruption, a failed
			// job or a result that is not a DXFFileDrawing lands in the catch and leaves
			// dxfDrawing null.
			Object objDXFFileDrawing = importer.execute(strFiles).get();
			dxfDrawing = (DXFFileDrawing) objDXFFileDrawing;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void drawObjDxf(float scale, float[] mScratch) {
		int[] arrayNumCount;
		if(dxfDrawing != null) {
			arrayNumCount = new int[4];
			arrayNumCount[0] = dxfDrawing.polylines.size();
			arrayNumCount[1] = dxfDrawing.lines.size();
			arrayNumCount[2] = dxfDrawing.texts.size();
			arrayNumCount[3] = dxfDrawing.points.size();
		} else {
			return;
		}

		// iterate up to the largest entity list so every list is drawn in one pass
		Arrays.sort(arrayNumCount);
		// Sorting reorders only this local copy of the sizes. Texts count toward maxCount even
		// though this loop does not draw texts, and the size checks skip lists that are already
		// exhausted.
		int maxCount = arrayNumCount[3];

		for (int i=0; i<maxCount; i++) {
			if(i < dxfDrawing.polylines.size()) {
				dxfDrawing.polylines.get(i).draw(mScratch);
			}
			if(i < dxfDrawing.lines.size()) {
				dxfDrawing.lines.get(i).draw(mScratch);
			}

			if(i < dxfDrawing.points.size()) {
				dxfDrawing.points.get(i).draw(mScratch);
			}
		}
		// Text and the touch marker appear only while scale is below Environment.drawTextRate, and
		// each text draw prints its duration to standard output.
		if(scale < Environment.drawTextRate) {
			long st = System.currentTimeMillis();
			mText.Draw(mScratch);
			long ed = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL DXF TEXT DRAWING TIME : "+(ed - st)+"                                                      ##");
			System.out.println("##################################################################################################################");

			if(dxfDrawing.curPoint != null) {
				dxfDrawing.curPoint.draw(mScratch);
			}
		}
	}
}
