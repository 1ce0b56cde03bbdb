/*
 * Feeds small DXF texts through DCdxfGetBuffer and DCdxfGet.get and checks the resulting DCxxf
 * drawing. The tests cover group parsing and defaults, polyline bulges, blocks and inserts,
 * drawing extents, and a layer name in a multibyte charset. Each test builds its text with the
 * helpers below, so only the group pairs that matter appear, with a group-code line and a value
 * line alternating.
 */
package com.quadaro.dcdxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadaro.dcdxf.dcdxf.DCdxfGet;
import com.quadaro.dcdxf.dcdxf.DCdxfGetBuffer;
import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEntInsert;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLine;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLwpolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntText;
import com.quadaro.dcdxf.dcxxf.DCxxfEntVertex;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxMatrix;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Rules of the DXF reader that are easy to get wrong. */
public class DCdxfGetTest {

	static DCxxf read(String dxf, String enc) throws Exception {
		DCdxfGetBuffer buf = new DCdxfGetBuffer();
		// Bytes are produced in enc and the same charset name is passed to setInput, so the reader
		// decodes what was encoded.
		InputStream in = new ByteArrayInputStream(dxf.getBytes(Charset.forName(enc)));
		buf.setInput(1, in, new DCxxf(), enc);
		DCdxfGet.get(buf);
		return buf.getDrawing();
	}

	static String entities(String... groups) {
		// Wraps the code and value lines in an ENTITIES section followed by EOF, with CRLF
		// endings: entities("0", "POINT") yields SECTION, ENTITIES, the POINT pair, ENDSEC and
		// EOF, each code and value on its own line.
		return "0\r\nSECTION\r\n2\r\nENTITIES\r\n" + String.join("\r\n", groups) + "\r\n0\r\nENDSEC\r\n0\r\nEOF\r\n";
	}

	@Test
	public void groupsAndDefaults() throws Exception {
		// CRLF lines, indented group codes, a layer missing from the table, no color: BYLAYER
		DCxxf d = read(entities("  0", "LINE", "  8", "Road", " 10", "1.5", " 20", "2", " 11", "4", " 21", "6",
				"0", "HATCH", "8", "X", "10", "0", "20", "0",
				"0", "TEXT", "8", "0", "10", "3", "20", "4", "40", "2.5", "1", "A\\U+AC00B", "62", "5"), "UTF-8");
		// Only LINE and TEXT land in model space; the HATCH in the input is not among the counted
		// entities.
		assertEquals(2, d.secEntities.insMSpace.block.size());
		DCxxfEntLine line = (DCxxfEntLine) d.secEntities.insMSpace.block.nextEntity(0);
		assertEquals("Road", line.hdr_layer.getName());
		// The missing layer is created with colour 7, and 256 marks the entity's colour as taken
		// from the layer.
		assertEquals(7, line.hdr_layer.aci);
		assertEquals(256, line.hdr_aci);
		assertEquals("BYLAYER", line.hdr_ltype.getName());
		// Group 21 sets the end point's y, so 6.
		assertEquals(6.0, line.endpnt.y, 0);
		DCxxfEntText text = (DCxxfEntText) d.secEntities.insMSpace.block.nextEntity(1);
		// The \U+AC00 escape in the DXF value becomes that single character between A and B.
		assertEquals("A\uAC00B", text.text);
		// Group 62 gives the text its own colour 5 instead of 256.
		assertEquals(5, text.hdr_aci);
		// an alignment point defaults to the insertion point
		assertEquals(4.0, text.alnpnt.y, 0);
		// Index 2 is past the end and gives null, not an exception.
		assertNull(d.secEntities.insMSpace.block.nextEntity(2));
		// no $EXTMIN/$EXTMAX: the extents come from the entities
		assertEquals(1.5, d.secHeader.extmin.x, 1e-9);
		assertEquals(6.0, d.secHeader.extmax.y, 1e-9);
	}

	@Test
	public void polylines() throws Exception {
		// 66 1 says vertices follow until SEQEND, and 70 1 marks the polyline closed. In the
		// LWPOLYLINE, 90 gives the vertex count, 38 the elevation, and each 42 belongs to the
		// vertex before it.
		DCxxf d = read(entities(
				"0", "POLYLINE", "8", "0", "66", "1", "70", "1",
				"0", "VERTEX", "8", "0", "10", "0", "20", "0", "42", "1",
				"0", "VERTEX", "8", "0", "10", "2", "20", "0",
				"0", "VERTEX", "8", "0", "10", "2", "20", "2",
				"0", "SEQEND", "8", "0",
				"0", "LWPOLYLINE", "8", "P", "90", "2", "70", "0", "38", "5", "10", "0", "20", "0", "42", "-0.5", "10", "4", "20", "0"), "UTF-8");
		// VERTEX and SEQEND are absorbed into the polyline, so two entities remain.
		assertEquals(2, d.secEntities.insMSpace.block.size());
		DCxxfEntPolyline p = (DCxxfEntPolyline) d.secEntities.insMSpace.block.nextEntity(0);
		assertEquals(3, p.vtxEntities.size());
		// bulge 1 is a half circle over the chord (0,0)-(2,0): centre at its middle, sweep +pi
		DCxxfEntVertex v = p.vtxEntities.get(0);
		// With bulge b = 1 and chord 2, the sweep is 4·atan(1) = π and the radius is 2·(1+1)/4 =
		// 1.
		assertEquals(1.0, v.center.x, 1e-9);
		assertEquals(0.0, v.center.y, 1e-9);
		assertEquals(1.0, v.radius, 1e-9);
		assertEquals(Math.PI, v.swgang, 1e-9);
		// A vertex without a bulge has no arc data.
		assertNull(p.vtxEntities.get(1).center);
		DCxxfEntLwpolyline lw = (DCxxfEntLwpolyline) d.secEntities.insMSpace.block.nextEntity(1);
		assertEquals("P", lw.pline.hdr_layer.getName());
		assertEquals(2, lw.pline.vtxEntities.size());
		// The elevation 5 becomes every vertex's z.
		assertEquals(5.0, lw.pline.vtxEntities.get(1).pnt.z, 0);
		// a negative bulge turns clockwise: the centre lies right of the chord (below it here)
		DCxxfEntVertex w = lw.pline.vtxEntities.get(0);
		// For b = −0.5 on the chord (0,0)-(4,0): the radius is 4·1.25/(4·0.5) = 2.5 and the
		// sagitta 0.5·4/2 = 1, so the centre lies 2.5 − 1 = 1.5 below the chord midpoint, at (2,
		// −1.5).
		assertEquals(-1.5, w.center.y, 1e-9);
		assertTrue(w.swgang < 0);
		// The radius must also reach the chord's end (4,0): hypot(2, 1.5) = 2.5.
		assertEquals(w.radius, Math.hypot(4 - w.center.x, 0 - w.center.y), 1e-9);
	}

	@Test
	public void blocksAndInserts() throws Exception {
		// Header extents are (−1,−2)-(9,8); block B1 with base (1,1) holds the line (1,1)-(2,1).
		// The insert names it "b1", scales by 2, turns by 90 and is followed by an ATTRIB and
		// SEQEND. The last LINE carries 67 1, the paper-space flag.
		String dxf = "0\nSECTION\n2\nHEADER\n9\n$EXTMIN\n10\n-1\n20\n-2\n30\n0\n9\n$EXTMAX\n10\n9\n20\n8\n30\n0\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nBLOCKS\n0\nBLOCK\n8\n0\n2\nB1\n70\n0\n10\n1\n20\n1\n30\n0\n"
				+ "0\nLINE\n8\n0\n10\n1\n20\n1\n11\n2\n21\n1\n0\nENDBLK\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n0\nINSERT\n8\n0\n2\nb1\n66\n1\n10\n10\n20\n20\n41\n2\n42\n2\n50\n90\n"
				+ "0\nATTRIB\n8\n0\n10\n0\n20\n0\n1\nval\n0\nSEQEND\n8\n0\n"
				+ "0\nLINE\n8\n0\n67\n1\n10\n0\n20\n0\n11\n1\n21\n1\n0\nENDSEC\n0\nEOF\n";
		DCxxf d = read(dxf, "UTF-8");
		// the ATTRIB belongs to the insert and the paper space line is not drawn
		assertEquals(1, d.secEntities.insMSpace.block.size());
		DCxxfEntInsert ins = (DCxxfEntInsert) d.secEntities.insMSpace.block.nextEntity(0);
		// block names are case-insensitive
		assertSame(d.secBlocks.getBlock("B1"), ins.block);
		// the block's end point (2,1) is 1 from the base point: scaled by 2, turned by 90 degrees,
		// moved to the insertion point
		DCxxfEntLine line = (DCxxfEntLine) ins.block.nextEntity(0);
		// Worked through: (2,1) − base (1,1) = (1,0); ×2 = (2,0); turned 90° = (0,2); plus the
		// insertion point (10,20) = (10,22).
		DCxxfGfxMatrix m = new DCxxfGfxMatrix(ins.M_insert);
		m.mtxTranslate(ins.inspnt);
		DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(line.endpnt));
		assertEquals(10.0, p.x, 1e-9);
		assertEquals(22.0, p.y, 1e-9);
		// the header's extents are kept
		assertEquals(-2.0, d.secHeader.extmin.y, 0);
		assertEquals(9.0, d.secHeader.extmax.x, 0);
	}

	@Test
	public void extentsOfANestedInsertTurnedBy45Degrees() throws Exception {
		// block IN holds the line (10,0)-(0,10); block OUT holds IN; OUT is inserted turned by 45 degrees,
		// which puts the line from (7.07,7.07) to (-7.07,7.07)
		String dxf = "0\nSECTION\n2\nBLOCKS\n0\nBLOCK\n8\n0\n2\nIN\n70\n0\n10\n0\n20\n0\n30\n0\n"
				+ "0\nLINE\n8\n0\n10\n10\n20\n0\n11\n0\n21\n10\n0\nENDBLK\n"
				+ "0\nBLOCK\n8\n0\n2\nOUT\n70\n0\n10\n0\n20\n0\n30\n0\n0\nINSERT\n8\n0\n2\nIN\n10\n0\n20\n0\n0\nENDBLK\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n0\nINSERT\n8\n0\n2\nOUT\n10\n0\n20\n0\n50\n45\n0\nENDSEC\n0\nEOF\n";
		DCxxf d = read(dxf, "UTF-8");
		// 10/√2 ≈ 7.071 is the magnitude of both x values after the 45° turn; the checks only
		// require the extents to reach at least that far.
		double h = 10 / Math.sqrt(2);
		assertTrue(d.secHeader.extmin.x <= -h + 1e-9);
		assertTrue(d.secHeader.extmax.x >= h - 1e-9);
	}

	@Test
	public void koreanLayerNamesInTheDetectedCharset() throws Exception {
		// The name is written as EUC-KR bytes; it only appears as this key if the reader decodes
		// the group values with the charset it was given.
		DCxxf d = read(entities("0", "POINT", "8", "\uB3C4\uB85C", "10", "1", "20", "2"), "EUC-KR");
		assertTrue(d.secTables.layers.containsKey("\uB3C4\uB85C"));
	}
}
