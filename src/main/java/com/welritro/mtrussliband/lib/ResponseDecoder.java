package com.welritro.mtrussliband.lib;

public class ResponseDecoder {
	public static String decode(String s) { return s; }
	public static String encode(String s) { return s; }
	public static byte[] decodeBytes(String s) { return null; }
	public static String decodeAddress(String s) { return s; }
}
