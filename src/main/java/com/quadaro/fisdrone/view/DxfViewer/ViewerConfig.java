package com.quadaro.fisdrone.view.DxfViewer;

/**
 * DXF 뷰어의 스케일 설정을 위한 클래스
 *
 */
public class ViewerConfig {

	public float mScreenWidth;
	public float mScreenHeight;
	public float mVirtualScreenWidth;
	public float mVirtualScreenHeight;
	
	public float mDrawWidth;
	public float mDrawHeight;
	public float mDrawBigWidth;
	public float mDrawBigHeight;

	/**
	 * The draw sizes are fixed fractions of the virtual screen scaled back to the real screen. For
	 * example, with a 1920-wide virtual screen and a 960 screen, 1920/15 = 128 is divided by a
	 * scale of 2, giving 64. A zero screen dimension makes the scale infinite, and every size then
	 * becomes 0.
	 */
	public ViewerConfig(int screenWidth, int screenHeight, int virtualScreenWidth, int virtualScreenHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mVirtualScreenWidth = virtualScreenWidth;
		mVirtualScreenHeight = virtualScreenHeight;
		double dWidthScale = virtualScreenWidth / (double)screenWidth;
		double dHeightScale = virtualScreenHeight / (double)screenHeight;
		mDrawWidth = virtualScreenWidth / 15f;
		mDrawHeight = (float)(virtualScreenHeight / 7.5);
		mDrawBigWidth = virtualScreenWidth / 10f;
		mDrawBigHeight = virtualScreenHeight / 5f;
		mDrawWidth = (float)(mDrawWidth/dWidthScale);
		mDrawHeight = (float)(mDrawHeight/dHeightScale);
		mDrawBigWidth = (float)(mDrawBigWidth/dWidthScale);
		mDrawBigHeight = (float)(mDrawBigHeight/dHeightScale);

	}
	
	/** 설정된 해상도 기준 사이즈를 업데이트 한다. */
	public void setSize(float width, float height) {
		mVirtualScreenWidth = width;
		mVirtualScreenHeight = height;
	}
	
	/** 가로 좌표 가져오기 */
	public float getX(float x) {
		return (x * mScreenWidth / mVirtualScreenWidth);
	}
	
	/** 세로 좌표 가져오기 */
	public float getY(float y) {
		return (y * mScreenHeight / mVirtualScreenHeight);
	}
	
	/**
	 * 가로 좌표 가져오기
	 * @param x
	 * @param offset
	 * @param frameParamLeftMargin
	 */
	public float getX(float x, float offset, float frameParamLeftMargin) { 
		// margin값에는 configuration 값에 따른 좌표의 몫 값이 넘어온다.
		return ( x * mScreenWidth / mVirtualScreenWidth) + offset;
	}
	
	/**
	 * 세로 좌표 가져오기
	 * @param y
	 * @param offset
	 * @param frameParamLeftMargin
	 * @return
	 */
	public float getY(float y, float offset, float frameParamLeftMargin) {
		// margin 값에는 configuration 값의 따른 좌표의 몫 값이 넘어온다.
		return ( y * mScreenHeight / mVirtualScreenHeight) + offset;
	}
}
