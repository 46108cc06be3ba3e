/*
 * Reads values front to back from one byte array, and each read checks its tag and that its length
 * fits before the current limit end. Opening a SEQUENCE pushes the old limit on ends and narrows
 * end to the sequence's contents, so reads inside it can't run past it. endOf checks that those
 * contents were used up and then restores the outer limit. The id a sequence returns is its
 * nesting depth, and endOf must be given the depth of the innermost open one.
 */
package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Stack;

/**
 * Decodes ASN.1 values of definite length from their encoding.
 */
public class BERDecoder implements ASN1Decoder {

   private byte[]                   data;
   private int                      pos;
   private int                      end;
   private Stack<Integer>           ends = new Stack<Integer>();

   public BERDecoder(byte[] data) {
      this.data = data;
      end = data.length;
   }

   public int decodeSequence() throws ASN1Exception {
      int len = header(0x30);
      ends.push(end);
      end = pos + len;
      return ends.size();
   }

   public void endOf(int id) throws ASN1Exception {
      if(id != ends.size() || pos != end)
         throw new ASN1Exception("Content left over in a constructed value");
      end = ends.pop();
   }

   public byte[] decodeOctetString() throws ASN1Exception {
      return contents(0x04);
   }

   public byte[] decodeBitString() throws ASN1Exception {
      byte[] c = contents(0x03);
      if(c.length == 0)
         throw new ASN1Exception("Empty BIT STRING");
      // The first content byte is the unused bits count and is dropped, so 03 02 00 ff gives the
      // single byte ff.
      byte[] bits = new byte[c.length - 1];
      System.arraycopy(c, 1, bits, 0, bits.length);
      return bits;
   }

   public BigInteger decodeInteger() throws ASN1Exception {
      byte[] c = contents(0x02);
      if(c.length == 0)
         throw new ASN1Exception("Empty INTEGER");
      // The content is two's complement, so 02 01 ff reads as -1.
      return new BigInteger(c);
   }

   public int decodeIntegerAsInt() throws ASN1Exception {
      return decodeInteger().intValue();
   }

   public String decodeObjectIdentifier() throws ASN1Exception {
      byte[] c = contents(0x06);
      StringBuffer oid = new StringBuffer();
      long arc = 0;
      for(int i=0; i<c.length; i++) {
         arc = (arc << 7) | (c[i] & 0x7f);
         if((c[i] & 0x80) == 0) {
            if(oid.length() == 0) {
               // the first subidentifier holds the first two arcs as 40 * first + second
               long first = Math.min(arc / 40, 2);
               // A first subidentifier below 80 splits into first and second arcs, so 42 gives
               // 1.2; from 80 up the first arc stays 2, so 100 gives 2.20.
               oid.append(first).append('.').append(arc - 40 * first);
            }
            else
               oid.append('.').append(arc);
            arc = 0;
         }
      }
      return oid.toString();
   }

   private byte[] contents(int tag) throws ASN1Exception {
      int len = header(tag);
      byte[] c = new byte[len];
      System.arraycopy(data, pos, c, 0, len);
      pos += len;
      return c;
   }

   /**
    * Reads the tag, which must be the given one, and the length, which must fit in what is left.
    */
   private int header(int tag) throws ASN1Exception {
      if(pos >= end || (data[pos] & 0xff) != tag)
         throw new ASN1Exception("Expected tag " + tag);
      pos++;
      if(pos >= end)
         throw new ASN1Exception("Truncated length");
      int len = data[pos++] & 0xff;
      if(len >= 0x80) {
         int n = len & 0x7f;
         // Only 1 to 3 length bytes are taken, so lengths go up to 2^24 - 1; n == 0 is the
         // indefinite form and is refused. 82 01 00 reads as 256.
         if(n == 0 || n > 3 || n > end - pos)
            throw new ASN1Exception("Unsupported or truncated length");
         len = 0;
         while(n-- > 0)
            len = (len << 8) | (data[pos++] & 0xff);
      }
      if(len > end - pos)
         throw new ASN1Exception("Truncated content");
      return len;
   }

}
