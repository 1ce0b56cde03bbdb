/*
 * Holds a BLOCK: setGroup reads name, base point, layer and flags, and entities keeps the block's
 * records in the order addEntity receives them. Inserts and dimensions look blocks up by name and
 * read basepnt and entities.
 */
package com.quadaro.dcdxf.dcxxf;

import java.util.Vector;

/** BLOCK: a named list of entities drawn relative to its base point. */
public class DCxxfEntBlock extends DCxxfEnt {

	public String blockname = "";
	public String blockname2 = "";
	public DCxxfGfxPointW basepnt = new DCxxfGfxPointW();
	public int flags = 0;
	public String layername = "0";
	public Vector<DCxxfEnt> entities = new Vector<DCxxfEnt>();

	public DCxxfEntBlock() {
	}

	public DCxxfEntBlock(String name) {
		blockname = name;
		blockname2 = name;
	}

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(basepnt, 10, code, v)) return true;
		switch (code) {
		// The second name follows the first only while it is empty, so a group 3 read before group
		// 2 is kept.
		case 2: blockname = v.trim(); if (blockname2.equals("")) blockname2 = blockname; return true;
		case 3: blockname2 = v.trim(); return true;
		case 8: layername = v.trim(); return true;
		case 70: flags = toInt(v); return true;
		default: return false;
		}
	}

	public String getBlockname() {
		return blockname;
	}

	public String getBlockname2() {
		return blockname2;
	}

	/** The i-th entity of the block, or null past the last one. */
	public Object nextEntity(int i) {
		// Out-of-range indexes, negative ones included, give null instead of throwing.
		if (i < 0 || i >= entities.size()) return null;
		return entities.get(i);
	}

	public int size() {
		return entities.size();
	}

	public void addEntity(DCxxfEnt ent) {
		entities.add(ent);
	}
}
