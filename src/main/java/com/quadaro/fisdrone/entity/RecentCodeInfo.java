/*
 * Keeps a most-recent-last history of codes, unique by codeIdx and capped at maxSize. It feeds a
 * newest-first view of that history to an optional adapter. When an adapter is set, addRecentCode
 * pushes getRecentCode's result to it and refreshes it.
 */
package com.quadaro.fisdrone.entity;

import com.quadaro.fisdrone.view.measure.RecentCodeAdapter;
import com.quadaro.magnetlib.type.code;

import java.util.ArrayList;
import java.util.List;

public class RecentCodeInfo {
    public static final int colNum = 4;
    /**
     * 12 × 4 = 48 codes are kept, though getRecentCode shows only the newest 12.
     */
    private final int maxSize = 12 * colNum;
    private final int viewSize = 12;

    private List<code> codeList = new ArrayList<>();
    private RecentCodeAdapter mAdapter = null;

    public void setAdapter(RecentCodeAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void addRecentCode(code c){
        // A code already present is removed first, so adding it again moves it to the newest slot
        // instead of duplicating it.
        for(int a=0; a<codeList.size(); a++){
            if(codeList.get(a).codeIdx == c.codeIdx){
                codeList.remove(a);
                break;
            }
        }

        // The cap is checked after that removal, so at most 48 entries remain, and the oldest at
        // index 0 is evicted.
        if(codeList.size()>=maxSize) {
            codeList.remove(0);
        }
        codeList.add(c);

        if(mAdapter!=null){
            mAdapter.setData(getRecentCode());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always returns viewSize entries, padded with null: a history [A, B, C] gives [C, B, A, null
     * × 9].
     */
    public List<code> getRecentCode(){
        int realSize = codeList.size();
        List<code> reverseList = new ArrayList<>();
        for(int a=0; a<viewSize; a++){
            int idx = realSize -a -1;
            if(idx>=0){
                reverseList.add(codeList.get(idx));
            }else{
                reverseList.add(null);
            }
        }

        return reverseList;
    }

    /**
     * Clears only when an adapter is set; with none, the history is left as it is.
     */
    public void initRecentCode(){
        if(mAdapter!=null){
            getCodeList().clear();
            mAdapter.setData(getRecentCode());
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<code> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<code> codeList) {
        this.codeList = codeList;
    }
}
