package com.quadaro.fisdrone.utility.clothoid;

import java.util.HashMap;
import java.util.Vector;

/**
 * Holds named lists whose rows are comma-separated strings.
 */
public class Range {
	HashMap<String,Vector> hs_map=new HashMap<String,Vector>();
	String tmp_line="";
	
	public Range(String c_name) { //Range 생성시 생성자를 통해  setMakeMapName을 호출한다.
		setMakeMapName(c_name);
	}
	public Range() {
	}
	
	/**
	 * Returns false and leaves the existing list untouched when the name is already present.
	 */
	public boolean setMakeMapName(String MapName){ //Hashmap 을 만든다.
		Vector tmp;
		if(hs_map.get(MapName)!=null) {
			return false;
		}
		tmp=new Vector();
		hs_map.put(MapName, tmp);
		return true;
	} 
	/**
	 * Replaces the whole list under the name, creating the entry if it was absent.
	 */
	public boolean setList(String MapName,Vector mList){ //HashMap 에  VetorList를 변경한다.
		Vector tmp=hs_map.get(MapName);
		hs_map.remove(MapName);
		hs_map.put(MapName, mList);
		return true;
	}
	/**
	 * The name must already exist, or get returns null and add throws.
	 */
	public boolean setMakeList(String MapName, String cell){  //List에 대한 row를 추가한다. 
		Vector l_tmp=hs_map.get(MapName);
		l_tmp.add( cell );
		hs_map.remove(MapName);
		hs_map.put(MapName,l_tmp);
		return true;
	} 
	public boolean setClearList(String MapName, String cell){  //List Clear.
		Vector l_tmp=hs_map.get(MapName);  
		l_tmp.removeAllElements(); 
		hs_map.put(MapName,l_tmp);
		return true;
	}
	/**
	 * split with -1 keeps trailing empty cells, and an empty cell reads as 0, e.g. row "1,,3"
	 * column 1 gives 0.0. A non-numeric cell throws.
	 */
	public double getCell(String MapName, int nRow, int nCol)  { //Range Row, Col의 List중  col content를 추출
		String[] tmp;
		tmp=((String)hs_map.get(MapName).get(nRow)).split(",", -1);
		if (tmp[nCol].equals("")) tmp[nCol] = "0";
		return Double.parseDouble(tmp[nCol]);
	} 
	public String[] getCells(String MapName,int nRow)  { //Range Row의 List중  col content를 추출
		String[] tmp;
		tmp=((String)hs_map.get(MapName).get(nRow)).split(",", -1);
		return tmp;
	} 
	
	public Vector getLists(String MapName)  { //Range Row의 List를 Vector로 추출
		return hs_map.get(MapName);
	} 
	
	/**
	 * A row is built across calls. Column 0 starts the line, columns 1 to 7 append with a comma,
	 * and column 8 closes it and adds the row. Other columns are ignored. tmp_line is shared
	 * across all map names.
	 */
	public boolean setCell(String MapName, int nRow, int nCol, String value)  { //Col 0~8 값을 모아 한 Row로 추가
		Vector tmpList=hs_map.get(MapName);
		int tmpSize=tmpList.size()-1;
		if (nCol == 0)	tmp_line = value + ",";
		if (nCol == 8)	{
			tmp_line += value;
			tmpList.add(tmp_line);
			hs_map.put(MapName, tmpList);
			System.out.println(" == ROW : " + tmpList.size() + " , Content =" + tmp_line);
		}else	if(nCol>0 && nCol <8) {
			tmp_line += value + ",";
		}
		return true;
	}	
	/**
	 * Puts a fresh empty list under the name. Anyone still holding the old list keeps its rows.
	 */
	public boolean cleanMap(String MapName) { //지정한 이름의 List를 빈 List로 바꾼다.
		Vector tmp;
		tmp= hs_map.get(MapName);
		tmp=new Vector();
		hs_map.remove(MapName);
		hs_map.put(MapName, tmp);
		return true;
	}
	public  boolean cleanAllMap() {
		if(hs_map!=null) hs_map.clear();
		return true;
	}
	public boolean setCellPlus(String MapName) {
		return true;
	}
}
