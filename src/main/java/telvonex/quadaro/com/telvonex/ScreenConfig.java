/*
 * Converts coordinates laid out on a virtual (design) screen into physical screen pixels, and
 * precomputes two grid spacings in screen pixels. The constructor stores both sizes and derives
 * the spacings once. getX and getY scale by the current physical-to-virtual ratio. setSize changes
 * only the virtual size, so it affects later getX/getY results but leaves the spacings as first
 * computed.
 */
package telvonex.quadaro.com.telvonex;

// 화면 사이즈 설정
public class ScreenConfig
{
	public float	mScreenWidth,  mScreenHeight;
	public float	mVirtualScreenWidth, mVirtualScreenHeight;
	public float		mDrawWidth,			mDrawHeight;		// 15x15 반 자표 간격
	public float		mDrawBigWidth, 		mDrawBigHeight;	//  5x5 반 좌표 간격
	
	//-------------------------------------------------------------------------------------------------------------------------
	// 생성자
	public ScreenConfig( int width, int height, int vwidth, int vheight )
	{
		mScreenWidth = width;
		mScreenHeight = height;

		mVirtualScreenWidth 	= vwidth;
		mVirtualScreenHeight 	= vheight;
	
		// 해상도와 가상해상도 대비 계산
		double xcompare = ((double)mVirtualScreenWidth/(double)mScreenWidth);
		// xcompare and ycompare are virtual size divided by physical size, used below to turn
		// spacings from virtual units into screen pixels.
		double ycompare = ((double)mVirtualScreenHeight / (double)mScreenHeight);

		// Once divided by the ratio below, each spacing reduces to physical size over the divisor,
		// e.g. a 1080-pixel-wide screen gives mDrawWidth 1080/15 = 72 whatever vwidth is.
		mDrawWidth = vwidth/15.f;		// 반좌표 간격
		// The height divisor is 7.5, half of 15, so the vertical step is twice the horizontal
		// fraction.
		mDrawHeight =  (float)(vheight/7.5);

		mDrawBigWidth = vwidth/10.f;	// 큰 반좌표 간격
		mDrawBigHeight = vheight/5.f;

		// A zero virtual width makes xcompare zero and this division yields NaN, so both sizes
		// must be positive.
		mDrawWidth = (float)(mDrawWidth/xcompare);
		mDrawHeight = (float)(mDrawHeight / ycompare);
		mDrawBigWidth = (float)(mDrawBigWidth/xcompare);
		mDrawBigHeight = (float)(mDrawBigHeight / ycompare);

	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// 가상화면 사이즈설정
	public void setSize(float  width, float height )
	{
		mVirtualScreenWidth = width;
		mVirtualScreenHeight = height;		
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	public float getX( float  x )
	{
		// Scales a virtual x to pixels, e.g. x 400 on a 800-wide virtual screen shown on 1080
		// pixels gives 540.
		return (x*mScreenWidth)/mVirtualScreenWidth;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	public float getY( float  y )
	{
		return (y*mScreenHeight)/mVirtualScreenHeight;		
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	public float getX( float  x, float width, float vwidth )
	{
		// The offset width is added after scaling, so it is taken in screen pixels, not virtual
		// units.
		return (x*mScreenWidth)/mVirtualScreenWidth+width;
	}	
	
	//-------------------------------------------------------------------------------------------------------------------------
	public float getY( float  y, float height, float vheight )
	{
		return (y*mScreenHeight)/mVirtualScreenHeight+height;
	}
	
}
