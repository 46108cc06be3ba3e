package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DEREncoder;

/**
 * An ASN.1 value that keeps its DER encoding, made again when the value is modified.
 */
public abstract class ASN1Object {

   protected byte[]                 encoded;
   protected boolean                modified;

   public abstract void encode(ASN1Encoder enc) throws ASN1Exception;

   public abstract void decode(ASN1Decoder dec) throws ASN1Exception;

   /**
    * Returns a copy of the DER encoding.
    */
   public byte[] getEncoded() throws ASN1Exception {
      if(modified) {
         DEREncoder enc = new DEREncoder();
         encode(enc);
         encoded = enc.toByteArray();
         modified = false;
      }
      return encoded.clone();
   }

}
