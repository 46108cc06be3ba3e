package com.lordara.asn1;

import java.math.BigInteger;

/**
 * Reads ASN.1 values in order. A constructed value is opened by its decode method, which returns
 * an id, and closed by endOf with that id.
 */
public interface ASN1Decoder {

   int decodeSequence() throws ASN1Exception;

   byte[] decodeOctetString() throws ASN1Exception;

   /**
    * Returns the bits of a BIT STRING, the unused bits count left out.
    */
   byte[] decodeBitString() throws ASN1Exception;

   BigInteger decodeInteger() throws ASN1Exception;

   int decodeIntegerAsInt() throws ASN1Exception;

   /**
    * Returns an OBJECT IDENTIFIER in dotted form, such as "1.2.410.200004.1.1".
    */
   String decodeObjectIdentifier() throws ASN1Exception;

   /**
    * Closes the constructed value of the given id: throws when content of it is left over.
    */
   void endOf(int id) throws ASN1Exception;

}
