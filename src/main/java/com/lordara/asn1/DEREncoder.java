/*
 * Writes each value as tag, shortest length and content into the current buffer out.
 * encodeSequence parks out on the open stack and starts an empty buffer for the sequence's
 * contents. endOf takes those contents, goes back to the outer buffer and writes them there as one
 * SEQUENCE, so the length is known before it is written; it closes the most recently opened
 * sequence.
 */
package com.lordara.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Stack;

/**
 * Encodes ASN.1 values in DER, definite lengths in their shortest form.
 */
public class DEREncoder implements ASN1Encoder {

   private ByteArrayOutputStream    out = new ByteArrayOutputStream();
   private Stack<ByteArrayOutputStream> open = new Stack<ByteArrayOutputStream>();

   public int encodeSequence() {
      open.push(out);
      out = new ByteArrayOutputStream();
      return open.size();
   }

   public void endOf(int id) {
      byte[] content = out.toByteArray();
      out = open.pop();
      write(0x30, content);
   }

   public void encodeOctetString(byte[] s) {
      write(0x04, s);
   }

   public void encodeBitString(byte[] s) {
      // The new array's first byte stays 0, meaning no unused bits.
      byte[] content = new byte[s.length + 1];
      System.arraycopy(s, 0, content, 1, s.length);
      write(0x03, content);
   }

   public void encodeInteger(BigInteger i) {
      write(0x02, i.toByteArray());
   }

   public void encodeInteger(int i) {
      encodeInteger(BigInteger.valueOf(i));
   }

   public void encodeObjectIdentifier(String oid) {
      String[] arcs = oid.split("\\.");
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      for(int i=1; i<arcs.length; i++) {
         long arc = Long.parseLong(arcs[i]);
         if(i == 1)
            arc += 40 * Long.parseLong(arcs[0]);
         // base 128, high bit set on all but the last byte
         for(int shift = (63 - Long.numberOfLeadingZeros(arc)) / 7 * 7; shift > 0; shift -= 7)
            content.write((int)(arc >>> shift) & 0x7f | 0x80);
         // For 410 the top bit is 8, so shift starts at 7 and 410 >>> 7 = 3 goes out as 0x83; this
         // line then writes 410 & 0x7f = 26 as 0x1a. For arc 0 the shift is 0 and only this line
         // writes.
         content.write((int)arc & 0x7f);
      }
      write(0x06, content.toByteArray());
   }

   /**
    * Returns the encoding of all the values written so far.
    */
   public byte[] toByteArray() {
      return out.toByteArray();
   }

   private void write(int tag, byte[] content) {
      out.write(tag);
      int len = content.length;
      if(len < 0x80) {
         out.write(len);
      }
      else {
         // n is the byte count of len: 200 gives (39 - 24) / 8 = 1, written 81 c8, and 256 gives
         // (39 - 23) / 8 = 2, written 82 01 00.
         int n = (39 - Integer.numberOfLeadingZeros(len)) / 8;
         out.write(0x80 | n);
         for(int i=n-1; i>=0; i--)
            out.write(len >>> (8 * i));
      }
      out.write(content, 0, len);
   }

}
