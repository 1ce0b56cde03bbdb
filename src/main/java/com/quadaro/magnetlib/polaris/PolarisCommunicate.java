/*
 * Declares job operations that each take a JSON request object, plus an initialize hook; only
 * Select_Job returns a result to its caller.
 */
package com.quadaro.magnetlib.polaris;

import org.json.JSONObject;

public interface PolarisCommunicate {

    public boolean Select_Job(JSONObject jobcode);
    public void Get_Job(JSONObject jobcode);
    public void Get_JobList(JSONObject jobcode);
    public void Add_Job(JSONObject jobcode);
    public void View_Job(JSONObject jobcode);
    public void Mod_Job(JSONObject jobcode);
    public void Del_Job(JSONObject jobcode);
    public void Save_Job(JSONObject jobcode);

    public int initialize();

}
