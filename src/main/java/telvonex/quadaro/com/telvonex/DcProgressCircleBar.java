package telvonex.quadaro.com.telvonex;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DcProgressCircleBar extends Dialog {
    private Context _context;
    private TextView txtProgress;
    private ProgressBar progressBar;
    private int pStatus = 0;
    /**
     * Created on the constructing thread, so posted updates run on that thread's looper, normally
     * the main thread.
     */
    private Handler DChandler = new Handler();
    private boolean run_stop = true;

    // 전달받은 메시지 표시
    public void setProgressMessage (String strMessage) {
        txtProgress.setText(strMessage);	// 메씨지 출력
    }

    // 쓰레드를 멈추도록 요청
    public void setStopProgress () {
        // Clears the flag, but the loop in startProgress does not check it, so the count still
        // runs to 100.
        run_stop = false;
    }

    // 진행바의 생성자
    public DcProgressCircleBar(Context context) {
        super(context);

        _context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before findViewById, or both views come back null.
        setContentView(R.layout.dcprogressdialog);

        txtProgress = (TextView)findViewById(R.id.circle_txtProgress);		// 메시지 넣을 곳
        progressBar = (ProgressBar)findViewById(R.id.circular_Progressbar);	// 진행바
    }

    // 쓰레드로 진행바 처리
    public void startProgress() {

        // 처음 설정
        pStatus    = 0;
        run_stop   = true;

        // 쓰레드 생성
        // 작업 쓰레드에서 pStatus가 100이 될 때까지 루프를 돌며 진행바 갱신.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs 101 steps, 0 to 100, about 200 ms apart, so roughly 20 seconds in total.
                while (pStatus <= 100)
                {

                    // 메인 쓰레드에서 변경작업이 되도록 메인 쓰레드의 핸들러를 전달
                    // 진행바에서 pStatus 만큼의 진행상황을 표시.
                    DChandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads pStatus when the post runs, not when it was queued, so the
                            // shown value can be ahead of the step that posted it.
                            progressBar.setProgress(pStatus);				// 진행바

                            txtProgress.setText(pStatus + " %");			// 진행률 표시

                            if (!run_stop) {
                            }
                        }

                    });

                    // 쓰레드 처리
                    try {
                        // 0.2초 정도 진행바 갱신을 위한 대기
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // pStatus is shared between threads without synchronization; calling
                    // startProgress again resets it under a running thread.
                    pStatus++;
                }
            }
        });
        thread.start();
    }
}
