/*
 * Holds four lists of IPData entries plus station and offset parameters, and reorders the lists in
 * place. sortData moves the entry whose ip is BP to the front of ipList and the one marked EP to
 * the end, keeping the rest in their original order. It then sorts bcList by beforeSta and spList
 * by sta, both ascending. sortDataVIP applies the same BP/EP reordering to vipList only. The
 * setters swap in the caller's lists, so later sorts reorder those caller lists directly.
 */
package com.quadaro.fisdrone.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class IPInfo {
    private Vector<IPData> ipList;
    private Vector<IPData> vipList;
    private Vector<IPData> bcList;
    private Vector<IPData> spList;
    /**
     * Defaults are start station 0, gap 20.0, and left and right offsets 10.0; the setters accept
     * any value without checks.
     */
    private double startSta = 0;
    private double gapSta = 20.0;
    private double offsetL = 10.0;
    private double offsetR = 10.0;

    public IPInfo() {
        ipList = new Vector<>();
        vipList = new Vector<>();
        bcList = new Vector<>();
        spList = new Vector<>();
    }

    public void sortData(){
        // Only this reordering is guarded: an exception here is printed and swallowed, and the
        // bcList and spList sorts below still run.
        try {
            /*
            BP, IP, EP 순으로 정렬
             */
            IPData startData = null;
            IPData endData = null;
            Vector<IPData> newData = new Vector<>();
            // Example: ip values [IP1, EP, BP, IP2] leave the list as [BP, IP1, IP2, EP].
            for(int a=0; a< ipList.size(); a++){
                IPData item = ipList.get(a);
                if("BP".equals(item.getIp())){
                    startData = item;
                }else if("EP".equals(item.getIp())){
                    endData = item;
                }else{
                    newData.add(item);
                }
            }

            // The list is cleared and refilled in place, so any holder of the same Vector sees the
            // new order.
            ipList.clear();
            if(startData!=null){
                ipList.add(startData);
            }
            if(newData.size()>0){
                ipList.addAll(newData);
            }
            if(endData!=null){
                ipList.add(endData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This sort is outside the try block, so a failure while sorting bcList propagates to the
        // caller. The comparator returns -1, 0 or 1 by beforeSta. Collections.sort is stable, so
        // equal stations keep their previous order.
        Collections.sort(bcList, new Comparator<IPData>(){
            @Override
            public int compare(IPData p1, IPData p2) {
                int ret = 0;
                if(p1.getBeforeSta()<p2.getBeforeSta()){
                    ret = -1;
                }else if(p1.getBeforeSta()==p2.getBeforeSta()){
                    ret = 0;
                }else{
                    ret = 1;
                }

                return ret;
            }
        });

        // Same ordering as above, but keyed on sta.
        Collections.sort(spList, new Comparator<IPData>(){
            @Override
            public int compare(IPData p1, IPData p2) {
                int ret = 0;
                if(p1.getSta()<p2.getSta()){
                    ret = -1;
                }else if(p1.getSta()==p2.getSta()){
                    ret = 0;
                }else{
                    ret = 1;
                }

                return ret;
            }
        });
    }

    /**
     * Has no effect on ipList, bcList or spList; call sortData for those.
     */
    public void sortDataVIP(){
        try {
            /*
            VIP를 정렬
             */
            IPData startData = null;
            IPData endData = null;
            Vector<IPData> newData = new Vector<>();
            for(int a=0; a< vipList.size(); a++){
                IPData item = vipList.get(a);
                if("BP".equals(item.getIp())){
                    startData = item;
                }else if("EP".equals(item.getIp())){
                    endData = item;
                }else{
                    newData.add(item);
                }
            }

            vipList.clear();
            if(startData!=null){
                vipList.add(startData);
            }
            if(newData.size()>0){
                vipList.addAll(newData);
            }
            if(endData!=null){
                vipList.add(endData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Vector<IPData> getIpList() {
        return ipList;
    }

    public void setIpList(Vector<IPData> ipList) {
        this.ipList = ipList;
    }

    public Vector<IPData> getVipList() {
        return vipList;
    }

    public void setVipList(Vector<IPData> vipList) {
        this.vipList = vipList;
    }

    public Vector<IPData> getBcList() {
        return bcList;
    }

    public void setBcList(Vector<IPData> bcList) {
        this.bcList = bcList;
    }

    public Vector<IPData> getSpList() {
        return spList;
    }

    public void setSpList(Vector<IPData> spList) {
        this.spList = spList;
    }

    public double getStartSta() {
        return startSta;
    }

    public void setStartSta(double startSta) {
        this.startSta = startSta;
    }

    public double getGapSta() {
        return gapSta;
    }

    public void setGapSta(double gapSta) {
        this.gapSta = gapSta;
    }

    public double getOffsetL() {
        return offsetL;
    }

    public void setOffsetL(double offsetL) {
        this.offsetL = offsetL;
    }

    public double getOffsetR() {
        return offsetR;
    }

    public void setOffsetR(double offsetR) {
        this.offsetR = offsetR;
    }
}
