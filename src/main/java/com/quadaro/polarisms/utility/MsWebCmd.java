/*
 * Catalogs the modeling server's web commands, one nested class per command. Each holds a distinct
 * KEY that becomes the reply's message code, so MsOdmController's handler can tell the commands
 * apart. Each also has an HTTP method name and a path whose brace placeholders the controller
 * fills with replaceAll. Its makeParam builds the request body as JSON text, or returns empty text
 * when no body is sent.
 */
package com.quadaro.polarisms.utility;

import org.json.JSONObject;

public class MsWebCmd {

    public static class GetToken {
        public static final int KEY = 9000;

        public static final String methodType = "POST";
        public static final String apiCmd = "/api/token-auth/";
        /**
         * For id u and pw p the body is {"username":"u","password":"p"}; the reply from this path
         * carries the token the controller reads.
         */
        public static String makeParam(String id, String pw) {
            JSONObject obj = null;

            try {
                obj = new JSONObject();

                obj.put("username", id);
                obj.put("password", pw);
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            // obj is created before any put, so toString is called on a live object even if a put
            // throws.
            return obj.toString();
        }
    }

    public static class GetProjects {
        public static final int KEY = 9110;

        public static final String methodType = "GET";
        public static final String apiCmd = "/api/projects/";

        /**
         * Returns empty text because this GET carries no JSON body.
         */
        public static String makeParam() {
            return "";
        }
    }

    public static class CreateProject {
        public static final int KEY = 9120;

        public static final String methodType = "POST";
        public static final String apiCmd = "/api/projects/";

        /**
         * With title Survey and description North field, the body is
         * {"name":"Survey","description":"North field"}.
         */
        public static String makeParam(String title, String description) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("name", title);
                obj.put("description", description);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class GetTasks {
        public static final int KEY = 9211;

        public static final String methodType = "GET";
        /**
         * Lists all tasks of the project whose id replaces {project_id}; GetTask's path adds a
         * task id after this one.
         */
        public static final String apiCmd = "/api/projects/{project_id}/tasks/";

        public static String makeParam() {
            return "";
        }
    }

    public static class GetTask {
        public static final int KEY = 9210;

        public static final String methodType = "GET";
        public static final String apiCmd = "/api/projects/{project_id}/tasks/{task_id}";

        public static String makeParam() {
            return "";
        }
    }

    public static class CreateTask {
        public static final int KEY = 9220;

        public static final String methodType = "POST";
        public static final String apiCmd = "/api/projects/{project_id}/tasks/";

        /**
         * options holds whatever string the caller passes, stored as a JSON string and not as a
         * nested object.
         */
        public static String makeParam(String name, String options) {
            JSONObject obj = null;

            try {
                obj = new JSONObject();
                obj.put("name", name);
                obj.put("options", options);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class RestartTask {
        public static final int KEY = 9230;

        public static final String methodType = "POST";
        /**
         * Both placeholders must be filled before sending; the controller replaces project_id
         * first, then task_id.
         */
        public static final String apiCmd = "/api/projects/{project_id}/tasks/{task_id}/restart/";

        public static String makeParam() {
            return "";
        }
    }

    public static class DownloadAssets {
        public static final int KEY = 9250;

        public static final String methodType = "GET";
        /**
         * {asset} takes the asset's server name, so DownloadAssetItem.getAssetName decides which
         * file is requested.
         */
        public static final String apiCmd = "/api/projects/{project_id}/tasks/{task_id}/download/{asset}";

        public static String makeParam() {
            return "";
        }
    }

    public static class CreateUser {
        public static final int KEY = 9800;

        public static final String methodType = "POST";
        public static final String apiCmd = "/api/admin/users/";

        /**
         * The account fields are stored under snake_case names, with the flags as JSON booleans.
         */
        public static String makeParam(String password, boolean isSuperUser, String username, String firstName, String lastName, String email, boolean isStaff, boolean isActive, int isLock) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("password", password);
                obj.put("is_superuser", isSuperUser);
                obj.put("username", username);
                obj.put("first_name", firstName);
                obj.put("last_name", lastName);
                obj.put("email", email);
                obj.put("is_staff", isStaff);
                obj.put("is_active", isActive);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class UpdateUser {
        public static final int KEY = 9830;

        public static final String methodType = "PUT";
        /**
         * A trailing slash follows {id} here, unlike GetUser's path, which ends at the id.
         */
        public static final String apiCmd = "/api/admin/users/{id}/";

        public static String makeParam(String username, String password, String active) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("username", username);
                obj.put("password", password);
                obj.put("last_name", active);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class GetUserList {
        public static final int KEY = 9810;

        public static final String methodType = "GET";
        public static final String apiCmd = "/api/admin/users/";
        /**
         * Same list path with an email query; the controller substitutes {email} as given, with no
         * URL encoding in between.
         */
        public static final String apiCmdFilterEmail = "/api/admin/users/?email={email}";

        public static String makeParam() {
            return "";
        }
    }

    public static class GetUser {
        public static final int KEY = 9820;

        public static final String methodType = "GET";
        /**
         * The id placeholder is filled by the controller from a string, so any text is accepted as
         * the id.
         */
        public static final String apiCmd = "/api/admin/users/{id}";

        public static String makeParam() {
            return "";
        }
    }

    public static class View2DMap {
        public static final int KEY = 9910;

        public static final String methodType = "GET";
        /**
         * A viewer page path, not an API call. MsOdmController's view methods join it to the base
         * URL and return the address without sending a request, using only the path.
         */
        public static final String apiCmd = "/map/project/{project_id}/task/{task_id}";

        public static String makeParam() {
            return "";
        }
    }

    public static class View3DMap {
        public static final int KEY = 9920;

        public static final String methodType = "GET";
        /**
         * Same pattern as the 2D map path, under /3d instead of /map.
         */
        public static final String apiCmd = "/3d/project/{project_id}/task/{task_id}";

        public static String makeParam() {
            return "";
        }
    }
}
