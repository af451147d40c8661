/*
 * Decrypts fourteen UUID strings once, during class initialization, and publishes them as public
 * static fields. A DES key is built from a long mixed with a KeyTable hash. Length-prefixed chunks
 * are decrypted in CBC mode with a zero IV, decoded from UTF-8 style bytes, interned, and stored
 * in order into a fourteen-slot array across two passes. Each field is parsed from the slot
 * matching its number, and any failure is rethrown unchanged from the initializer.
 */
package com.jetbrains.uuids;

import app.table.KeyTable;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ProductUuids {
  /**
   * Each uuidSlotN field holds the UUID parsed from decoded slot N and is assigned only by the
   * static initializer.
   */
  public static UUID uuidSlot11;
  public static UUID uuidSlot12;
  public static UUID uuidSlot13;
  public static UUID uuidSlot7;
  public static UUID uuidSlot8;
  public static UUID uuidSlot0;
  public static UUID uuidSlot3;
  public static UUID uuidSlot9;
  public static UUID uuidSlot10;
  public static UUID uuidSlot6;
  public static UUID uuidSlot5;
  public static UUID uuidSlot2;
  public static UUID uuidSlot1;
  public static UUID uuidSlot4;

  private static String[] table;

  static {
    try {
        long millis = 0x551d9ca0f5ceL;
        KeyTable keyTable = KeyTable.create(4181512456044782232L, -6666717957187015808L, null);
        // The mixed long is the sole key material; changing either constant or the KeyTable
        // arguments changes every decrypted value.
        millis ^= keyTable.hash(25545940057995L);

        if (getTable() != null) {
          setTable(new String[3]);
        }

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // DES key is the derived long, most significant byte first
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)((int)(millis >>> 56));

        for(int i = 1; i < 8; ++i) {
          // For i = 1 the left shift by 8 drops the top byte and >>> 56 leaves the second byte in
          // the low bits, while i = 7 yields the lowest byte.
          keyBytes[i] = (byte)((int) (millis << i * 8 >>> 56));
        }

        // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
        cipher.init(2, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
        // The index is shared by both passes, so the second pass fills the slots after the first
        // pass's last one.
        String[] decodedStrings = new String[14];
        int index = 0;

        // Each encrypted chunk is preceded by a char holding its length
        String s = "";
        int length = s.length();
        // The first chunk length is fixed here, and each later length is read from the char that
        // follows the previous chunk.
        char chunkLength = '(';
        int i = -1;

        while(true) {
            ++i;
            // ISO-8859-1 maps each char 0 to 255 to exactly one byte, keeping the ciphertext
            // intact, and doFinal decrypts every chunk separately with the same key and IV.
            String decoded = decodeUtf8(cipher.doFinal(s.substring(i, i + chunkLength).getBytes("ISO-8859-1"))).intern();
            decodedStrings[index++] = decoded;
            i += chunkLength;
            if (i >= length) {
              break;
            }
            chunkLength = s.charAt(i);
        }

        s = "";
        length = s.length();
        chunkLength = '(';
        i = -1;

        while(true) {
            ++i;
            String decoded = decodeUtf8(cipher.doFinal(s.substring(i, i + chunkLength).getBytes("ISO-8859-1"))).intern();
            decodedStrings[index++] = decoded;
            i += chunkLength;
            if (i >= length) {
              break;
            }
            chunkLength = s.charAt(i);
        }

        String[] stringArray = decodedStrings;
        uuidSlot11 = UUID.fromString(stringArray[11]);
        uuidSlot12 = UUID.fromString(stringArray[12]);
        uuidSlot13 = UUID.fromString(stringArray[13]);
        uuidSlot7 = UUID.fromString(stringArray[7]);
        uuidSlot8 = UUID.fromString(stringArray[8]);
        uuidSlot0 = UUID.fromString(stringArray[0]);
        uuidSlot3 = UUID.fromString(stringArray[3]);
        uuidSlot9 = UUID.fromString(stringArray[9]);
        uuidSlot10 = UUID.fromString(stringArray[10]);
        uuidSlot6 = UUID.fromString(stringArray[6]);
        uuidSlot5 = UUID.fromString(stringArray[5]);
        uuidSlot2 = UUID.fromString(stringArray[2]);
        uuidSlot1 = UUID.fromString(stringArray[1]);
        uuidSlot4 = UUID.fromString(stringArray[4]);

    } catch (Throwable e) {
        throw rethrow(e);
    }
  }

  public static void setTable(String[] newTable) {
      table = newTable;
  }

  public static String[] getTable() {
      return table;
  }

  // Decodes UTF-8 style byte sequences of up to three bytes into chars
  private static String decodeUtf8(byte[] bytes) {
      int count = 0;
      int length;
      // The array is sized for the worst case of one char per byte; count marks how many chars are
      // used.
      char[] chars = new char[length = bytes.length];
      for (int pos = 0; pos < length; pos++) {
          int value;
          if ((value = 0xff & bytes[pos]) < 192) {
              chars[count++] = (char) value;
          } else if (value < 224) {
              // Example: bytes 0xC3 0xA9 give (0x03 << 6) | 0x29, which is char 0xE9.
              char high = (char) ((char) (value & 0x1f) << 6);
              pos++;
              char combined = (char) (high | (char) (bytes[pos] & 0x3f));
              chars[count++] = combined;
          } else if (pos < length - 2) {
              char high = (char) ((char) (value & 0xf) << 12);
              pos++;
              char middle = (char) (high | (char) (bytes[pos] & 0x3f) << 6);
              pos++;
              char combined = (char) (middle | (char) (bytes[pos] & 0x3f));
              chars[count++] = combined;
          }
      }
      return new String(chars, 0, count);
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so checked exceptions pass through undeclared, and
      // the RuntimeException return type lets callers write throw rethrow(e).
      throw (T) thrown;
  }
}
