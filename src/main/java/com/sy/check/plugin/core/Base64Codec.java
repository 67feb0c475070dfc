/*
 * Encodes bytes to Base64 text and decodes it back, using the standard alphabet of A–Z, a–z, 0–9,
 * '+' and '/' with '=' padding. A static block fills encodeTable, which maps each 6-bit value to
 * its character, and decodeTable, which maps each ASCII code back to its value or -1. encode
 * writes four characters for every started group of three bytes. decode strips spaces, tabs and
 * line breaks, checks each character and the padding rules against decodeTable, and returns null
 * on malformed input.
 */
package com.sy.check.plugin.core;

/**
 * Base64编解码实现
 */
public final class Base64Codec {

    // 解码表：ASCII值到Base64值的映射
    public static final byte[] decodeTable = new byte[128];

    // 编码表：数值到字符的映射
    public static final char[] encodeTable = new char[64];

    static {
        // 初始化解码表
        for (int i = 0; i < 128; i++) {
            // -1 marks every code outside the alphabet, '=' included, so isValidChar rejects it.
            decodeTable[i] = -1;
        }

        // 大写字母 A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            // Letters, digits and the two symbols get 0–25, 26–51, 52–61, 62 and 63, the same
            // order as encodeTable, so the two tables invert each other.
            decodeTable[i] = (byte) (i - 'A');
        }

        // 小写字母 a-z
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        // 数字 0-9
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        // 特殊字符
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // 初始化编码表
        int idx = 0;
        for (char c = 'A'; c <= 'Z'; c++) encodeTable[idx++] = c;
        for (char c = 'a'; c <= 'z'; c++) encodeTable[idx++] = c;
        for (char c = '0'; c <= '9'; c++) encodeTable[idx++] = c;
        encodeTable[idx++] = '+';
        encodeTable[idx++] = '/';
    }

    /**
     * 编码字节数组为Base64字符串
     *
     * @param data 原始字节数据
     * @return Base64编码后的字符串
     */
    public static String encode(byte[] data) {
        // Null input gives null, and an empty array gives an empty string.
        if (data == null) {
            return null;
        }

        // 以位为单位的长度
        int len = data.length * 8;
        if (len == 0) {
            return "";
        }

        // Length is counted in bits, so the remainder is 0, 8 or 16, meaning zero, one or two
        // leftover bytes. For example, 5 bytes are 40 bits: one full chunk with 16 left, so 8
        // characters.
        int fullChunks = len / 24;
        int remainder = len % 24;
        int encodedLen = (fullChunks + (remainder != 0 ? 1 : 0)) * 4;

        char[] result = new char[encodedLen];
        int srcIdx = 0;
        int dstIdx = 0;

        // 处理完整的3字节块
        for (int i = 0; i < fullChunks; i++) {
            byte b1 = data[srcIdx++];
            byte b2 = data[srcIdx++];
            byte b3 = data[srcIdx++];

            // 提取6位组
            byte c1 = (byte) ((b1 & 0xff) >> 2);
            // Bytes are masked with 0xff before shifting, since a negative Java byte would shift
            // in sign bits; every result stays within 0–63 and is a valid table index.
            byte c2 = (byte) ((b1 & 0x03) << 4 | (b2 & 0xff) >> 4);
            byte c3 = (byte) ((b2 & 0x0f) << 2 | (b3 & 0xff) >> 6);
            byte c4 = (byte) (b3 & 0x3f);

            // 编码
            result[dstIdx++] = encodeTable[c1];
            result[dstIdx++] = encodeTable[c2];
            result[dstIdx++] = encodeTable[c3];
            result[dstIdx++] = encodeTable[c4];
        }

        // 处理剩余字节
        if (remainder == 8) {
            // 1个剩余字节
            byte b1 = data[srcIdx];
            // One leftover byte gives two characters and two '='; e.g. 0xFF gives 63 '/' and 48
            // 'w', so "/w==".
            byte c1 = (byte) ((b1 & 0xff) >> 2);
            byte c2 = (byte) ((b1 & 0x03) << 4);

            result[dstIdx++] = encodeTable[c1];
            result[dstIdx++] = encodeTable[c2];
            result[dstIdx++] = '=';
            result[dstIdx++] = '=';
        } else if (remainder == 16) {
            // 2个剩余字节
            byte b1 = data[srcIdx++];
            byte b2 = data[srcIdx];
            // Two leftover bytes give three characters and one '='; the low four bits of the
            // second byte become the top of the third value.
            byte c1 = (byte) ((b1 & 0xff) >> 2);
            byte c2 = (byte) ((b1 & 0x03) << 4 | (b2 & 0xff) >> 4);
            byte c3 = (byte) ((b2 & 0x0f) << 2);

            result[dstIdx++] = encodeTable[c1];
            result[dstIdx++] = encodeTable[c2];
            result[dstIdx++] = encodeTable[c3];
            result[dstIdx++] = '=';
        }

        return new String(result);
    }

    /**
     * 验证字符是否为有效的Base64字符
     */
    public static boolean isValidChar(char c) {
        // Codes of 128 and above are rejected before indexing, so non-ASCII input cannot run past
        // the 128-entry table.
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * 解码Base64字符串为字节数组
     *
     * @param data Base64编码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }

        // 清理数据（移除空白字符）
        char[] cleaned = data.toCharArray();
        // Whitespace is squeezed out toward the front of this copy, and only the first len
        // characters are read after this.
        int len = removeWhiteSpace(cleaned);

        // 验证长度
        if (len % 4 != 0) {
            // Once whitespace is removed, the length must be a multiple of four or the result is
            // null.
            return null;
        }

        if (len == 0) {
            return new byte[0];
        }

        // 计算输出长度
        int groups = len / 4;
        // Sized for full groups; the last group is handled separately because only it may hold
        // '=', which fails isValidChar in any earlier group.
        byte[] result = new byte[groups * 3];

        int srcIdx = 0;
        int dstIdx = 0;

        // 处理完整的4字符组
        for (int i = 0; i < groups - 1; i++) {
            char c1 = cleaned[srcIdx++];
            char c2 = cleaned[srcIdx++];
            char c3 = cleaned[srcIdx++];
            char c4 = cleaned[srcIdx++];

            // 验证字符
            if (!isValidChar(c1) || !isValidChar(c2) ||
                    !isValidChar(c3) || !isValidChar(c4)) {
                return null;
            }

            // 解码
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];

            // 重组字节
            result[dstIdx++] = (byte) ((b1 << 2) | (b2 >> 4));
            // Table values are 0–63, so these shifts pull in no sign bits, and the byte casts keep
            // the low 8 bits of each combined value.
            result[dstIdx++] = (byte) ((b2 << 4) | ((b3 >> 2) & 0x0f));
            result[dstIdx++] = (byte) ((b3 << 6) | b4);
        }

        // 处理最后4个字符
        char c1 = cleaned[srcIdx++];
        char c2 = cleaned[srcIdx++];
        char c3 = cleaned[srcIdx++];
        char c4 = cleaned[srcIdx++];

        // 验证前两个字符
        if (!isValidChar(c1) || !isValidChar(c2)) {
            return null;
        }

        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];

        // 处理填充字符
        boolean pad3 = (c3 == '=');
        boolean pad4 = (c4 == '=');

        // Two '=' leave one byte and require the low four bits of the second value to be zero; one
        // '=' leaves two bytes and requires zero low two bits in the third. For example, "/w=="
        // gives 63 and 48, and (63<<2)|(48>>4) is 0xFF.
        if (pad3 && pad4) {
            // 2个填充字符，1个输出字节
            if ((b2 & 0x0f) != 0) {
                return null; // 无效的填充
            }
            // A shorter array is copied because result reserved three bytes for the last group;
            // dstIdx here equals (groups-1)*3, the first free slot.
            byte[] finalResult = new byte[(groups - 1) * 3 + 1];
            System.arraycopy(result, 0, finalResult, 0, (groups - 1) * 3);
            finalResult[dstIdx] = (byte) ((b1 << 2) | (b2 >> 4));
            return finalResult;
        } else if (!pad3 && pad4) {
            // 1个填充字符，2个输出字节
            if (!isValidChar(c3)) {
                return null;
            }
            byte b3 = decodeTable[c3];
            if ((b3 & 0x03) != 0) {
                return null; // 无效的填充
            }
            byte[] finalResult = new byte[(groups - 1) * 3 + 2];
            System.arraycopy(result, 0, finalResult, 0, (groups - 1) * 3);
            finalResult[dstIdx++] = (byte) ((b1 << 2) | (b2 >> 4));
            finalResult[dstIdx] = (byte) ((b2 << 4) | ((b3 >> 2) & 0x0f));
            return finalResult;
        } else if (!pad3 && !pad4) {
            // 无填充字符，3个输出字节
            if (!isValidChar(c3) || !isValidChar(c4)) {
                return null;
            }
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            result[dstIdx++] = (byte) ((b1 << 2) | (b2 >> 4));
            result[dstIdx++] = (byte) ((b2 << 4) | ((b3 >> 2) & 0x0f));
            result[dstIdx] = (byte) ((b3 << 6) | b4);
        } else {
            // 无效的填充模式
            return null;
        }

        return result;
    }

    /**
     * 移除字符数组中的空白字符，返回剩余字符数
     */
    private static int removeWhiteSpace(char[] array) {
        // Returns the count of kept characters; slots after that count still hold old characters,
        // which the caller ignores.
        if (array == null) {
            return 0;
        }

        int count = 0;
        for (char c : array) {
            if (!(c == ' ' || c == '\r' || c == '\n' || c == '\t')) {
                array[count++] = c;
            }
        }
        return count;
    }
}
