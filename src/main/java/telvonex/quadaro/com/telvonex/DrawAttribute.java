package telvonex.quadaro.com.telvonex;

/*
도면 객체 형식과 그리기 속성 정보
*/
public class DrawAttribute {
    // 도면 객체 형식 초기화
    public static final int OBJ_POINT = 101;
    public static final int OBJ_TEXT = 102;
    public static final int OBJ_MTEXT = 103;
    public static final int OBJ_LINE = 104;
    public static final int OBJ_PLINE = 105;
    public static final int OBJ_LWPLINE = 106;

    // 속성값 초기화
    public String filename;
    public double thickness;
    public double size;
    public double scale;
    public double rotate;
    public int color;
    public int closed;

    /**
     * color -1 and closed 0 mean no color and an open shape; initialize() must reset the same
     * fields.
     */
    public DrawAttribute() {
        filename = "";
        thickness = 1.0f;
        size = 1.0f;
        scale = 1.0f;
        // Rotation starts at 0, so text written with an untouched attribute is drawn unrotated.
        rotate = 0.0f;
        color = -1;
        closed = 0;
    }

    public void initialize() {
        filename = "";
        thickness = 1.0f;
        size = 1.0f;
        scale = 1.0f;
        rotate = 0.0f;
        color = -1;
        closed = 0;
    }
}
