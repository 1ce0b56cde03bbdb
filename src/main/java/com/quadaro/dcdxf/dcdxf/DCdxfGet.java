/*
 * Parses an ASCII DXF group stream from a DCdxfGetBuffer into a DCxxf drawing. get scans for
 * SECTION markers and hands each known section to a reader that consumes groups up to ENDSEC.
 * Block contents and model space both go through getEntities, which rebuilds POLYLINE/VERTEX
 * sequences. The readers use pushBack to return a 0 group that ends one item to the loop that owns
 * it. resolve runs only after every section is read, so entities can refer to tables and blocks
 * anywhere in the file.
 */
package com.quadaro.dcdxf.dcdxf;

import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt3Dface;
import com.quadaro.dcdxf.dcxxf.DCxxfEntArc;
import com.quadaro.dcdxf.dcxxf.DCxxfEntBlock;
import com.quadaro.dcdxf.dcxxf.DCxxfEntCircle;
import com.quadaro.dcdxf.dcxxf.DCxxfEntDimension;
import com.quadaro.dcdxf.dcxxf.DCxxfEntHeader;
import com.quadaro.dcdxf.dcxxf.DCxxfEntInsert;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLine;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLwpolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntMtext;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPoint;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntSolid;
import com.quadaro.dcdxf.dcxxf.DCxxfEntText;
import com.quadaro.dcdxf.dcxxf.DCxxfEntTrace;
import com.quadaro.dcdxf.dcxxf.DCxxfEntVertex;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLayer;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.dcdxf.dcxxf.DCxxfTblStyle;

import java.io.IOException;
import java.util.List;

/**
 * Reads an ASCII DXF file (HEADER, TABLES, BLOCKS and ENTITIES sections) from a
 * DCdxfGetBuffer into its drawing. Unknown sections, tables and entities are skipped.
 */
public class DCdxfGet {

	public static void get(DCdxfGetBuffer buf) throws IOException {
		DCxxf drawing = buf.getDrawing();
		// A buffer without a drawing gets a new one, which getDrawing returns after reading.
		if (drawing == null) {
			drawing = new DCxxf();
			buf.setDrawingIfMissing(drawing);
		}
		while (buf.next()) {
			if (buf.is0("EOF")) break;
			if (!buf.is0("SECTION")) continue;
			// A SECTION must be followed by its group 2 name; otherwise scanning continues from
			// the next group.
			if (!buf.next() || buf.code != 2) continue;
			String name = buf.value.trim().toUpperCase();
			// Section names are compared in upper case, and unknown sections are skipped to their
			// ENDSEC. ENTITIES go into the model space block's list.
			if (name.equals("HEADER")) getHeader(buf, drawing);
			else if (name.equals("TABLES")) getTables(buf, drawing);
			else if (name.equals("BLOCKS")) getBlocks(buf, drawing);
			else if (name.equals("ENTITIES")) getEntities(buf, drawing, drawing.secEntities.insMSpace.block.entities, "ENDSEC", true);
			else skipTo(buf, "ENDSEC");
		}
		drawing.resolve();
	}

	private static void skipTo(DCdxfGetBuffer buf, String name) throws IOException {
		while (buf.next())
			if (buf.is0(name)) return;
	}

	private static void getHeader(DCdxfGetBuffer buf, DCxxf drawing) throws IOException {
		DCxxf.SecHeader h = drawing.secHeader;
		String var = null;
		while (buf.next()) {
			if (buf.is0("ENDSEC")) return;
			// Group 9 names the variable that the following groups belong to.
			if (buf.code == 9) {
				var = buf.value.trim().toUpperCase();
				continue;
			}
			if (var == null) continue;
			// Every value is also stored under "name/code", e.g. "$EXTMIN/20", so variables
			// without a field of their own stay readable.
			h.variables.put(var + "/" + buf.code, buf.value.trim());
			if (var.equals("$ACADVER") && buf.code == 1) h.acadver = buf.value.trim();
			else if (var.equals("$DWGCODEPAGE") && buf.code == 3) h.dwgcodepage = buf.value.trim();
			else if (var.equals("$LTSCALE") && buf.code == 40) h.ltscale = toDouble(buf.value);
			else if (var.equals("$EXTMIN")) setPoint(h.extmin, buf.code, buf.value);
			else if (var.equals("$EXTMAX")) setPoint(h.extmax, buf.code, buf.value);
			else if (var.equals("$INSBASE")) setPoint(h.insbase, buf.code, buf.value);
		}
	}

	private static void setPoint(DCxxfGfxPointW p, int code, String v) {
		if (code == 10) p.x = toDouble(v);
		else if (code == 20) p.y = toDouble(v);
		else if (code == 30) p.z = toDouble(v);
	}

	/**
	 * An unparsable number reads as 0.0 instead of failing the whole file.
	 */
	private static double toDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	private static void getTables(DCdxfGetBuffer buf, DCxxf drawing) throws IOException {
		DCxxf.SecTables t = drawing.secTables;
		DCxxfEnt rec = null;
		while (buf.next()) {
			// A 0 group ends the current record, which is stored in its table first. LAYER, LTYPE
			// or STYLE then starts a new record; TABLE, ENDTAB and other names leave rec null, so
			// their groups are ignored.
			if (buf.code == 0) {
				String name = buf.value.trim().toUpperCase();
				if (rec instanceof DCxxfTblLayer) t.addLayer((DCxxfTblLayer) rec);
				else if (rec instanceof DCxxfTblLtype) t.ltypes.put(((DCxxfTblLtype) rec).name.toUpperCase(), (DCxxfTblLtype) rec);
				else if (rec instanceof DCxxfTblStyle) t.styles.put(((DCxxfTblStyle) rec).name.toUpperCase(), (DCxxfTblStyle) rec);
				rec = null;
				if (name.equals("ENDSEC")) return;
				if (name.equals("LAYER")) rec = new DCxxfTblLayer();
				else if (name.equals("LTYPE")) rec = new DCxxfTblLtype();
				else if (name.equals("STYLE")) rec = new DCxxfTblStyle();
				continue;
			}
			if (rec != null) rec.setGroup(buf.code, buf.value);
		}
	}

	private static void getBlocks(DCdxfGetBuffer buf, DCxxf drawing) throws IOException {
		while (buf.next()) {
			if (buf.is0("ENDSEC")) return;
			if (!buf.is0("BLOCK")) continue;
			DCxxfEntBlock block = new DCxxfEntBlock();
			// Groups up to the next 0 group are the BLOCK header. pushBack returns that 0 group so
			// getEntities sees the block's first entity, or ENDBLK.
			while (buf.next() && buf.code != 0)
				block.setGroup(buf.code, buf.value);
			buf.pushBack();
			getEntities(buf, drawing, block.entities, "ENDBLK", true);
			// A later block with the same name replaces the earlier one.
			drawing.secBlocks.addBlock(block);
		}
	}

	/** A new, empty entity for a 0 group name, or null for one that is not read. */
	public static DCxxfEntHeader newEntity(String name) {
		if (name.equals("LINE")) return new DCxxfEntLine();
		if (name.equals("POINT")) return new DCxxfEntPoint();
		if (name.equals("CIRCLE")) return new DCxxfEntCircle();
		if (name.equals("ARC")) return new DCxxfEntArc();
		if (name.equals("TEXT")) return new DCxxfEntText();
		if (name.equals("MTEXT")) return new DCxxfEntMtext();
		if (name.equals("POLYLINE")) return new DCxxfEntPolyline();
		if (name.equals("LWPOLYLINE")) return new DCxxfEntLwpolyline();
		if (name.equals("SOLID")) return new DCxxfEntSolid();
		if (name.equals("TRACE")) return new DCxxfEntTrace();
		if (name.equals("3DFACE")) return new DCxxfEnt3Dface();
		if (name.equals("INSERT")) return new DCxxfEntInsert();
		if (name.equals("DIMENSION")) return new DCxxfEntDimension();
		return null;
	}

	/**
	 * Reads entities into list until the 0 group named end. VERTEX entities join the POLYLINE
	 * before them (up to SEQEND); the ATTRIBs after an INSERT are skipped up to their SEQEND.
	 */
	private static void getEntities(DCdxfGetBuffer buf, DCxxf drawing, List<DCxxfEnt> list, String end, boolean skipPaperSpace) throws IOException {
		// pline is the POLYLINE that following VERTEX entities join. inSeq marks that the vertices
		// or attributes of the last POLYLINE or INSERT are still being passed.
		DCxxfEntPolyline pline = null;
		boolean inSeq = false;
		while (buf.next()) {
			if (buf.code != 0) continue;
			String name = buf.value.trim().toUpperCase();
			// Also stops at ENDSEC or EOF, so a missing ENDBLK cannot swallow later sections;
			// those two are pushed back for the caller.
			if (name.equals(end) || name.equals("ENDSEC") || name.equals("EOF")) {
				if (!name.equals(end)) buf.pushBack();
				return;
			}
			if (name.equals("SEQEND")) {
				pline = null;
				inSeq = false;
				continue;
			}
			// readGroups stops before the next 0 group, so the loop sees the following VERTEX or
			// SEQEND.
			if (name.equals("VERTEX") && pline != null) {
				DCxxfEntVertex vtx = new DCxxfEntVertex();
				readGroups(buf, vtx);
				// spline frame control points are not part of the shape
				if ((vtx.flags & 16) == 0) pline.vtxEntities.add(vtx);
				continue;
			}
			// Reached for ATTRIBs after an INSERT, and for VERTEX entities of a sequence whose
			// POLYLINE was not kept.
			if (inSeq && (name.equals("ATTRIB") || name.equals("VERTEX"))) continue;
			DCxxfEntHeader ent = newEntity(name);
			// Unknown entity types are skipped group by group, because the loop ignores every
			// nonzero group.
			if (ent == null) continue;
			readGroups(buf, ent);
			// Any new entity ends the previous sequence, even without a SEQEND.
			pline = null;
			inSeq = false;
			if (ent instanceof DCxxfEntPolyline) {
				pline = (DCxxfEntPolyline) ent;
				inSeq = true;
			} else if (ent instanceof DCxxfEntInsert && ((DCxxfEntInsert) ent).attribsFollow) {
				inSeq = true;
			}
			// Paper space entities are still read, so their sequences are consumed, but they are
			// not added.
			if (skipPaperSpace && ent.hdr_paperspace) continue;
			list.add(ent);
		}
	}

	private static void readGroups(DCdxfGetBuffer buf, DCxxfEnt ent) throws IOException {
		while (buf.next()) {
			// The 0 group that ends an entity is pushed back for the entity loop.
			if (buf.code == 0) {
				buf.pushBack();
				return;
			}
			ent.setGroup(buf.code, buf.value);
		}
	}
}
