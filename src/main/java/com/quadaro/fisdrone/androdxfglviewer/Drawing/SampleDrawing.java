/*
 * Builds a fixed set of demonstration GL objects (text, text and image sprites, lines, a polyline,
 * a square, flag markers and optional axis lines) and draws them each frame with the caller's MVP
 * matrix. The constructor and setDxfFile both rebuild everything through sampleObjCreate, so the
 * context must be set first. SurfaceChanged keeps the new size and re-inits the two TextEng
 * objects for the new width. currentTouch stores the touch point and moves the guide line. Axis
 * lines are built and drawn only while Environment.guide_Axis_Display equals 100.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import android.content.Context;
import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.CurPointFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.DotLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.DotLine2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.HText;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PosFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Sprite;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Square;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Text;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextEng;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextSprite;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TriFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Triangle;
import com.quadaro.polarisms.R;

public class SampleDrawing {
    public SampleDrawing(Context context){
        this.context = context;
        sampleObjCreate();
    }

    public void SurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        changeObjSample(width, height);
    }

    /**
     * ratio and trans are not used; only the matrix reaches drawObjSample.
     */
    public void draw(float ratio, float[] trans, float[] mMVPMatrix) {
        drawObjSample(mMVPMatrix);
    }

    /**
     * Both arguments are ignored; the call only recreates the same sample objects.
     */
    public void setDxfFile(String path, String dxfFile) {
        sampleObjCreate();
    }

    /**
     * Every slot is filled in pairs by sampleObjCreate, and drawObjSample reads all 100 without
     * null checks.
     */
    private TextSprite[] mSprite = new TextSprite[100];
    private Triangle mTriDrawing;
    private Circle mCircle2;
    private Square mVertSquare;
    private int mPositionHandle;
    private int mColorHandle;
    private PosFlag mCurPos;
    private CurPointFlag mCurPointFlag;
    private Line mVertLine;
    private DotLine guindeLine;
    private DotLine2 dotLine;
    private Sprite[] objSprite = new Sprite[2];
    private PolyLine mVertPoly;
    private Text glText;
    private TextEng mTestText, mTestText2;
    private HText mTestText3;
    private TriFlag mTriDrawing2;

    public Line x_Line = null;
    public Line y_Line = null;
    public Line z_Line = null;

    /**
     * Stays 100 by 100 until SurfaceChanged runs, so TextEng objects built in the constructor are
     * initialised with width 100.
     */
    private int width = 100, height =100;
    private int text_size = Math.round(128);
    private Context context;

    private static float YELLOW_COLOR[] = {0.976f, 0.694f, 0.015f, 1.0f};

    private static final float X_POSITION = 0.5f;
    private static final float Y_POSITION = 0.5f;

    private void sampleObjCreate(){
        glText = new Text(context.getAssets());
        glText.load("THE명품고딕L.ttf", text_size, 0, 0);
        glText.setScale(0.005f);

        mTestText = new TextEng();
        mTestText.setContext(context);
        // Uses the stored width, which is the default 100 on first creation and the surface width
        // when rebuilt after SurfaceChanged.
        mTestText.init(1f, width, text_size);
        mTestText.setText("      안녕 Samplesoft.LTD", 1, 0, Color.WHITE, 1f, 5f,0, 0);

        mTestText2 = new TextEng();
        mTestText2.setContext(context);
        mTestText2.init(1f, width, Math.round(128));
        mTestText2.setText("         Samplesoft.LTD", 1, 0, Color.RED, -4f, 5f, 0, 0);

        mTestText3 = new HText();
        mTestText3.init();
        mTestText3.setText("마징가");
        mTestText3.setPosition(5f, -50f, 0f);

        mTriDrawing = new Triangle(context);
        mTriDrawing2 = new TriFlag();
        mCurPos = new PosFlag();

        mCurPointFlag = new CurPointFlag();

        mVertLine = new Line();
        mVertLine.SetVerts(-106.10252f, 417.59836f, 0f, -105.80963f, 418.30548f, 0f);
        mVertLine.SetColor(0.8f, 0.8f, 0.0f, 1.0f);

        objSprite[0] = new Sprite(context);
        objSprite[0].setResourceObj(R.drawable.img_new_ln100, 45f);
        objSprite[0].setSpritePosSize(objSprite[0].getBitmapWidth(), objSprite[0].getBitmapWidth(), 100f, 15f, 35f);
        objSprite[0].spriteMake();

        objSprite[1] = new Sprite(context);
        objSprite[1].setFileObj("/storage/emulated/0/FIS/비행사진/20210310-작업/2021-03-10-비행_4/DJI_0761.jpg", 0f);
        objSprite[1].setSpritePosSizePic(objSprite[1].getBitmapWidth(), objSprite[1].getBitmapHeight(), 1f, 0f, 0f);
        objSprite[1].spriteMake();

        // Steps by two and fills slots i and i+1, so the last pass at i=98 fills 98 and 99. For
        // example, i=4 places the even sprite at 60,50 and the odd one at 32,22.
        for(int i=0; i<100; i=i+2){
            mSprite[i] = new TextSprite(context);
            mSprite[i].setFreeGenObj("안녕하세요_KKK_" + i,  20, Color.WHITE, 0f);
            mSprite[i].setSpritePosSize(mSprite[i].getBitmapWidth()/2f, mSprite[i].getBitmapHeight(), 1f, i*10 + 20, i*10 + 10);
            mSprite[i+1] = new TextSprite(context);
            // Color.GREEN is 0xFF00FF00, so adding i raises the blue byte by i, giving each odd
            // sprite a slightly different green.
            mSprite[i+1].setFreeGenObj("샘플소프트 samplesoft デザイン 王小明__" + i,  20, Color.GREEN + i, i + 15);
            mSprite[i+1].setSpritePosSize(mSprite[i+1].getBitmapWidth()/4f, mSprite[i+1].getBitmapHeight(), 1f, i*3 + 20, i*3 + 10);
            mSprite[i].spriteMake();
            mSprite[i+1].spriteMake();
        }
        mVertPoly = new PolyLine(8);
        mVertPoly.SetVerts(0, 0, 10, 0);
        mVertPoly.SetVerts(1, 0, 20, 0);
        mVertPoly.SetVerts(2, 10, 30, 0);
        mVertPoly.SetVerts(3, 20, 30, 0);
        mVertPoly.SetVerts(4, 30, 20, 0);
        mVertPoly.SetVerts(5, 30, 10, 0);
        mVertPoly.SetVerts(6, 20, 0, 0);
        mVertPoly.SetVerts(7, 10, 0, 0);
        mVertPoly.SetColor(0.0f, 1.0f, 1.0f, 1.0f);
        mVertPoly.SetClosed(false);

        mVertSquare = new Square();
        mVertSquare.SetVerts(10f, 10f, 0f,
                10f, 20f, 0f,
                20f, 20f, 0f,
                20f, 10f, 0f);
        mVertSquare.SetColor(0.0f, 0.0f, 1.0f, 1.0f);

        // Uses the last stored touch point, so a rebuild after a touch keeps it; on the first call
        // guindeLine is still null and makeTouch creates one.
        makeTouch(mCurrrentX,mCurrenttY);
        makeAxisLine();
        makeVariLine();

        // Replaces whatever guide line makeTouch created or moved just above.
        guindeLine = new DotLine();
        guindeLine.SetVerts(10f, -10f, 0f, -10f, -10f, 0f);
        guindeLine.SetColor(0.0f, 255.0f, 0.0f, 1.0f);
        guindeLine.SetWidth(10f);

        dotLine = new DotLine2();
        dotLine.SetVerts(-5f, 5f, 0f, -50f, -50f, 0f);
        dotLine.SetColor(0.8f, 0.8f, 0.0f, 1.0f);
    }

    /**
     * Last touch coordinates from currentTouch, read again whenever the sample objects are
     * rebuilt.
     */
    private float mCurrrentX = 0f;
    private float mCurrenttY = 0f;

    private void drawObjSample (float[] mMVPMatrix){
        // Sprites 5, 10, ..., 95 (19 of them) are drawn at an explicit spot instead of their
        // stored one: i=5 goes to x 10, y -80, with a quarter of its bitmap width.
        for(int i=0; i<100; i++){
            if(i > 0 && i%5 == 0)
                mSprite[i].draw(mMVPMatrix, 10, -30-i*10, mSprite[i].getBitmapWidth()/4f, mSprite[i].getBitmapHeight());

            else {
                mSprite[i].draw(mMVPMatrix);
            }

        }
        objSprite[0].draw(mMVPMatrix);
        objSprite[1].draw(mMVPMatrix);
        // Each label uses its own begin/end pair so it can take its own colour; the last argument
        // of draw differs per label (135, 90, 45).
        glText.begin( 1.0f, 0.0f, 0.0f, 1.0f, mMVPMatrix );
        glText.draw( "1 _zoom out !", -50f,  5f, 0f , 135f);
        glText.setScale(0.1f);
        glText.end();
        glText.begin( 0.0f, 0.0f, 1.0f, 1.0f, mMVPMatrix );
        glText.draw( "2 Zoom in !", -50f, -5f, 0f , 90f);
        glText.setScale(0.1f);
        glText.end();
        glText.begin( 0.0f, 1.0f, 0.1f, 1.0f, mMVPMatrix );
        glText.draw( "3 TEST 111111  ### !", 50f,  5f, 0f,45f );
        glText.setScale(0.1f);
        glText.end();

        if(mTestText != null){
            mTestText.draw(mMVPMatrix);
        }
        if(mTestText2 != null){
            mTestText2.draw(mMVPMatrix);
        }

        if(mTriDrawing != null){
            mTriDrawing.draw(mMVPMatrix);
        }
        if(mTriDrawing2!= null){
            // These flags are reconfigured every frame before drawing, so their settings do not
            // depend on creation.
            mTriDrawing2.SetColor(-30f, 30f, 1.0f, 1.0f);
            mTriDrawing2.SetScale(3f);
            mTriDrawing2.SetPosition(-10, 10, 0);
            mTriDrawing2.draw(mMVPMatrix);
        }
        if(mCurPos!= null){
            mCurPos.SetColor(-20f, -20f, 1.0f, 1.0f);
            mCurPos.SetScale(3f);
            mCurPos.SetWidth(10f);
            mCurPos.SetPosition(-25, -25, 0);
            mCurPos.draw(mMVPMatrix);
        }

        if(mCurPointFlag!= null){
            mCurPointFlag.SetColor(0f, 1f, 1.0f, 1.0f);
            mCurPointFlag.SetScale(3f);
            mCurPointFlag.SetWidth(10f);
            mCurPointFlag.SetPosition(-25, -25, 0);
            mCurPointFlag.draw(mMVPMatrix);
        }
        if(mVertLine != null){
            // One Line object is reused three times per frame; verts and colour must be set before
            // each draw, and this overwrites the verts given at creation, giving three vertical
            // bars at x -2, -4 and -6.
            mVertLine.SetVerts(-2f, -2f, 0f, -2f, 2f, 0f);
            mVertLine.SetColor(0.0f, 0.0f, 1.0f, 1f);
            mVertLine.draw(mMVPMatrix);
            mVertLine.SetVerts(-4f, -2f, 0f, -4f, 2f, 0f);
            mVertLine.SetColor(0.0f, 1.0f, 0.0f, 1f);
            mVertLine.draw(mMVPMatrix);
            mVertLine.SetVerts(-6f, -2f, 0f, -6f, 2f, 0f);
            mVertLine.SetColor(1.0f, 0.0f, 0.0f, 1f);
            mVertLine.draw(mMVPMatrix);
        }

        if(guindeLine != null)      guindeLine.draw(mMVPMatrix);
        if(dotLine != null)         dotLine.draw(mMVPMatrix);
        if(mVertSquare != null)     mVertSquare.draw(mMVPMatrix);
        if(mCircle2 != null)        mCircle2.draw(mMVPMatrix);
        if(mVertPoly != null)       mVertPoly.draw(mMVPMatrix);

        //axis line
        drawAxisLine(mMVPMatrix);
    }

    private void drawAxisLine(float []mMVPMatrix){
        if(Environment.guide_Axis_Display == 100) {
            if (x_Line != null){
                x_Line.draw(mMVPMatrix);
                y_Line.draw(mMVPMatrix);
                z_Line.draw(mMVPMatrix);
            }
        }
    }


    /**
     * height is not used; only the width feeds the text re-init, and mTestText2 now gets 256 where
     * creation used 128.
     */
    private void changeObjSample (int width, int height){
        float h = width;
        if(mTestText != null) {
            mTestText.init(1f, h, Math.round(128));
            mTestText2.init(1f, h, Math.round(256));
        }
    }

    /**
     * mouse screen touch
     */
    public void currentTouch(float x, float y){
        // Stored so sampleObjCreate can restore the guide line position after a rebuild.
        mCurrrentX = x;
        mCurrenttY = y;
        makeTouch(x, y);
    }

    /**
     * Scales a radius by Environment.mScale divided by SCREEN_MODEL_FIX_RATE; with mScale 2 and a
     * rate of 4, a radius of 10 becomes 5.
     */
    private float calcRadiusFixRate(float originRadius){
        float fixRadius = 0;

        float currentScale = 0;
        currentScale = Environment.mScale;
        currentScale = currentScale / Environment.SCREEN_MODEL_FIX_RATE;

        fixRadius = originRadius * currentScale;

        return fixRadius;
    }

    /**
     * With no guide line yet, creates one from 30,30 to 5,5 and ignores x and y; otherwise redraws
     * the line from the touch point to the origin.
     */
    public void makeTouch(float x, float y){
        if(guindeLine == null){
            guindeLine = new DotLine();
            guindeLine.SetVerts(30f, 30f, 0f, 5f, 5f, 0f);
            guindeLine.SetWidth(5f);
            guindeLine.SetColor(0.0f, 1.0f, 0.0f, 1.0f);
        }
        else{
            guindeLine.SetVerts(x, y, 0f, 0f, 0f, 0f);
        }
    }

    /**
     * Creates each axis line only once and resets its verts and white colour on every call; the x
     * and y lines span -1000 to 1000.
     */
    private void makeAxisLine(){
        if(Environment.guide_Axis_Display == 100) {
            if (x_Line == null)
                x_Line = new Line();
            if (y_Line == null)
                y_Line = new Line();
            if (z_Line == null)
                z_Line = new Line();
            x_Line.SetVerts(-1000f, 0f, 0f, 1000f, 0f, 0f);
            x_Line.SetColor(1f, 1f, 1f, 1f);
            y_Line.SetVerts(0f, -1000f, 0f, 0f, 1000f, 0f);
            y_Line.SetColor(1f, 1f, 1f, 1f);
            z_Line.SetVerts(0f, 0f, 100f, 0f, 0f, 100f);
            z_Line.SetColor(1f, 1f, 1f, 1f);
        }
    }

    private void makeVariLine(){

    }
}
