// Stand-in for org.dxfBuilder.DXFFile of the dxfBuilder library (served by no registry):
// collects tables and entities and writes them as an ASCII DXF (R12) file.
package org.dxfBuilder;

import org.dxfBuilder.entities.DXFEntity;
import org.dxfBuilder.tables.VPort;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DXFFile {

	private final List<VPort> tables = new ArrayList<VPort>();
	private final List<DXFEntity> entities = new ArrayList<DXFEntity>();

	public List<VPort> getTables() {
		return tables;
	}

	public List<DXFEntity> getEntities() {
		return entities;
	}

	public static String num(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return "0.0";
		String s = new BigDecimal(v).round(new MathContext(15)).stripTrailingZeros().toPlainString();
		return s.indexOf('.') < 0 ? s + ".0" : s;
	}

	public String toDXFString() {
		StringBuilder sb = new StringBuilder();
		sb.append("0\nSECTION\n2\nHEADER\n9\n$ACADVER\n1\nAC1009\n0\nENDSEC\n");
		sb.append("0\nSECTION\n2\nTABLES\n");
		sb.append("0\nTABLE\n2\nVPORT\n70\n").append(tables.size()).append('\n');
		for (VPort v : tables) sb.append(v.toDXF());
		sb.append("0\nENDTAB\n");
		sb.append("0\nTABLE\n2\nLTYPE\n70\n1\n0\nLTYPE\n2\nCONTINUOUS\n70\n0\n3\nSolid line\n72\n65\n73\n0\n40\n0.0\n0\nENDTAB\n");
		sb.append("0\nTABLE\n2\nLAYER\n70\n1\n0\nLAYER\n2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n0\nENDTAB\n");
		sb.append("0\nENDSEC\n");
		sb.append("0\nSECTION\n2\nENTITIES\n");
		for (DXFEntity e : entities) sb.append(e.toDXF());
		sb.append("0\nENDSEC\n0\nEOF\n");
		return sb.toString();
	}

	/** Writes the file (texts in the platform charset, as the app's other DXF files) and flushes. */
	public void write(OutputStream out) throws IOException {
		out.write(toDXFString().getBytes(Charset.defaultCharset()));
		out.flush();
	}
}
