/*
 * Lists notice messages stored in a local database as an expandable list: each group row shows a
 * title, a time and an unread marker, and its single child shows the body. setInit loads every row
 * into list_item and registers a handler with the app object. When that handler receives message
 * 1, it reads the newest notice, puts it at the top and refreshes the adapter. Tapping a group
 * clears its new flag both in memory and in the table. The handler is unregistered in
 * onDestroyView.
 */
package com.quadaro.fisdrone.view.help;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.localDB.DBNoticeHelper;
import com.quadaro.fisdrone.view.childItem.AlarmInfoItem;
import com.quadaro.polarisms.R;

import java.util.ArrayList;

public class AlarmMessageFragment extends BaseFragment {

    /**
     * The adapter holds this same list instance, so inserting here and calling refreshList is
     * enough to show a new row. Rows keep the order selectAll returns, and live notices go in at
     * index 0.
     */
    private ArrayList<AlarmInfoItem> list_item = null;
    DBNoticeHelper noticeHelper = null;
    ExpandableListView expandable_listview = null;
    BaseExpandableAdapter expandableAdapter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_message_fragment, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.help, R.string.alarm_msg_info, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the handler stops later notices from reaching a fragment whose view is gone.
        app.setRealtime_notice_handler(null);
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        noticeHelper = app.getNoticeHelper();
        app.setRealtime_notice_handler(realtime_notice_handler);
        loadNoticeDB();
        // The adapter keeps the list reference passed here, so it must be built after
        // loadNoticeDB; a later reassignment of list_item would not reach it.
        expandableAdapter = new BaseExpandableAdapter(getActivity(),list_item);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        expandable_listview = (ExpandableListView) v.findViewById(R.id.expandable_listview);
        expandable_listview.setAdapter(expandableAdapter);
        expandable_listview.invalidate();
        expandable_listview.deferNotifyDataSetChanged();

        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.i("AlarmMessageFragment", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  setOnGroupClickListener");

                try {
                    // The flag is cleared in memory first. If the database update throws, it is
                    // set back to 1 so the marker again matches the table.
                    list_item.get(groupPosition).setNew_flag(0);
                    updateNoticeDB(list_item.get(groupPosition).getIdx());
                } catch (Exception e) {
                    e.printStackTrace();
                    list_item.get(groupPosition).setNew_flag(1);
                }
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }

        });

        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the default child-click handling in place.
                return false;
            }

        });

        expandable_listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.i("AlarmMessageFragment", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  setOnGroupCollapseListener");
            }

        });

        expandable_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                Log.i("AlarmMessageFragment", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  setOnGroupExpandListener");
            }

        });

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
    }

    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    public Handler realtime_notice_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On message 1, the newest notice row is read and put at the top; a null result
                // leaves the list untouched.
                case 1:
                    try {
                        AlarmInfoItem data = getNewNoticeSelectDB();
                        if(data!=null){
                            list_item.add(0, data);
                            refreshList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }


        }
    };

    private void loadNoticeDB() throws Exception{
        list_item = noticeHelper.selectAll();
    }

    private void updateNoticeDB(int idx) throws Exception{
        // idx is an int, so only digits are joined into the statement text.
        String sql ="update tbl_notice set new_flag = 0 where idx = "+idx;
        noticeHelper.update(sql);
    }

    private AlarmInfoItem getNewNoticeSelectDB() throws Exception{
        return noticeHelper.selectNew();
    }

    private void refreshList() throws Exception{
        expandableAdapter.notifyDataSetChanged();
    }

    /**
     * Each notice is one group with exactly one child, and both are backed by the same item. Ids
     * are plain positions, so hasStableIds returns false.
     */
    public class BaseExpandableAdapter extends BaseExpandableListAdapter
    {
        private ArrayList<AlarmInfoItem> list_item = null;
        private LayoutInflater inflater = null;
        /**
         * Reassigned at the start of every group or child view call, so it only ever holds the
         * holder of the row being bound.
         */
        private ViewHolder viewHolder = null;

        public BaseExpandableAdapter(Context mcontext, ArrayList<AlarmInfoItem> list_item){
            this.inflater = LayoutInflater.from(mcontext);
            this.list_item = list_item;
        }

        @Override
        public int getGroupCount() {
            return list_item.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list_item.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child, which shows the body text.
            return 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list_item.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,  View convertView, ViewGroup parent) {
            // A new row is inflated and its view lookups are cached once; a recycled row gets its
            // holder back from the view tag.
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_alarm_msg_main, parent,false);
                viewHolder.tv_title = 	(TextView)convertView.findViewById(R.id.tv_title);
                viewHolder.tv_time = 	(TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.iv_type= 	(ImageView)convertView.findViewById(R.id.iv_type);
                viewHolder.iv_new_flag=(ImageView)convertView.findViewById(R.id.iv_new_flag);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.tv_title.setText(list_item.get(groupPosition).getTitle());
            viewHolder.tv_time.setText(Util.MillisecondToDateString(list_item.get(groupPosition).getTime()));
            // All three types use the same launcher icon; any other value leaves the recycled
            // row's previous image in place.
            switch ( list_item.get(groupPosition).getType() ) {
                case 0: viewHolder.iv_type.setImageResource(R.drawable.ic_launcher); break;
                case 1: viewHolder.iv_type.setImageResource(R.drawable.ic_launcher); break;
                case 2: viewHolder.iv_type.setImageResource(R.drawable.ic_launcher); break;
            }
            // Flag 0 hides the marker and 1 shows it; other values keep whatever visibility the
            // recycled row had.
            switch ( list_item.get(groupPosition).getNew_flag() ){
                case 0: viewHolder.iv_new_flag.setVisibility(View.GONE); break;
                case 1: viewHolder.iv_new_flag.setVisibility(View.VISIBLE); break;
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_alarm_msg_sub, parent,false);
                viewHolder.tv_body = 	(TextView)convertView.findViewById(R.id.tv_body);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.tv_body.setText(list_item.get(groupPosition).getBody());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Group rows fill the first four fields, while child rows fill only tv_body.
         */
        class ViewHolder {
            public TextView tv_title;
            public TextView tv_time;
            public ImageView iv_type;
            public ImageView iv_new_flag;
            public TextView tv_body;

        }

    }

}
