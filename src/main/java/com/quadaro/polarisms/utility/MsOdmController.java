/*
 * Sends requests to the modeling web server and relays their replies. Request methods that need a
 * login first check that a token is held in PdcGlobal.msWebToken. They then fill the path
 * placeholders of an MsWebCmd entry, start a background web task with the command's KEY and the
 * internal mHandler, and return at once. When a task finishes, mHandler reads the reply string,
 * stores the token for GetToken replies, logs the other replies, and forwards a copy to the
 * handler given to the constructor. getMsAuthToken must therefore succeed before the token-checked
 * calls send anything.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsOdmController {

    public static final String TAG = MsOdmController.class.getSimpleName();
    private Context mContext = null;
    /**
     * Receives every forwarded reply. It is null when the one-argument constructor is used;
     * sendMsg then fails inside its own try, so replies are only handled in mHandler.
     */
    private Handler mOdmHandler = null;
    /**
     * Application object, used for the stored login preferences, the server base URL and the
     * shared connection info.
     */
    private SmartMGApplication app = null;

    public static final String admin228 = "admin";
    public static final String passwd228 = "ADMIN_PASSWORD_PLACEHOLDER";

    public static final int Unauthenticated = 401;
    public static final int Forbidden = 403;
    public static final int MalformedRequest = 400;
    public static final int NotFound = 404;

    public static final int GET_SUPERUSER_TOKEN = 10000;
    public static final int GET_USER_LIST = 20000;
    public static final int GET_USER = 25000;
    public static final int INSERT_USER = 40000;
    public static final int UPDATE_SUPERUSER_SECURITY_INFO = 30000;
    public static final int UPDATE_DC_MODELING_SOFTWARE_ACTIVATION = 31000;
    public static final int CHECK_SECURITY_INFO = 50000;
    public static final int SUCCESS_AUTH = 90000;

    /**
     * Task state codes in steps of ten, from NONE up to CANCELED.
     */
    public class Status {
        public static final int NONE = 0;
        public static final int QUEUED = 10;
        public static final int RUNNING = 20;
        public static final int FAILED = 30;
        public static final int COMPLETED = 40;
        public static final int CANCELED = 50;
    }

    public MsOdmController(Context context) {
        mContext = context;
        // The cast requires the application context to be a SmartMGApplication; otherwise a
        // ClassCastException stops construction.
        app = (SmartMGApplication) context.getApplicationContext();
    }

    public MsOdmController(Context context, Handler handler) {
        mContext = context;
        app = (SmartMGApplication) context.getApplicationContext();
        mOdmHandler = handler;
    }

    /**
     * An empty token means there has been no successful login yet; request methods then return
     * without starting a task.
     */
    private boolean checkToken() {
        if(PdcGlobal.msWebToken.equals("")) {
            return false;
        }
        return true;
    }

    /**
     *  이미지 폴더에서 이미지 수집
     */
    public List<File> sumImagePath(List<String> sumFilePath) {
        // Gathers every readable file directly inside each given folder whose name passes
        // Util.checkAllowImageExt, in folder order. Subfolders are not searched, and paths that
        // are not directories are skipped.
        List<File> sum = new ArrayList<>();
        try {
            for ( String path : sumFilePath ) {
                File dir = new File(path);
                if (!dir.isDirectory()) continue;
                File[] list = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname.isFile()) {
                            if (pathname.canRead()) {
                                if (Util.checkAllowImageExt(pathname.getName()) == true) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                for (int i = 0; i < list.length; i++) {
                    sum.add(list[i]);
                }
            }
            return sum;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Reached only after an exception, which ends the whole scan. Callers treat null as
        // failure, while an empty list means no images were found.
        return null;
    }

    public long getLongTime(String _data) {
        long timestamp = 0;
        try {
            // Turns a text time such as yyyy-MM-ddTHH:mm:ss.ffffff into epoch milliseconds. Every
            // T becomes a space, everything from the last dot on is dropped, and the rest is
            // parsed in the device's default time zone.
            String temp = _data.replaceAll("T", " ");
            // If there is no dot, lastIndexOf gives -1 and substring throws. The method then
            // returns 0, the same value it returns for any parse failure.
            temp = temp.substring(0, temp.lastIndexOf("."));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timestamp = df.parse(temp).getTime();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     *  modeling token 을 갖고옴
     */
    public void getMsAuthToken() {
        // The stored login id and password default to empty strings when none were saved, and the
        // request is still sent with them.
        String email = app.getPreferencesManager().getSharedPreferences().getString("LOGIN_ID", "");
        String pwd = app.getPreferencesManager().getSharedPreferences().getString("LOGIN_PASSWD", "");
        // The reply comes back to mHandler under GetToken.KEY, where the token is stored for later
        // checkToken calls.
        new MsWebPostTask(mContext, MsWebCmd.GetToken.apiCmd, MsWebCmd.GetToken.makeParam(email, pwd), MsWebCmd.GetToken.KEY, mHandler).execute(0);
    }

    /**
     *  modeling token 을 갖고옴
     */
    public void getMsAuthToken(String id, String pw) {
        new MsWebPostTask(mContext, MsWebCmd.GetToken.apiCmd, MsWebCmd.GetToken.makeParam(id, pw), MsWebCmd.GetToken.KEY, mHandler).execute(0);
    }

    public void getMsProjects() {
        // Returns without any feedback when no token is held, unlike the boolean methods, which
        // report it.
        if(!checkToken()) return;

        new MsWebGetTask(mContext, MsWebCmd.GetProjects.apiCmd, MsWebCmd.GetProjects.makeParam(), MsWebCmd.GetProjects.KEY, mHandler).execute(0);
    }

    public boolean createProject(String title, String description) {
        if(!checkToken()) return false;

        new MsWebPostTask(mContext, MsWebCmd.CreateProject.apiCmd, MsWebCmd.CreateProject.makeParam(title, description), MsWebCmd.CreateProject.KEY, mHandler).execute(0);

        // true means only that the request was started; the server's answer arrives later through
        // mHandler.
        return true;
    }

    public boolean createTask(List<String> sumFilePath, int projectId, boolean delPrevProj, String orthoCorrectMtd, String taskName, boolean isSchedule, String logTime, int status) {
        if(!checkToken()) return false;

        // The braces are escaped because they are regex symbols. With projectId 7 the path becomes
        // /api/projects/7/tasks/.
        String apiCmd = MsWebCmd.CreateTask.apiCmd.replaceAll("\\{project_id\\}", projectId+"");

        List<File> fileList = sumImagePath(sumFilePath);
        // Reports failure if sumImagePath failed and returned null.
        if (fileList == null) return false;
        // Counts only the image files; the overload that takes a schedule file adds one for it.
        int fileCount = fileList.size();

        // The JSON body carries taskName as name and logTime as options, and is uploaded together
        // with the image files.
        new MsWebPostUploadFileTask(mContext, apiCmd, MsWebCmd.CreateTask.makeParam(taskName, logTime), MsWebCmd.CreateTask.KEY, fileList, fileCount, mHandler).execute(0);

        return true;
    }

    public boolean createTask(List<String> sumFilePath, int projectId, boolean delPrevProj, String orthoCorrectMtd, String taskName, boolean isSchedule, String logTime, int status, File schedule) {
        if(!checkToken()) return false;

        String apiCmd = MsWebCmd.CreateTask.apiCmd.replaceAll("\\{project_id\\}", projectId+"");

        List<File> fileList = sumImagePath(sumFilePath);
        if (fileList == null) return false;
        // One more than the image count, because the schedule file is uploaded alongside the
        // images: with 12 images, fileCount is 13.
        int fileCount = fileList.size()+1;

        new MsWebPostUploadFileTask(mContext, apiCmd, MsWebCmd.CreateTask.makeParam(taskName, logTime), MsWebCmd.CreateTask.KEY, fileList, fileCount, schedule, mHandler).execute(0);

        return true;
    }

    public boolean getTasks(int projectId) {
        if(!checkToken()) return false;

        String apiCmd = MsWebCmd.GetTasks.apiCmd.replaceAll("\\{project_id\\}", projectId+"");

        new MsWebGetTask(mContext, apiCmd, MsWebCmd.GetTasks.makeParam(), MsWebCmd.GetTasks.KEY, mHandler).execute(0);

        return true;
    }

    public boolean getTask(int projectId, String taskId) {
        if(!checkToken()) return false;

        // taskId is used as regex replacement text, so a dollar sign or backslash in it is read as
        // a group reference or escape instead of being copied as is.
        String apiCmd = MsWebCmd.GetTask.apiCmd.replaceAll("\\{project_id\\}", projectId+"").replaceAll("\\{task_id\\}", taskId);

        new MsWebGetTask(mContext, apiCmd, MsWebCmd.GetTask.makeParam(), MsWebCmd.GetTask.KEY, mHandler).execute(0);

        return true;
    }

    public boolean downloadAssets(String downPath, int projectId, String taskId, DownloadAssetItem asset) {
        if(!checkToken()) return false;

        // The asset's server name goes into the path, and its view name is passed separately as
        // the file name under downPath. mHandler logs success only when the task reports the
        // string true.
        String apiCmd = MsWebCmd.DownloadAssets.apiCmd.replaceAll("\\{project_id\\}", projectId+"").replaceAll("\\{task_id\\}", taskId).replaceAll("\\{asset\\}", asset.getAssetName());

        new MsWebGetDownloadFileTask(mContext, apiCmd, MsWebCmd.DownloadAssets.makeParam(), MsWebCmd.DownloadAssets.KEY, downPath, asset.getAssetViewName(), mHandler).execute(0);

        return true;
    }

    public boolean restartTask(int projectId, String taskId) {
        if(!checkToken()) return false;

        String apiCmd = MsWebCmd.RestartTask.apiCmd.replaceAll("\\{project_id\\}", projectId+"").replaceAll("\\{task_id\\}", taskId);

        new MsWebPostTask(mContext, apiCmd, MsWebCmd.RestartTask.makeParam(), MsWebCmd.RestartTask.KEY, mHandler).execute(0);

        return true;
    }

    public boolean createUser(String password, boolean isSuperUser, String username, String firstName, String lastName, String email, boolean isStaff, boolean isActive, int isLock) {
        if(!checkToken()) return false;

        new MsWebPostTask(mContext, MsWebCmd.CreateUser.apiCmd, MsWebCmd.CreateUser.makeParam(password, isSuperUser, username, firstName, lastName, email, isStaff, isActive, isLock), MsWebCmd.CreateUser.KEY, mHandler).execute(0);

        return true;
    }

    public boolean updateSuperuserSecurityInfo(int id, String username, String password, String active) {
        if(!checkToken()) return false;

        // The user id goes into the path, and the body is built by UpdateUser.makeParam from the
        // other three arguments.
        String apiCmd = MsWebCmd.UpdateUser.apiCmd.replaceAll("\\{id\\}", id+"");

        new MsWebPutTask(mContext, apiCmd, MsWebCmd.UpdateUser.makeParam(username, password, active), MsWebCmd.UpdateUser.KEY, mHandler).execute(0);

        return true;
    }

    public boolean getUserList() {
        if(!checkToken()) return false;

        new MsWebGetTask(mContext, MsWebCmd.GetUserList.apiCmd, MsWebCmd.GetUserList.makeParam(), MsWebCmd.GetUserList.KEY, mHandler).execute(0);

        return true;
    }

    public boolean getUserList(String encodedQueryString) {
        if(!checkToken()) return false;

        // The caller's query string is handed to the task unchanged, because this class does no
        // encoding of its own.
        new MsWebGetTask(mContext, MsWebCmd.GetUserList.apiCmd, encodedQueryString, MsWebCmd.GetUserList.makeParam(), MsWebCmd.GetUserList.KEY, mHandler).execute(0);

        return true;
    }

    public boolean getUser(String id) {
        if(!checkToken()) return false;

        String apiCmd = MsWebCmd.GetUser.apiCmd.replaceAll("\\{id\\}", id+"");

        new MsWebGetTask(mContext, apiCmd, MsWebCmd.GetUser.makeParam(), MsWebCmd.GetUser.KEY, mHandler).execute(0);

        return true;
    }

    public boolean getUserFilterEmail(String email) {
        if(!checkToken()) return false;

        String apiCmd = MsWebCmd.GetUserList.apiCmdFilterEmail.replaceAll("\\{email\\}", email+"");

        new MsWebGetTask(mContext, apiCmd, MsWebCmd.GetUserList.makeParam(), MsWebCmd.GetUserList.KEY, mHandler).execute(0);

        return true;
    }

    /**
     * Builds a page address without sending any request or checking the token. It is the
     * application's base URL plus the filled map path, so project 3 and task abc give the base
     * followed by /map/project/3/task/abc.
     */
    public String view2DModelingMap(int projectId, String taskId) {
        String apiCmd = MsWebCmd.View2DMap.apiCmd.replaceAll("\\{project_id\\}", projectId+"").replaceAll("\\{task_id\\}", taskId);

        return app.getModelingUrl() + apiCmd;
    }

    public String view3DModelingMap(int projectId, String taskId) {
        String apiCmd = MsWebCmd.View3DMap.apiCmd.replaceAll("\\{project_id\\}", projectId+"").replaceAll("\\{task_id\\}", taskId);
        return app.getModelingUrl() + apiCmd;
    }

    /**
     * Copies what and obj into a fresh message from the outer handler, because the incoming
     * message is still in use by its own dispatch and is recycled afterwards. Any failure,
     * including a null outer handler, is only printed.
     */
    private void sendMsg(Message msg) {
        try {
            Message message = mOdmHandler.obtainMessage();
            message.what = msg.what;
            message.obj = msg.obj;

            mOdmHandler.sendMessage(message);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the Handler(Callback) constructor, so it binds to the Looper of the thread that
     * creates the controller. That thread needs a Looper, and the replies are handled on it.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                String result = "";

                // Results that are not strings leave result empty, so the switch cases treat them
                // as empty replies.
                if ( msg.obj instanceof String ) {
                    result = msg.obj.toString();
                }

                //modeling server error형식인지 체크
                if(MsOdmConInfo.checkError(result)) {
                    //error일경우 해당 객체 반환
                    sendMsg(msg);
                    // Error replies skip the switch, so a GetToken error leaves any earlier token
                    // in place.
                    return false;
                }

                switch ( msg.what ) {
                    case MsWebCmd.GetToken.KEY : {
                        // A non-empty reply must be JSON with a token field. Otherwise JSONObject
                        // throws, the catch below prints the error, and the reply is not
                        // forwarded.
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);

                            PdcGlobal.msWebToken = obj.getString("token");

                            Log.d(TAG, "MS_WEB_TOKEN received");

                            // Keeps the shared connection info in step with the global token.
                            app.getMsConnectionInfo().setConnectionToken(PdcGlobal.msWebToken);
                        } else {
                            // An empty reply clears the token, which makes every later checkToken
                            // call fail until the next successful login.
                            PdcGlobal.msWebToken = "";

                            app.getMsConnectionInfo().setConnectionToken(PdcGlobal.msWebToken);
                        }
                    } break;
                    case MsWebCmd.CreateProject.KEY : {
                        Log.d(TAG, "Create Project Success");
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "Create Project info = " + obj.toString());
                        }
                    } break;
                    case MsWebCmd.CreateTask.KEY : {
                        Log.d(TAG, "Create Task Success");
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "Create Task info = " + obj.toString());
                        }
                    } break;
                    case MsWebCmd.GetTasks.KEY : {
                        Log.d(TAG, "Get Tasks Success");
                        if(!"".equals(result)) {
                            JSONArray array = new JSONArray(result);
                            Log.d(TAG, "Get Tasks Info = " + array.toString());
                        }
                    } break;
                    case MsWebCmd.GetTask.KEY : {
                        Log.d(TAG, "Get Task Success");
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "Get Task Info = " + obj.toString());
                        }
                    } break;
                    case MsWebCmd.RestartTask.KEY: {
                        Log.d(TAG, "restart task Success");
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "restart Task info = " + obj.toString());
                        }
                    } break;
                    case MsWebCmd.DownloadAssets.KEY : {
                        Log.d(TAG, "Download Achieve Success");
                        // The download task reports the literal string true on success; anything
                        // else counts as a failure.
                        if("true".equals(result)) {
                            Log.d(TAG, "Download Success !!!!!!!!!!!");
                        } else {
                            Log.d(TAG, "Download Fail !!!!!!!!!!!");
                        }
                    } break;
                    case MsWebCmd.CreateUser.KEY : {
                        Log.d(TAG, "create user Success");
                        if(!"".equals(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "create user info = " + obj.toString());
                        }
                    } break;
                }

                // Forwards every non-error reply after its case has run, including keys with no
                // case here. An exception earlier in the block skips this forwarding.
                sendMsg(msg);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            // Returning false lets the handler's own handleMessage run as well, and a plain
            // Handler's does nothing.
            return false;
        }
    });
}
