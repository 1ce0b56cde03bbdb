package com.quadaro.fisdrone.entity.layer;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.PolaItem;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed table of ten layer entries, built once when the class loads; each entry's idx and pos are
 * equal, so position and idx map one to one.
 */
public class PolaListCommonOnlineLayer {

    /* 시작 번호 */
    public final static int LAYER0 = 0;
    public final static int LAYER1 = 1;
    public final static int LAYER2 = 2;
    public final static int LAYER3 = 3;
    public final static int LAYER4 = 4;
    public final static int LAYER5 = 5;
    public final static int LAYER6 = 6;
    public final static int LAYER7 = 7;
    public final static int LAYER8 = 8;
    public final static int LAYER9 = 9;

    /* 리스트 */
    private static final List<PolaItem> mList;

    /* 스태틱 */
    static {

        // Built in the static initializer, so the label strings are resolved by locale once and do
        // not follow a later locale change.
        mList = initList();

    }


    /**
     * 일련번호용 초기화 (멤버변수가 static 아니면 사용 불가함)
     */
    private static List<PolaItem> initList () {
        List<PolaItem> list = new ArrayList<>();

        /* 추가 (순서따라 생성자의 파라메터 작성해야함) */
        list.add(new PolaItem(LAYER0, 0, ConstantValueBase.getStringByLocal(R.string.public_layer0)));
        // Entries must be added in position order, because getPos returns the stored pos while
        // getIdx and getStrFromPos index by list position.
        list.add(new PolaItem(LAYER1, 1, ConstantValueBase.getStringByLocal(R.string.public_layer1)));
        list.add(new PolaItem(LAYER2, 2, ConstantValueBase.getStringByLocal(R.string.public_layer2)));
        list.add(new PolaItem(LAYER3, 3, ConstantValueBase.getStringByLocal(R.string.public_layer3)));
        list.add(new PolaItem(LAYER4, 4, ConstantValueBase.getStringByLocal(R.string.public_layer4)));
        list.add(new PolaItem(LAYER5, 5, ConstantValueBase.getStringByLocal(R.string.public_layer5)));
        list.add(new PolaItem(LAYER6, 6, ConstantValueBase.getStringByLocal(R.string.public_layer6)));
        list.add(new PolaItem(LAYER7, 7, ConstantValueBase.getStringByLocal(R.string.public_layer7)));
        list.add(new PolaItem(LAYER8, 8, ConstantValueBase.getStringByLocal(R.string.public_layer8)));
        list.add(new PolaItem(LAYER9, 9, ConstantValueBase.getStringByLocal(R.string.public_layer9)));

        return list;
    }


    /**
     * idx 반환
     * @param pos : 리스트 포지션
     * @return idx 반환(오류시 -1 반환)
     */
    public static int getIdx(int pos) {

        // Any pos outside 0..size-1, negative or too large, falls through to -1 instead of
        // throwing.
        if(pos>=0) {
            if(pos < mList.size()) {
                return mList.get(pos).getIdx();
            }
        }

        return -1;
    }


    /**
     * position 반환
     * @param idx : 리스트 아이템 번호(예를 들어 0~9라면 idx값으로 보면 됨)
     * @return position 반환(오류시 -1 반환)
     */
    public static int getPos(int idx) {
        // Linear search of the ten entries; an idx not in the table returns -1.
        for(int i=0;i<mList.size();i++) {
            if(idx == mList.get(i).getIdx()) {
                return mList.get(i).getPos();
            }
        }
        return -1;
    }


    /**
     * 전체 스트링값 리스트 반환
     * @return 스트링값 리스트
     */
    public static List<String> getStrList() {
        // Returns a new list on each call, so changes by the caller do not touch the table.
        List<String> mList2 = new ArrayList<>();
        for(int i=0;i< mList.size();i++) {
            mList2.add(mList.get(i).getContent());
        }
        return mList2;
    }


    /**
     * 위치에 해당하는 스트링값 반환
     * @param pos : 리스트 포지션
     * @return 스트링값
     */
    public static String getStrFromPos(int pos) {
        // No range check here: a pos outside 0..9 throws IndexOutOfBoundsException.
        return mList.get(pos).getContent();
    }


    /**
     * idx에 해당하는 스트링값 반환
     * @param idx : 리스트 아이템 번호
     * @return 스트링값(없으면 빈 문자열)
     */
    public static String getStrFromIdx(int idx) {

        // getPos returns -1 for an unknown idx, and that case yields an empty string.
        int pos = getPos(idx);

        if(pos>=0) {
            return mList.get(pos).getContent();
        }else {
            return "";
        }
    }


    /**
     * String으로 idx 반환
     * @param str : String
     * @return idx값(없으면 -1)
     */
    public static int getIdxFromStr(String str) {
        for(int i=0;i< mList.size();i++) {
            // Exact, case-sensitive match on the localized label; a null str never matches and
            // gives -1.
            if(mList.get(i).getContent().equals(str)) {
                return mList.get(i).getIdx();
            }
        }

        return -1;
    }


    /**
     * String으로 pos 반환
     * @param str : String
     * @return position값(없으면 -1)
     */
    public static int getPosFromStr(String str) {
        for(int i=0;i< mList.size();i++) {
            if(mList.get(i).getContent().equals(str)) {
                return mList.get(i).getPos();
            }
        }

        return -1;
    }
}
