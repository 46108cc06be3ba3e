package com.lordara.asn1;

/**
 * Thrown when ASN.1 data can't be decoded.
 */
public class ASN1Exception extends Exception {

   static final long                serialVersionUID = 1L;

   public ASN1Exception(String msg) {
      super(msg);
   }

}
