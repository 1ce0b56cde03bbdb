/*
 * Serializable holder for one task record, with a getter and setter for each field and no other
 * logic. project, processing_node, processing_time and resize_to start at -1, strings start empty,
 * status starts at 10 and auto_processing_node starts true. An untouched instance therefore reads
 * as unset. The two JSON fields are transient, so Java serialization does not carry them.
 */
package com.quadaro.polarisms.view.achievement.vo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebOdmTaskVO implements Serializable {

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id = "";

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    private int project = -1;

    public int getProcessing_node() {
        return processing_node;
    }

    public void setProcessing_node(int processing_node) {
        this.processing_node = processing_node;
    }

    private int processing_node = -1;

    public String getProcessing_node_name() {
        return processing_node_name;
    }

    public void setProcessing_node_name(String processing_node_name) {
        this.processing_node_name = processing_node_name;
    }

    private String processing_node_name = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String uuid = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name = "";

    public int getProcessing_time() {
        return processing_time;
    }

    public void setProcessing_time(int processing_time) {
        this.processing_time = processing_time;
    }

    private int processing_time = -1;

    public boolean isAuto_processing_node() {
        return auto_processing_node;
    }

    public void setAuto_processing_node(boolean auto_processing_node) {
        this.auto_processing_node = auto_processing_node;
    }

    private boolean auto_processing_node = true;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Starts at 10 rather than 0, so code that checks status sees 10 on an instance nobody has
     * set.
     */
    private int status = 10;

    /**
     * Being transient, this is null after the object is deserialized, whatever it held before.
     * Callers must set options again after the object has gone through serialization.
     */
    private transient JSONObject options = null;
    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    /**
     * Transient like options, so it is also null after deserialization and must be set again.
     */
    private transient JSONArray optionsArray = null;
    public JSONArray getOptionsArray() {
        return optionsArray;
    }

    public void setOptionsArray(JSONArray optionsArray) {
        this.optionsArray = optionsArray;
    }

    private String created_at = "";
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Starts null rather than empty. The setter keeps the given array reference and the getter
     * returns that same array, so an element change made through either reference is seen by this
     * object.
     */
    private String[] available_assets = null;
    public String[] getAvailable_assets() {
        return available_assets;
    }

    public void setAvailable_assets(String[] available_assets) {
        this.available_assets = available_assets;
    }

    /**
     * resize_to starts at -1 but images_count starts at 0. Only resize_to can tell "never set"
     * apart from a value set to zero.
     */
    private int resize_to = -1;
    public int getResize_to() {
        return resize_to;
    }

    public void setResize_to(int resize_to) {
        this.resize_to = resize_to;
    }

    private int images_count = 0;
    public int getImages_count() {
        return images_count;
    }

    public void setImages_count(int images_count) {
        this.images_count = images_count;
    }

}
