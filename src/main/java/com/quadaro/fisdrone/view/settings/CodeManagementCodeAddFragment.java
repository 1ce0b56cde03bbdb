/*
 * Adds a code to the code group stored in preferences, either by typing a new name and sign or by
 * copying a code from another group. On start it asks the code operation for the codes already in
 * that target group. The first code-list answer stores them and triggers a request for the user's
 * code groups, whose answer fills the group spinner without the target group. Picking a group
 * requests its codes, which fill the code spinner; picking a code copies its sign into the default
 * sign field. The add button validates input and rejects duplicates against the target group, then
 * submits; all server answers arrive through ariseGenEvent.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Registers itself as the event listener of both operations and as the selection listener of both
 * spinners, so every asynchronous answer and every selection is handled by this one instance and
 * its fields.
 */
public class CodeManagementCodeAddFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener {
    public static final String TAG = "com.quadaro.fisdrone.view.settings.CodeManagementCodeAddFragment";

    EditText et_input_code_add_group_name, et_input_code_add_name, et_input_code_add_sign, et_input_default_code_add_sign;
    RadioButton rb_new_code_add, rb_default_code_add;
    ImageButton ibtn_code_add_symbol_add, ibtn_code_add_symbol_del;
    Spinner spinner_default_code_add_group_name, spinner_default_code_add_name;
    ImageView img_code_add_symbol;
    codeoperation code_operation = null;
    codegroupoperation codegroup_operation = null;

    CodeCustomAdapter codeCustomAdapter = null;

    ArrayAdapter<String> adapter_code_group_list = null;

    /**
     * Group names shown in the group spinner, kept index-aligned with code_group_list because both
     * are appended in the same loop of the group-list answer; onItemSelected relies on that to map
     * a spinner position to a group.
     */
    Vector<String> vec_code_group_name = null;
    /**
     * Codes of the group picked in the group spinner, in the same order as the code spinner's
     * items, so a spinner position indexes this vector directly.
     */
    Vector<code> vec_code_list = null;
    /**
     * Codes already in the target group, filled once from the first code-list answer and read only
     * by the add button to reject duplicate signs or names.
     */
    Vector<code> vec_selected_code_list = null;
    codegroupinfo selected_group_info = null;
    code selected_code = null;
    String selected_group_name = "";
    int selected_group_idx = -1;

    /**
     * Routes code-list answers: true only until the first answer arrives, so that answer is taken
     * as the target group's codes and every later one as the codes of a group picked in the
     * spinner.
     */
    boolean user_defined_code_req_flag = true;

    Vector<codegroupinfo> code_group_list = null;

    public CodeManagementCodeAddFragment() { }
    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.code_management_code_add, null);
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) { e.printStackTrace(); }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.settings, R.string.code_management, 20);
    }

    @Override
    public void onDestroyView() { super.onDestroyView(); }

    @Override
    protected void setInit() throws Exception {
        // The listeners are registered here, before setFunc sends the first request, so its answer
        // is delivered to ariseGenEvent.
        super.setInit();
        code_operation = new codeoperation(app.getMagnet_libmain());
        code_operation.setEventListener(this);
        codegroup_operation = new codegroupoperation(app.getMagnet_libmain());
        codegroup_operation.setEventListener(this);

        vec_code_list = new Vector<code>();
        vec_selected_code_list = new Vector<code>();
        vec_code_group_name = new Vector<String>();
        code_group_list = new Vector<codegroupinfo>();

        selected_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);
        // Falls back to group index 1 when the preference is missing; this index is both the group
        // new codes are added to and the group left out of the group spinner.
        selected_group_idx = pref.getInt("CODE_GROUP_IDX", 1);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        rb_new_code_add = view.findViewById(R.id.rb_new_code_add);
        rb_default_code_add = view.findViewById(R.id.rb_default_code_add);
        et_input_code_add_group_name = view.findViewById(R.id.et_input_code_add_group_name);
        et_input_code_add_name = view.findViewById(R.id.et_input_code_add_name);
        et_input_code_add_sign = view.findViewById(R.id.et_input_code_add_sign);
        et_input_default_code_add_sign = view.findViewById(R.id.et_input_default_code_add_sign);
        img_code_add_symbol = view.findViewById(R.id.img_code_add_symbol);

        spinner_default_code_add_group_name = view.findViewById(R.id.spinner_default_code_add_group_name);
        // Both adapters are still null here; ariseGenEvent sets real adapters once the group list
        // and code lists arrive.
        spinner_default_code_add_group_name.setAdapter(adapter_code_group_list);
        spinner_default_code_add_group_name.setOnItemSelectedListener(this);
        spinner_default_code_add_name = view.findViewById(R.id.spinner_default_code_add_name);
        spinner_default_code_add_name.setOnItemSelectedListener(this);
        spinner_default_code_add_name.setAdapter(codeCustomAdapter);

        rb_new_code_add.setOnClickListener(listener);
        rb_default_code_add.setOnClickListener(listener);
        ibtn_code_add_symbol_add = view.findViewById(R.id.ibtn_code_add_symbol_add);
        ibtn_code_add_symbol_add.setOnClickListener(listener);
        ibtn_code_add_symbol_del = view.findViewById(R.id.ibtn_code_add_symbol_del);
        ibtn_code_add_symbol_del.setOnClickListener(listener);
        view.findViewById(R.id.btn_code_add_button).setOnClickListener(listener);
        view.findViewById(R.id.btn_code_add_cancel_button).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        et_input_code_add_group_name.setText(selected_group_name);
        rb_new_code_add.setChecked(true);
        rb_default_code_add.setChecked(false);

        // Reset so that the answer to the request below is stored as the target group's existing
        // codes.
        user_defined_code_req_flag = true;

        listpage listPage = new listpage();
        Vector<Integer> list = new Vector<Integer>();

        // Requests the codes of the single target group; the answer comes back as sub-action 6200.
        list.add(selected_group_idx);
        listPage.pick_itemIDX = list;
        code_operation.Get_JobList(listPage);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_code_add_button:
                    try {
                        if(rb_new_code_add.isChecked()) {
                            if (et_input_code_add_name.getText().toString().trim().equals("")
                                    || et_input_code_add_sign.getText().toString().trim().equals("")) {
                                Util.showToast(mActivity, R.string.please_input_code_info);
                                return;
                            }
                        }
                        else {
                            // In copy mode only this field is checked; it is set when a code is
                            // picked in the code spinner and cleared whenever a new group's codes
                            // arrive, so a blank value means no code has been picked since.
                            if(et_input_default_code_add_sign.getText().toString().trim().equals("")) {
                                Util.showToast(mActivity, R.string.please_input_code_info);
                                return;
                            }
                        }

                        // Rejects the code if its sign or its name matches, ignoring case, any
                        // code already in the target group; for example a sign "ab" collides with
                        // an existing "AB". Either match alone is enough.
                        if(vec_selected_code_list!= null) {
                            if(rb_default_code_add.isChecked()) {
                                for (int i = 0; i < vec_selected_code_list.size(); i++) {
                                    if (selected_code.codeSign.equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeSign)) {
                                        Util.showToast(mActivity, R.string.exist_same_code_name);
                                        return;
                                    }
                                    else if(selected_code.codeName.equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeName)) {
                                        Util.showToast(mActivity, R.string.exist_same_code_name);
                                        return;
                                    }
                                }
                            }
                            else {
                                for (int i = 0; i < vec_selected_code_list.size(); i++) {
                                    if (et_input_code_add_sign.getText().toString().trim().equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeSign)) {
                                        Util.showToast(mActivity, R.string.exist_same_code_name);
                                        return;
                                    }
                                    else if(et_input_code_add_name.getText().toString().trim().equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeName)) {
                                        Util.showToast(mActivity, R.string.exist_same_code_name);
                                        return;
                                    }
                                }
                            }
                        }

                        code codeInfo = new code();
                        // In copy mode codeInfo becomes the very object held in vec_code_list, so
                        // the type and group index set below are also written onto that list
                        // entry.
                        if(rb_default_code_add.isChecked()) {
                            codeInfo = selected_code;
                        }
                        else {
                            codeInfo.codeName = et_input_code_add_name.getText().toString().trim();
                            // The sign is stored uppercased; the duplicate check above used
                            // equalsIgnoreCase, so "ab" and "AB" were treated alike there too.
                            codeInfo.codeSign = et_input_code_add_sign.getText().toString().trim().toUpperCase();
                        }
                        codeInfo.codeType = 1;
                        // The code is always added to the target group from preferences, never to
                        // the group chosen in the group spinner.
                        codeInfo.codeGroupIdx = selected_group_idx;

                        if(codeInfo != null) {
                            // The result arrives asynchronously as sub-action 6300 in
                            // ariseGenEvent.
                            code_operation.Add_Job(codeInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_code_add_cancel_button:
                    view_interface.viewPreviousScreen();
                    break;
                case R.id.ibtn_code_add_symbol_add:
                    img_code_add_symbol.setImageResource(R.drawable.code_sample);
                    break;
                case R.id.ibtn_code_add_symbol_del:
                    // Resource id 0 leaves the ImageView with no drawable, clearing the symbol
                    // preview.
                    img_code_add_symbol.setImageResource(0);
                    break;
                // The two radio buttons are kept exclusive by hand: clicking one unchecks the
                // other and swaps which inputs are enabled. Clicking the button that is already
                // the only checked one changes nothing.
                case R.id.rb_new_code_add:
                    if(rb_default_code_add.isChecked()) {
                        rb_default_code_add.setChecked(false);
                        et_input_code_add_name.setEnabled(true);
                        et_input_code_add_sign.setEnabled(true);
                        ibtn_code_add_symbol_add.setEnabled(true);
                        ibtn_code_add_symbol_del.setEnabled(true);
                        spinner_default_code_add_group_name.setEnabled(false);
                        spinner_default_code_add_name.setEnabled(false);
                    }
                    break;
                case R.id.rb_default_code_add:
                    if(rb_new_code_add.isChecked()) {
                        rb_new_code_add.setChecked(false);
                        et_input_code_add_name.setEnabled(false);
                        et_input_code_add_sign.setEnabled(false);
                        ibtn_code_add_symbol_add.setEnabled(false);
                        ibtn_code_add_symbol_del.setEnabled(false);
                        spinner_default_code_add_group_name.setEnabled(true);
                        spinner_default_code_add_name.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds a group's index by exact name match in the app's cached group list, then replaces
     * vec_code_list with that group's cached codes and wraps each one as a CodeItem. When no name
     * matches, idx stays -1 and is passed to getCodeListAll unchanged.
     */
    private ArrayList<CodeItem> reqCodeList2(String code_group) throws Exception {
        ArrayList<CodeItem> codeList = new ArrayList<CodeItem>();

        Vector<codegroupinfo> codeGroupListAll = app.getCodeGroupListAll();
        int idx =-1;

        for(int i=0; i<codeGroupListAll.size(); i++) {
            codegroupinfo codeInfo = codeGroupListAll.get(i);
            if(codeInfo.groupName.equals(code_group)) {
                idx = codeInfo.groupIdx;
                break;
            }
        }

        vec_code_list = app.getCodeListAll(idx);

        for(int i=0; i<vec_code_list.size(); i++) {
            code codeInfo = vec_code_list.elementAt(i);
            codeList.add(new CodeItem(codeInfo.codeIdx, codeInfo.codeName, codeInfo.codeUri, codeInfo.codeSign));
        }

        return codeList;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)  {
        // Calls without a row view return at once, before either spinner case runs.
        if(view == null) return;
        try {
            parent.getSelectedItem().toString();
            Log.i(TAG, "#### onItemSelected view.getId() = "+view.getId()+", position = "+position);
            switch (parent.getId()) {
                case R.id.spinner_default_code_add_group_name:
                    // The position indexes code_group_list, aligned with the spinner's names; the
                    // request below gets a 6200 answer that, with the flag already false, refills
                    // the code spinner.
                    selected_group_info = code_group_list.elementAt(position);
                    listpage listPage = new listpage();
                    Vector<Integer> list = new Vector<Integer>();
                    list.add(selected_group_info.groupIdx);
                    listPage.pick_itemIDX = list;
                    code_operation.Get_JobList(listPage);
                    break;

                case R.id.spinner_default_code_add_name:
                    // The position indexes vec_code_list, built in the same loop as the adapter's
                    // items, so the chosen row and the stored code match.
                    selected_code = vec_code_list.elementAt(position);
                    et_input_default_code_add_sign.setText(selected_code.codeSign.toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String eventMsg, int eventCode) {
        Log.i(TAG, "####  str = " + eventMsg + ", action = " + eventCode);
        if (eventCode == 10400) {
            if( app.logoutConcurrent(sender.getRetCode(), mActivity) ) return;
            switch(sender.getSubActionCode()) {
                case 6300 :
                    // A successful add leaves this screen at once.
                    if (sender.getRetCode() == 1) {
                        Util.showToast(mActivity, R.string.complete_add_code);
                        view_interface.viewPreviousScreen();
                    }
                    else if (sender.getRetCode() == -1) {
                        try {
                            Util.showToast(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                    break;

                //코드 목록 요청 결과
                case 6200 :
                    if(sender.getRetCode() == 1) {
                        if(sender != null) {
                            try {
                                Vector<Object> vec_object = sender.getRetObject();
                                ArrayList<CodeItem> arr_code_list = new ArrayList<CodeItem>();

                                // The first answer holds the target group's own codes, requested
                                // in setFunc.
                                if(user_defined_code_req_flag)
                                {
                                    user_defined_code_req_flag = false;

                                    vec_selected_code_list.clear();

                                    for(int i=0; i<vec_object.size(); i++) {
                                        vec_selected_code_list.add((code)vec_object.elementAt(i));  //user defined code
                                    }

                                    //그룹명 셋팅용
                                    listpage listPage = new listpage();
                                    listPage.userId = app.getMagnet_libmain().getUserInfo().userID;
                                    codegroup_operation.Get_JobList(listPage);
                                }
                                else {
                                    vec_code_list.clear();
                                    // Cleared so the sign of a code from the previously chosen
                                    // group does not stay in the field after its list is replaced.
                                    et_input_default_code_add_sign.setText("");

                                    for(int i=0; i<vec_object.size(); i++) {
                                        code codeInfo = (code) vec_object.elementAt(i);
                                        vec_code_list.add((code) vec_object.elementAt(i));
                                        arr_code_list.add(new CodeItem(codeInfo.codeIdx, codeInfo.codeName, codeInfo.codeUri, codeInfo.codeSign));
                                    }

                                    // A fresh adapter is built for each answer instead of updating
                                    // the old one, so the spinner always shows exactly
                                    // vec_code_list.
                                    codeCustomAdapter = new CodeCustomAdapter(mActivity, arr_code_list);
                                    spinner_default_code_add_name.setAdapter(codeCustomAdapter);
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    }
                    else if(sender.getRetCode() == -1) {
                        try {
                            Util.showToast(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                    break;

                case 7100:
                    if(sender.getRetCode() == 1) {
                        if( sender != null ) {
                            try {
                                Vector<Object> vec_object = sender.getRetObject();

                                vec_code_group_name.clear();
                                code_group_list.clear();

                                for(int i=0; i<vec_object.size(); i++) {
                                    // Leaves out the target group itself, so codes can only be
                                    // copied from other groups; name and info are appended
                                    // together to keep both vectors aligned.
                                    if(((codegroupinfo)vec_object.elementAt(i)).groupIdx == selected_group_idx) continue;
                                    vec_code_group_name.add(((codegroupinfo)vec_object.elementAt(i)).groupName);
                                    code_group_list.add((codegroupinfo)vec_object.elementAt(i));
                                }

                                // Rebuilt on every group-list answer from the just-filled
                                // vec_code_group_name, then attached to the group spinner.
                                adapter_code_group_list = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, vec_code_group_name);
                                adapter_code_group_list.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                                spinner_default_code_add_group_name.setAdapter(adapter_code_group_list);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    }
                    else if(sender.getRetCode() == -1) {
                        try {
                            Util.showToast(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                    break;
            }
        }
    }

    /**
     * Shows each code in the code spinner as its symbol image and name. BaseAdapter's default
     * getDropDownView calls getView, so the dropdown rows use this same layout.
     */
    class CodeCustomAdapter extends BaseAdapter {
        ArrayList<CodeItem> arr_code_item = null;
        LayoutInflater inflater = null;
        Context context;

        public CodeCustomAdapter(Context context, ArrayList<CodeItem> arr_code_item) {
            this.context = context;
            this.arr_code_item = arr_code_item;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() { return arr_code_item.size(); }

        @Override
        public Object getItem(int position) { return arr_code_item.get(position); }

        @Override
        public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if(view == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.spinner_custom_code_item, null);
                holder.iv_code_image = view.findViewById(R.id.iv_code_image);
                holder.tv_code_name = view.findViewById(R.id.tv_code_name);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder)view.getTag();
            }

            String code_sign = arr_code_item.get(position).getCode_sign();
            // The drawable is found by name from the lowercased sign: sign "AB" looks up
            // "@drawable/ab". getIdentifier returns 0 when no such drawable exists, and
            // setImageResource(0) then shows no image.
            String resource_name = "@drawable/"+code_sign.toLowerCase();

            int res_idx = context.getResources().getIdentifier(resource_name, "drawable", context.getPackageName());
            holder.iv_code_image.setImageResource(res_idx);
            holder.tv_code_name.setText(arr_code_item.get(position).getCode_name());
            return view;
        }

        /**
         * Caches the image and name views of one inflated row so getView can refill a recycled row
         * directly.
         */
        public class ViewHolder {
            public ImageView iv_code_image = null;
            public TextView tv_code_name = null;
        }
    }

    /**
     * Value holder for one code's index, name, URI and sign as listed by CodeCustomAdapter, which
     * reads only the name and sign.
     */
    class CodeItem
    {
        private int code_idx = 0;
        private String code_name = "";
        private String code_url = "";
        private String code_sign = "";

        public CodeItem(int code_idx, String code_name, String code_url, String code_sign) {
            this.code_idx = code_idx;
            this.code_name = code_name;
            this.code_url = code_url;
            this.code_sign = code_sign;
        }

        public int getCode_idx() {
            return code_idx;
        }

        public void setCode_idx(int code_idx) {
            this.code_idx = code_idx;
        }

        public String getCode_name() {
            return code_name;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public String getCode_url() {
            return code_url;
        }

        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }

        public String getCode_sign() {
            return code_sign;
        }

        public void setCode_sign(String code_sign) {
            this.code_sign = code_sign;
        }
    }
}
