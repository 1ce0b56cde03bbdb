/*
 * Builds the target-type command from a type code, a diameter and a constant, and validates the
 * instrument's reply by counting its fields.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class ITRGT_TargetTypeSettings {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "ITRGT";
	public final static String DATA_DIV			= ",";
	private static final int DATA_NUM = 3;

	public final static int TYPE_PRISM360 = 0;
	public final static int TYPE_PRISM = 1;
	
	private int type = TYPE_PRISM;
	private int diameter = 34;
	private int constant = -7;
	
	public ITRGT_TargetTypeSettings() {
	}

	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		cmd += this.type + DATA_DIV;
		cmd += this.diameter + DATA_DIV;
		cmd += this.constant + DATA_DIV;
		return cmd;
	}
	
	/**
	 * A reply needs exactly three fields: the tag, one value and a trailing comma. The five-field
	 * command text fails this check, so an echoed command is never taken as the reply.
	 */
	public static boolean checkOutput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] outputs = output.split(DATA_DIV, -1);
			if (outputs.length != DATA_NUM) {
				return false;
			}
			return true;
		}
		return false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDiameter() {
		return diameter;
	}

	public void setDiameter(int diameter) {
		this.diameter = diameter;
	}

	public int getConstant() {
		return constant;
	}

	public void setConstant(int constant) {
		this.constant = constant;
	}
}
