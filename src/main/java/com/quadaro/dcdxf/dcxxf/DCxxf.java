/*
 * Holds a parsed drawing in four sections. Tables and blocks are keyed by upper-cased names so
 * lookups ignore case, and lists keep file order for iteration. Model space is the block of the
 * insert secEntities.insMSpace, so it is stored and resolved like any other block contents.
 * resolve must run after reading and before use; it also fills in missing extents.
 */
package com.quadaro.dcdxf.dcxxf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A DXF drawing read into memory: header, tables, blocks and entities. The model space
 * entities are the block of secEntities.insMSpace.
 */
public class DCxxf {

	public static final String MODEL_SPACE = "*MODEL_SPACE";

	/** HEADER section: the variables the viewers use */
	public static class SecHeader {
		public String acadver = "";
		public String dwgcodepage = "";
		public DCxxfGfxPointW insbase = new DCxxfGfxPointW();
		/**
		 * The inverted defaults (min > max) mean no $EXTMIN/$EXTMAX was read.
		 */
		public DCxxfGfxPointW extmin = new DCxxfGfxPointW(1e20, 1e20, 1e20);
		public DCxxfGfxPointW extmax = new DCxxfGfxPointW(-1e20, -1e20, -1e20);
		public double ltscale = 1.0;
		public Hashtable<String, String> variables = new Hashtable<String, String>();

		/** true when extmin..extmax is a real box */
		public boolean hasExtents() {
			// A corner at ±1e19 or beyond counts as missing, which rules out the ±1e20 defaults
			// even when only one corner was read.
			return extmin.x <= extmax.x && extmin.y <= extmax.y && Math.abs(extmin.x) < 1e19 && Math.abs(extmax.x) < 1e19;
		}
	}

	/** TABLES section: layers, line types and text styles by name (names are case-insensitive) */
	public static class SecTables {
		public Hashtable<String, DCxxfTblLayer> layers = new Hashtable<String, DCxxfTblLayer>();
		public Hashtable<String, DCxxfTblLtype> ltypes = new Hashtable<String, DCxxfTblLtype>();
		public Hashtable<String, DCxxfTblStyle> styles = new Hashtable<String, DCxxfTblStyle>();
		public Vector<DCxxfTblLayer> layerList = new Vector<DCxxfTblLayer>();

		public void addLayer(DCxxfTblLayer l) {
			// layerList gets a layer only the first time its upper-cased name appears, so it holds
			// each name once in first-seen order.
			if (layers.put(l.name.toUpperCase(), l) == null) layerList.add(l);
		}

		/** The named layer; a name missing from the table gets a new layer (colour 7). */
		public DCxxfTblLayer getLayer(String name) {
			DCxxfTblLayer l = layers.get(name.toUpperCase());
			if (l == null) {
				l = new DCxxfTblLayer(name);
				addLayer(l);
			}
			return l;
		}

		public DCxxfTblLtype getLtype(String name) {
			DCxxfTblLtype t = ltypes.get(name.toUpperCase());
			// Unknown line types are created and stored as well, but they do not go into any list.
			if (t == null) {
				t = new DCxxfTblLtype(name);
				ltypes.put(name.toUpperCase(), t);
			}
			return t;
		}

		public DCxxfTblStyle getStyle(String name) {
			DCxxfTblStyle s = styles.get(name.toUpperCase());
			if (s == null) {
				s = new DCxxfTblStyle(name);
				styles.put(name.toUpperCase(), s);
			}
			return s;
		}
	}

	/** BLOCKS section */
	public static class SecBlocks {
		public Hashtable<String, DCxxfEntBlock> blocks = new Hashtable<String, DCxxfEntBlock>();
		public Vector<DCxxfEntBlock> blockList = new Vector<DCxxfEntBlock>();

		public void addBlock(DCxxfEntBlock b) {
			// A repeated name replaces the old block in both the map and the list; the new block
			// goes to the end of the list.
			DCxxfEntBlock old = blocks.put(b.blockname.toUpperCase(), b);
			if (old != null) blockList.remove(old);
			blockList.add(b);
		}

		public DCxxfEntBlock getBlock(String name) {
			return blocks.get(name.toUpperCase());
		}
	}

	/** ENTITIES section: insMSpace inserts the model space block */
	public static class SecEntities {
		public DCxxfEntInsert insMSpace = new DCxxfEntInsert();
	}

	public SecHeader secHeader = new SecHeader();
	public SecTables secTables = new SecTables();
	public SecBlocks secBlocks = new SecBlocks();
	public SecEntities secEntities = new SecEntities();

	public DCxxf() {
		// The model space insert carries its own block, so getEntities has a list from
		// construction on.
		secEntities.insMSpace.blockname = MODEL_SPACE;
		secEntities.insMSpace.block = new DCxxfEntBlock(MODEL_SPACE);
	}

	/** The model space entities. */
	public Vector<DCxxfEnt> getEntities() {
		return secEntities.insMSpace.block.entities;
	}

	/**
	 * Links every entity to its layer, line type, style and block, and works out the extents
	 * when the header holds none.
	 */
	public void resolve() {
		// Resolves layers first, then every block's entities, then the model space insert and its
		// entities.
		for (DCxxfTblLayer l : secTables.layerList) l.resolve(this);
		for (DCxxfEntBlock b : secBlocks.blockList)
			for (DCxxfEnt e : b.entities) e.resolve(this);
		DCxxfEntInsert ms = secEntities.insMSpace;
		ms.resolveAsModelSpace(this);
		for (DCxxfEnt e : ms.block.entities) e.resolve(this);
		if (!secHeader.hasExtents()) calcExtents();
	}

	/** Sets $EXTMIN/$EXTMAX from the model space entities. */
	public void calcExtents() {
		DCxxfGfxPointW min = new DCxxfGfxPointW(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		DCxxfGfxPointW max = new DCxxfGfxPointW(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		DCxxfGfxMatrix m = new DCxxfGfxMatrix();
		for (DCxxfEnt e : getEntities())
			if (e instanceof DCxxfEntHeader) ((DCxxfEntHeader) e).addExtents(m, min, max);
		// With no entity extents, both corners become 0,0,0.
		if (min.x > max.x) {
			min.set(0, 0, 0);
			max.set(0, 0, 0);
		}
		secHeader.extmin = min;
		secHeader.extmax = max;
	}

	/** Decodes the \U+XXXX escapes of DXF strings. */
	public static String decodeText(String v) {
		// Strings without an escape are returned unchanged.
		if (v.indexOf("\\U+") < 0 && v.indexOf("\\u+") < 0) return v;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			// An escape needs seven characters starting at the backslash. "\U+0041" becomes A, and
			// i += 6 plus the loop's i++ moves past all seven.
			if (c == '\\' && i + 6 < v.length() && (v.charAt(i + 1) == 'U' || v.charAt(i + 1) == 'u') && v.charAt(i + 2) == '+') {
				try {
					sb.append((char) Integer.parseInt(v.substring(i + 3, i + 7), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape
				}
			}
			// A backslash that does not start an escape, including one with non-hex digits, is
			// copied as it is.
			sb.append(c);
		}
		return sb.toString();
	}
}
