package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Vector;

/*
사용법
	Vec3[] vecs = new Vec3[] {new Vec3(0.2, 0.2, 0), new Vec3(0.3, 0.3, 0)};

    AxisConvertor converter = new AxisConvertor();
    AsyncAxisConvertor asyncConv = new AsyncAxisConvertor(converter);
    Vector<Object> g = new Vector();
		g.add(10100);               // 좌표계 코드
		g.add(10);                  // 타원체 코드
		g.add(200);                 // 투영 코드
		g.add("DAUM");              // 지도 종류
		g.add(vecs);                // Vec3 배열
    asyncConv.execute(g);
* */
public class AsyncAxisConvertor extends AsyncTask<Vector, Integer, Vec3[]>{
    AxisConvertor axis_convertor = null;

    public AsyncAxisConvertor(AxisConvertor axisConvertor) {
        super();

        this.axis_convertor = axisConvertor;
    }

    // 메인 스레드, doInBackground() 호출 직전
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 배경 스레드 , 백그라운드 작업 진행
    protected Vec3[] doInBackground(Vector... param) {

        Log.i( "DXFTOUCH", " >> " + "AsyncAxisConvertor Async Job Start !!!! ");

        // Only the first vector is read. Its slots must be, in order: coordinate system,
        // ellipsoid, projection, map name, then a Vec3 array; any slot out of place fails the
        // parse or the cast below.
        Vector v = param[0];   // 파라미터

        // 파라미터에서 컨버팅에 필요한 환경 변수 설정.
        axis_convertor.setConvertEnv(Integer.parseInt(v.get(0).toString()),
                                     Integer.parseInt(v.get(1).toString()),
                                     Integer.parseInt(v.get(2).toString()),
                                     v.get(3).toString());

        // The array is converted in place, so the caller's own Vec3 objects end up holding
        // longitude and latitude after the task runs.
        Vec3[] vecs = (Vec3[]) v.get(4);    // 파라미터. 벡터3 배열

        // 파라미터 배열 컨버팅
        axis_convertor.ConvertAxisSimple(vecs);

        // ConvertAxisSimple returns null on an empty array, but this still returns the same empty
        // array it was given.
        return vecs;    // 백그라운드 작업 결과
    }

    // 메인 스레드, 작업이 진행되는 중간 중간에 진행 상황을 표시
    protected void onProgressUpdate(Integer... values) {
        // 업데이트 받은 ProgressUpdate 처리
    }

    // 메인스레드 , 백그라운드 작업 완료 후 메인 스레드가 받아서 처리
    protected void onPostExecute(Vec3[] result) {

        super.onPostExecute(result);

        // Only logs the array reference; callers who need the converted values must read their own
        // array.
        Log.d("DXFTOUCH", "##### " + "AsyncAxisConvertor " + "result : " + result);
    }
}
