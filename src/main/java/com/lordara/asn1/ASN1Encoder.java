package com.lordara.asn1;

import java.math.BigInteger;

/**
 * Writes ASN.1 values in order. A constructed value is opened by its encode method, which returns
 * an id, and closed by endOf with that id.
 */
public interface ASN1Encoder {

   int encodeSequence();

   void encodeOctetString(byte[] s);

   /**
    * Writes a BIT STRING of whole bytes.
    */
   void encodeBitString(byte[] s);

   void encodeInteger(BigInteger i);

   void encodeInteger(int i);

   /**
    * Writes an OBJECT IDENTIFIER given in dotted form, such as "1.2.410.200004.1.1".
    */
   void encodeObjectIdentifier(String oid);

   void endOf(int id);

}
