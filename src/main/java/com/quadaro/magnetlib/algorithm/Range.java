package com.quadaro.magnetlib.algorithm;

import java.util.HashMap;
import java.util.Vector;

/**
 * Stores named lists of comma-separated text rows and reads them as cells.
 */
public class Range {
    HashMap<String, Vector> hs_map = new HashMap<String, Vector>();
    String tmp_line = "";

    public Range() {
    }

    public Range(String fromFile) {
        setMakeMapName(fromFile);
    }

    public boolean setMakeMapName(String mapNM) { //map이름 만들기
        // An existing name is left untouched and false is returned, so its rows are kept.
        if (hs_map.get(mapNM) != null) { //같은 이름의 map이 있다면
            return false;
        }
        Vector vc_list = new Vector(); //list vector를 만들어

        hs_map.put(mapNM, vc_list); //해당 map에 넣어준다.
        return true;
    }

    public boolean setList(String mapNM , Vector vc_list) {
        Vector vector = hs_map.get(mapNM);
        hs_map.remove(mapNM);                           //기존의 map으로부터 만들려는 map을 지우고
        hs_map.put(mapNM, vc_list);                     //새로만든 map으로 대체시키자~
        return true;
    }

    public boolean setMakeList(String mapNM, String line) {//map의 list에 line 추가
        // Throws NullPointerException if mapNM was never created with setMakeMapName or setList.
        Vector vc_hList = hs_map.get(mapNM);       //해당 map을 가져와서
        vc_hList.add(line);                                 // vector에 넣기
        hs_map.remove(mapNM);                               // map에서 해당 vector를 삭제하고
        hs_map.put(mapNM, vc_hList);                        // vector를 다시 map에 넣기
        return true;
    }

    public boolean setClearList(String mapNM, String line) {
        Vector vector = hs_map.get(mapNM);      //map에서 vector를 가져옴
        vector.removeAllElements();                     //vector내부 모두 삭제
        hs_map.put(mapNM, vector);                      //vector를 map에 삽입
        return true;
    }

    public double getCell(String mapNM, int row, int cell ) { //cell == column
        Vector vc_list = hs_map.get(mapNM);
        String get_line = (String)vc_list.get(row); //해당 list의 row안의 line을 뽑아내서
        // Limit -1 keeps trailing empty fields, so "1,2," yields three cells and an empty last
        // cell reads as 0.
        String[] values = get_line.split(",", -1); //,단위로 짤라내서 갖고오고
        
        // An out-of-range cell throws ArrayIndexOutOfBoundsException; a non-numeric value throws
        // NumberFormatException from parseDouble.
        if(values[cell].equals("")){
        	values[cell] = "0";
        }
        
        return Double.parseDouble(values[cell]); //개중 cell 위치 값만 가지고온다.

    }

    public String[] getCells(String mapNM, int row){
        Vector vc_list = hs_map.get(mapNM);
        String get_line = (String)vc_list.get(row); //해당 list의 row안의 line을 뽑아내서
        String[] values = get_line.split(",", -1); //,단위로 짤라내서 갖고오고
        
        return values;
    }



    public Vector getLists(String mapNM){
        return hs_map.get(mapNM);
    }

    // cell 0~8 값을 ','로 이어 한 줄로 만들고, cell 8에서 list에 추가
    public boolean setCell(String mapNM, int i, int cell, String vertex) {
        Vector vc_list = hs_map.get(mapNM);
        int vcSize = vc_list.size()-1;

        // Cell 0 restarts the row, discarding any unfinished one; cells outside 0 to 8 are
        // ignored.
        if(cell == 0)
            tmp_line = vertex+",";
        if ( cell==8 ){
            tmp_line = tmp_line+vertex;
            vc_list.add(tmp_line);
            hs_map.put(mapNM, vc_list);
            System.out.println(" == ROW : "+ vc_list.size()  +" , Content =" + tmp_line);
        }
        else if ( cell>0 && cell<8 ){
            tmp_line = tmp_line + vertex +",";
        }
        return true;

    }

    public boolean cleanMap(String mapNM) { //vector 삭제 == list 삭제
        Vector vc_list = hs_map.get(mapNM);

        // Replaces the list with a new empty Vector, so callers still holding the old Vector from
        // getLists keep its rows.
        vc_list = new Vector();

        hs_map.remove(mapNM);
        hs_map.put(mapNM, vc_list);
        return true;
    }

    public boolean cleanAllMap() {
        if (hs_map != null)
            hs_map.clear();
        return true;
    }

    public boolean setCellPlus(String filename) {
        return true;
    }

}
